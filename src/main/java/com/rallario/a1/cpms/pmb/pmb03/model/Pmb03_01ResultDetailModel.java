/*
 * Lombok @Data gives accessors to one row: raw material, class, name, standard, price month, price
 * and row number.
 */
package com.rallario.a1.cpms.pmb.pmb03.model;

import java.math.BigDecimal;

import lombok.Data;

@Data
public class Pmb03_01ResultDetailModel {

  private String trackRawMaterial;

  private String materialClass;

  private String materialName;

  private String materialStandard;

  private String priceMonth;

  private BigDecimal price;

  private int rowNo;

}
