package com.rallario.a1.cpms.common.madePdf.repository;

import com.rallario.a1.cpms.common.madePdf.model.ContractResultModel;

import java.util.List;

/**
 * Reads the detail lines of one contract at one site for the contract PDF.
 */
public interface IPdfDataRepository {

  /**
   * 品番契約明細情報取得（pdf）
   *
   * @param siteId 事業所
   * @param ContractNo 契約書No
   * @return List<ContractResultModel> FindItemContractDetail
   */
  List<ContractResultModel> getItemContractDetail(String siteId, String ContractNo);

}
