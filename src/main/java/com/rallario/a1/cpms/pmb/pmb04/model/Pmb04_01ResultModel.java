package com.rallario.a1.cpms.pmb.pmb04.model;

import java.util.List;

import lombok.Data;

/**
 * <p>
 * 【機　能】: 入評価指定原料情報参照
 * </p>
 *
 *
 */
@Data
public class Pmb04_01ResultModel {

    /**
     * 品番
     */
    private String itemno;
    /**
     * 仕入先コード
     */
    private String supplier;
    /**
     * 変動原価算出指定理由
     */
    private String changeReason;
    /**
     * 容認区分
     */
    private String admitFlag;
    /**
     * 変動原価科目
     */
    private String changeSubject;
    /**
     * 検索結果メッセージ
     */
    private String resultMessage;
    /**
     * 変動原価計算フラグ
     */
    private String calFlag;
    /**
     * 登録日時範囲 from
     */
    private String recordDatetimeFrom;
    /**
     * 登録日時範囲 to
     */
    private String recordDatetimeTo;
    /**
     * その他変動原価DBID
     */
    private String otherChangeDbid;
    /**
     * 検索結果 出力パラメータ
     */
    private List<Pmb04_01ResultDetailModel> result;
}
