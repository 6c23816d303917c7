/*
 * Lombok @Data bean pairing search conditions (effect month range, item, supplier, raw material)
 * with the result rows.
 */
package com.rallario.a1.cpms.psr.psr05.model;

import java.util.List;

import lombok.Data;

@Data
public class Psr05_01ResultModel {

  private String effectMonthFrom;
  private String effectMonthTo;
  private String itemno;
  private String supplier;
  private String rawMaterial;
  private List<Psr05_01ResultDetailModel> result;

}
