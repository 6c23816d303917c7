/*
 * Declares the lookups a price-contract inquiry needs: one code-table value, plus three row lists,
 * each filtered by the search fields of one Psr08_01ResultModel.
 */
package com.rallario.a1.cpms.psr.psr08.repository;

import com.rallario.a1.cpms.psr.psr08.model.Psr08_01ResultDetailModel;
import com.rallario.a1.cpms.psr.psr08.model.Psr08_01ResultModel;

import java.util.List;

public interface IPsr08_01Repository {

	String getYearsLimit(String yearsLimit);

	List<Psr08_01ResultDetailModel> getMainData(Psr08_01ResultModel model);

	List<Psr08_01ResultDetailModel> getContractNoList(Psr08_01ResultModel model);

	List<Psr08_01ResultDetailModel> getContractNoPriceList(Psr08_01ResultModel model);

}
