package com.rallario.a1.cpms.common.repository;

import com.a1.solid.jpa.repository.JpaExtensionRepository;
import com.rallario.a1.cpms.common.entity.PmSpecialItemnoPrice;

import org.springframework.stereotype.Repository;

/**
 * Returns null when no row has this site, item, supplier and month, and throws if more than one
 * row has all four.
 */
@Repository
public interface IPmSpecialItemnoPriceRepository extends JpaExtensionRepository<PmSpecialItemnoPrice, String> {

    /**
     * 根据site,itemno,supplier,effectMonth查询PmSpecialItemnoPrice.
     *
     * @param siteId
     *            siteId
     * @param itemno
     *            itemno
     * @param supplier
     *            supplier
     * @param effectMonth
     *            effectMonth
     * @return PmSpecialItemnoPrice
     */
    PmSpecialItemnoPrice findBySiteIdAndItemnoAndSupplierAndEffectMonth(String siteId, String itemno, String supplier,
            String effectMonth);
}
