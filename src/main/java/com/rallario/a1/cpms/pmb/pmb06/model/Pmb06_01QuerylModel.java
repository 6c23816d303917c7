/*
 * Plain Lombok data holder for search criteria, with every field kept as a String.
 */
package com.rallario.a1.cpms.pmb.pmb06.model;

import lombok.Data;

/**
 * 検索条件を格納
 */
@Data
public class Pmb06_01QuerylModel {
  private String itemno;
  private String newItemFlag;
  private String supplier;
  private String periodType;
  private String calMethod;
  private String periodFlag;
}
