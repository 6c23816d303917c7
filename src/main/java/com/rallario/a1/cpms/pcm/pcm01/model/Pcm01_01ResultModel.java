package com.rallario.a1.cpms.pcm.pcm01.model;

import java.util.List;

import lombok.Data;

/**
 * PCM01_01取引先ファイルアップロード画面モデルクラス
 */
@Data
public class Pcm01_01ResultModel {
  /**
   * 検索条件配列
   */
  private List<Pcm01_01ResultDetailModel> result;
}
