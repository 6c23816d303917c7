/*
 * Contract for the PSR12_03 queries: approver codes for a site, and detail rows filtered by site,
 * approver and a list of contract numbers.
 */
package com.rallario.a1.cpms.psr.psr12.repository;

import com.rallario.a1.cpms.psr.psr12.model.Psr12_03ResultDetailModel;
import com.rallario.a1.cpms.psr.psr12.model.Psr12_03ResultModel;

import java.util.List;

public interface IPsr12_03Repository {

    List<String> getApproverListByContractNo(String siteId);

    List<Psr12_03ResultDetailModel> getDetailList(Psr12_03ResultModel model, String siteId, String approverCode, List<String> contractNoList);
}
