/*
 * Declares the lookup of one site's contract detail rows by creation-date range, contract-number
 * range, supplier, confirmation and seal-application statuses, an isGmApprover flag and the user
 * id.
 */
package com.rallario.a1.cpms.psr.psr03.repository;

import com.rallario.a1.cpms.psr.psr03.model.Psr03_01ResultDetailModel;

import java.util.List;

public interface IPsr03_01Repository {

    List<Psr03_01ResultDetailModel> getDetailList(String siteId, String contractCreateDatetimeFrom,
            String contractCreateDatetimeTo, String hdContractNoFrom, String hdContractNoTo, String hdSupplier,
            String supplierConfirmStatus, String applyUseSealStatus, String isGmApprover, String userId);
}
