package com.rallario.a1.cpms.ipsm.ipsm02.repository;

import com.rallario.a1.cpms.ipsm.ipsm02.model.Ipsm02_01ResultDetailModel;

/**
 * Approval detail operations keyed by approve number. updateInitialByApproveNo blanks approve_no
 * in pm_supplier_approve_initial. The three item-table updates find their rows through that
 * column, so they must run before it.
 */
public interface IIpsm02_01Repository {
  /**
   * Model id: 画面情報抽出 (tb_)
   * 
   * @param sysOwnerCd
   * @param approveNo
   * @return
   */
  public Ipsm02_01ResultDetailModel getDetailList(String sysOwnerCd, String approveNo);

  /**
   * Model id: 供应商汇总表的更新
   * 
   * @param approveNo
   * @param userId
   * @param actionName
   * @param taskKey
   */
  public void updateCollectByApproveNo(String approveNo, String userId, String actionName,
      String taskKey);

  /**
   * Model id: 供应商初期表的更新
   * 
   * @param approveNo
   * @param userId
   */
  public void updateInitialByApproveNo(String approveNo, String userId);

  /**
   * Model id: 标准品表的更新
   * 
   * @param approveNo
   * @param userId
   * @param siteId
   */
  public void updatePmItemmastByApproveNo(String approveNo, String userId, String siteId);

  /**
   * Model id: 特例品价格管理表的更新
   * 
   * @param approveNo
   * @param userId
   * @param siteId
   */
  public void updatePmSpecialItemnoPriceByApproveNo(String approveNo, String userId, String siteId);

  /**
   * Model id: 其他品变化金额管理表的更新
   * 
   * @param approveNo
   * @param userId
   * @param siteId
   */
  public void updatePmOtherChangeAmountByApproveNo(String approveNo, String userId, String siteId);
}
