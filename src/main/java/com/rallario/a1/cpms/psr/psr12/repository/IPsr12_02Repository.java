/*
 * Contract for the PSR12_02 query, which turns the filters in a result model into a list of detail
 * rows.
 */
package com.rallario.a1.cpms.psr.psr12.repository;

import com.rallario.a1.cpms.psr.psr12.model.Psr12_02ResultDetailModel;
import com.rallario.a1.cpms.psr.psr12.model.Psr12_02ResultModel;

import java.util.List;

public interface IPsr12_02Repository {


    List<Psr12_02ResultDetailModel> getDetailList(Psr12_02ResultModel model);
}
