/*
 * Lombok data holder that pairs the changed setting values with the item rows they apply to.
 */
package com.rallario.a1.cpms.pmb.pmb06.model;

import java.util.List;

import lombok.Data;

/**
 * 更新対象を格納(汎用項目)
 */
@Data
public class Pmb06_01UpdateModel {
  private String changePeriodType;// 期間タイプ変更後
  private String changeCalMethod;// 算出方式変更後
  private String changePeriodFlag;// 有効期間フラグ変更後
  private String changeExpireFlag;// 期限切らしフラグ変更後

  private List<Pmb06_01ResultDetailModel> result;// 選択された複数品番
}
