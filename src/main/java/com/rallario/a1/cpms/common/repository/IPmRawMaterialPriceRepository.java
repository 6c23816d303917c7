package com.rallario.a1.cpms.common.repository;

import com.a1.solid.jpa.repository.JpaExtensionRepository;
import com.rallario.a1.cpms.common.entity.PmRawMaterialPrice;

import java.util.List;

import org.springframework.stereotype.Repository;

/**
 * The delete matches the given site, track and month; findAllByOrderByPriceMonth sorts the whole
 * table by month in ascending order.
 */
@Repository
public interface IPmRawMaterialPriceRepository extends JpaExtensionRepository<PmRawMaterialPrice, String> {

    /**
     * 删除原材料价格信息.
     *
     * @param siteId サイトID
     * @param trademark1 trademark1
     * @param date 月度
     */
    void deleteBySiteIdAndTrackRawMaterialAndPriceMonth(String siteId, String trademark1, String date);

    /**
     * 按价格月份排序取全部原材料价格.
     *
     * @return 原材料价格列表
     */
    List<PmRawMaterialPrice> findAllByOrderByPriceMonth();

}
