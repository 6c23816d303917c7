/*
 * Pairs a month range and a raw material with a list of Pmb03_01ResultDetailModel rows.
 */
package com.rallario.a1.cpms.pmb.pmb03.model;

import java.util.List;

import lombok.Data;

@Data
public class Pmb03_01ResultModel {

  private String monthFrom;

  private String monthTo;

  private String rawMaterial;

  private List<Pmb03_01ResultDetailModel> result;
}
