package com.rallario.a1.cpms.pmb.pmb03.repository;

import com.rallario.a1.cpms.pmb.pmb03.model.Pmb03_01ResultDetailModel;

import java.util.List;

/**
 * 功能名: 原材料単価取込及計算
 */
public interface IPmb03_01Repository {
  /**
   * 原材料単価情報明細を検索
   * @param siteId サイトID
   * @param monthFrom 対象月（開始）
   * @param monthTo 対象月（終了）
   * @param rawMaterial 条件名称
   *
   */
  List<Pmb03_01ResultDetailModel> getDetailList(String siteId,String monthFrom,String monthTo,String rawMaterial);
}
