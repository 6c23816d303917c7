/*
 * Repository for vendor claim totals keyed by the composite IqcTrnClaimVendorTotalId, exposing
 * standard JPA operations plus one finder over the supplier amount confirm status.
 */
package com.rallario.a1.cpms.common.repository;

import com.a1.solid.jpa.repository.JpaExtensionRepository;
import com.rallario.a1.cpms.common.entity.IqcTrnClaimVendorTotal;
import com.rallario.a1.cpms.common.entity.id.IqcTrnClaimVendorTotalId;

import java.util.List;

import org.springframework.stereotype.Repository;

@Repository
public interface IqcTrnClaimVendorTotalRepository
        extends JpaExtensionRepository<IqcTrnClaimVendorTotal, IqcTrnClaimVendorTotalId> {

    /**
     * Spring Data derives this query from the method name, so supplierAmonutConfirmStatus must
     * match the entity property exactly as spelled or startup fails.
     */
    List<IqcTrnClaimVendorTotal> findBySupplierAmonutConfirmStatus(String confirm_Status);
}
