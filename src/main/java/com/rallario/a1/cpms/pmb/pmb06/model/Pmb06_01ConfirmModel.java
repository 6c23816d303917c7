/*
 * Lombok-generated accessors let this class carry result rows together with an update request.
 */
package com.rallario.a1.cpms.pmb.pmb06.model;

import java.util.List;

import lombok.Data;

/**
 * 確認画面への戻り値を格納
 */
@Data
public class Pmb06_01ConfirmModel {
  private List<Pmb06_01ResultDetailModel> resultModels;
  private Pmb06_01UpdateModel updateModel;
}
