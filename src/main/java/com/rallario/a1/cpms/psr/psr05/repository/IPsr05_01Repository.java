/*
 * Declares the lookup of raw-material price rows for one site, filtered by month range, supplier,
 * item number and raw-material text.
 */
package com.rallario.a1.cpms.psr.psr05.repository;

import com.rallario.a1.cpms.psr.psr05.model.Psr05_01ResultDetailModel;

import java.util.List;

public interface IPsr05_01Repository {

    List<Psr05_01ResultDetailModel> getRelationDetailList(String siteId, String effectMonthFrom,
            String effectMonthTo, String supplier, String itemno, String rawMaterial);

}
