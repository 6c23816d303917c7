/*
 * Declares two read queries over contract process rows in one site: a filtered search that honours
 * an approver flag and user, and a lookup by exact contract number.
 */
package com.rallario.a1.cpms.psp.psp04.repository;

import com.rallario.a1.cpms.psp.psp04.model.Psp04_01ResultDetailModel;
import com.rallario.a1.cpms.psp.psp04.model.Psp04_01ResultModel;

import java.util.List;

public interface IPsp04_01Repository {

  List<Psp04_01ResultDetailModel> getDetailList(String siteId, Psp04_01ResultModel model, String isGmApprover, String userId);

  List<Psp04_01ResultDetailModel> getDetailListByContractNo(String siteId, String contractNo);

}
