package com.rallario.a1.cpms.common.repository;

import com.a1.solid.jpa.repository.JpaExtensionRepository;
import com.rallario.a1.cpms.common.entity.PmItemmast;

import org.springframework.stereotype.Repository;

/**
 * 物料情报维护表仓库.
 *
 */
@Repository
public interface IPmItemmastRepository extends JpaExtensionRepository<PmItemmast, String> {

    /**
     * 按物料、供应商取物料情报.
     *
     * @param siteId siteId
     * @param itemno 物料编码
     * @param supplier 供应商
     * @return PmItemmast
     */
    PmItemmast findBySiteIdAndItemnoAndSupplier(String siteId, String itemno, String supplier);

    /**
     * 按物料、供应商、计算标记取物料情报.
     *
     * @param siteId siteId
     * @param itemno 物料编码
     * @param supplier 供应商
     * @param calFlag 计算标记
     * @return PmItemmast
     */
    PmItemmast findBySiteIdAndItemnoAndSupplierAndCalFlag(String siteId, String itemno, String supplier, String calFlag);
}
