/*
 * Carries a single supplier value as a Lombok bean.
 */
package com.rallario.a1.cpms.psr.psr04.model;

import lombok.Data;

/**
 * 期间类型下拉列表的检索条件
 */
@Data
public class Psr04_01ResultModel {

  private String supplier;

}
