package com.rallario.a1.cpms.pmb.pmb04.model;

import java.math.BigDecimal;

import lombok.Data;

/**
 *功能名：その他変化点計算
 */
@Data
public class Pmb04_01ResultDetailModel {
  // その他変化点DBID
  private String otherChangeDbid;
  // 品番
  private String itemno;
  // 品名
  private String itemName;
  // 仕入先
  private String supplier;
  // 仕入先名称
  private String supplierName;
  // 有効年月日
  private String effectYmd;
  // 使用期限年月日
  private String expireYmd;
  // 材料分類
  private String materialClass;
  // 材料品質
  private String materialQuality;
  // 材料基準
  private String materialStandard;
  // 材料追跡
  private String trackRawMaterial;
  // 数量変化
  private BigDecimal changeAmount;
  // 特記事項
  private String remark;
  // 変化主題
  private String changeSubject;
  // 変化理由
  private String changeReason;
  // 計算フラグ
  private String calFlag;
  // 承認フラグ
  private String admitFlag;
  // 実績日時
  private String recordDatetime;
  // 原材料フラグ
  private String materialFlag;
  // 更新担当者
  private String updateAuthor;
  // チェックエラー内容
  private String errorMessage;
  // 選択フラグ
  private boolean checked;
  // ファイルフラグ
  private String fileFlag;
  /**
   * 表示行
   */
  private int rowNo;
}
