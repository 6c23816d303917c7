/*
 * Contract for the PSR12_01 queries: a filtered list of detail rows, and a count of item points
 * for one site, contract and supplier.
 */
package com.rallario.a1.cpms.psr.psr12.repository;

import com.rallario.a1.cpms.psr.psr12.model.Psr12_01ResultDetailModel;
import com.rallario.a1.cpms.psr.psr12.model.Psr12_01ResultModel;

import java.util.List;

public interface IPsr12_01Repository {

    List<Psr12_01ResultDetailModel> getDetailList(Psr12_01ResultModel createPsr12_01Model);


    int getItemPoints(String siteId, String contractNo, String supplier);
}
