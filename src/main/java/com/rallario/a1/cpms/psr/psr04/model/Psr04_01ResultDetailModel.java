/*
 * Lombok @Data bean holding one key1 value and its codeData1 text.
 */
package com.rallario.a1.cpms.psr.psr04.model;

import lombok.Data;

@Data
public class Psr04_01ResultDetailModel {

  private String key1;
  private String codeData1;

}
