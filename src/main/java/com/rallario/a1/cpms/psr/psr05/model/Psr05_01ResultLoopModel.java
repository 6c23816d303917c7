package com.rallario.a1.cpms.psr.psr05.model;

import lombok.Data;

/**
 * One price month of a row's loopList.
 */
@Data
public class Psr05_01ResultLoopModel {

  //生效月
  private String priceMonth;
  //要活价格
  private String price;

}
