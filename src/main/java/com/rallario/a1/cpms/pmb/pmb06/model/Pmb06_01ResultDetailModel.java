/*
 * Lombok data row for one item, where Jackson skips unknown JSON properties instead of failing
 * deserialization.
 */
package com.rallario.a1.cpms.pmb.pmb06.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import lombok.Data;

/**
 * 更新対象を格納(itemNo)
 **/
@JsonIgnoreProperties(ignoreUnknown = true)
@Data
public class Pmb06_01ResultDetailModel {
  private String itemno_dbid;// 品番DBID
  private String itemno;// 品番
  private String itemName;// 品名
  private String supplierName;// 供給業者
  private String periodType;// 期間タイプ
  private String periodFlag;// 有効期間フラグ
  private String calMethod;// 算出方式
  private String expireFlag;// 期限切らしフラグ
  private String materialFlag;// 材料品マスタ存在フラグ
  private String site_id;
  /**
   * Being a primitive int, this reads as 0 when absent from the incoming JSON.
   */
  private int rowNo;// 行番号
}
