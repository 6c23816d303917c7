package com.rallario.a1.cpms.ipsm.ipsm02.repository;

import com.rallario.a1.cpms.ipsm.ipsm02.model.Ipsm02_02ResultDetailModel;

/**
 * Read-only detail lookup for one approve number.
 */
public interface IIpsm02_02Repository {
  /**
   * Model id: 画面情報抽出 (tb_)
   * 
   * @param sysOwnerCd
   * @param approveNo
   * @return
   */
  public Ipsm02_02ResultDetailModel getDetailList(String sysOwnerCd, String approveNo);

}
