/*
 * Spring repository for PmMaterialSpecialPrice entities with String ids; its one added method
 * deletes every row sharing a specialItemnoDbid, so several rows may go at once.
 */
package com.rallario.a1.cpms.common.repository;

import com.a1.solid.jpa.repository.JpaExtensionRepository;
import com.rallario.a1.cpms.common.entity.PmMaterialSpecialPrice;

import org.springframework.stereotype.Repository;

@Repository
public interface IPmMaterialSpecialPriceRepository extends JpaExtensionRepository<PmMaterialSpecialPrice, String> {

    /**
     * 按specialItemnoDbid删除物料特殊价格.
     *
     * @param specialItemnoDbid specialItemnoDbid
     */
    void deleteBySpecialItemnoDbid(String specialItemnoDbid);
}
