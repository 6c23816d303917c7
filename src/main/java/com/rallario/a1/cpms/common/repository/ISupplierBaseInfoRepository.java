package com.rallario.a1.cpms.common.repository;

import com.a1.solid.jpa.repository.JpaExtensionRepository;
import com.rallario.a1.cpms.common.entity.SupplierBaseInfo;

import org.springframework.stereotype.Repository;

/**
 * findBySupplierId ignores site, so a supplier id stored under several sites makes it throw;
 * findBySupplierCdAndSiteId takes the code first and the site second.
 */
@Repository
public interface ISupplierBaseInfoRepository extends JpaExtensionRepository<SupplierBaseInfo, String> {
    /**
     * 根据供应商Id查询.
     *
     * @param supplierId
     *            supplierId
     * @return SupplierBaseInfo
     */
    SupplierBaseInfo findBySupplierId(String supplierId);

    /**
     * 根据 supplierCd和 siteId 查询.
     *
     * @param supplierCd
     *            supplierCd
     * @param siteId
     *            siteId
     * @return SupplierBaseInfo
     */
    SupplierBaseInfo findBySupplierCdAndSiteId(String supplierCd, String siteId);

}
