/*
 * Lombok @Data bean for one material price row, with a row number and a nested list of loop
 * models.
 */
package com.rallario.a1.cpms.psr.psr05.model;

import java.util.List;

import lombok.Data;

@Data
public class Psr05_01ResultDetailModel {

  //主材
  private String trackRawMaterial;
  //主料类别
  private String materialClass;
  //材料名称
  private String materialName;
  //材料牌号
  private String materialStandard;
  //生效月
  private String priceMonth;
  //要活价格
  private String price;

  /**
   * The int defaults to 0 until it is set.
   */
  private int rowNo;

  //循环几个单价用到的List
  private List<Psr05_01ResultLoopModel> loopList;

}
