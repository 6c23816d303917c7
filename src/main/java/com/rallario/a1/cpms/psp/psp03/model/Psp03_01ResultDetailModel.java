package com.rallario.a1.cpms.psp.psp03.model;

import java.math.BigDecimal;

import lombok.Data;

/**
 * <p>
 * Description:契約審査先決定結果明細Model
 * </p>
 */
@Data
public class Psp03_01ResultDetailModel {

  /** 契約通番 **/
  private String contractNo;

  /** サプライヤ **/
  private String supplier;

  /** サプライヤ名 **/
  private String supplierName;

  /** 採点値合计 **/
  private BigDecimal itemPoints;

  /** 契約作成日時 **/
  private String contractCreatetime;

  /** 件名 **/
  private String remark;

  /** サプライヤ確認ステータス **/
  private String supplierConfirmStatus;

  /** サプライヤ確認日時 **/
  private String supplierConfirmDatetime;

  /** 契約処理DBID **/
  private String contractProcessDbid;

  /** チェックボクス **/
  private boolean checked;

  /** 行番号 **/
  private int rowNo;
}
