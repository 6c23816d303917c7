package com.rallario.a1.cpms.psc.psc01.model;

import java.util.List;

import lombok.Data;

/**
 * Holds the search conditions together with the matched rows. The result list is null until it is
 * assigned.
 */
@Data
public class Psc01_01ResultModel {
    /**
     * 工番 条件
     */
    private String itemno;
    /**
     *    材料商 条件
     */
    private String supplier;

    /**
     * 有効年月 条件
     */
    private String effectMonthFrom;
    /**
     * 有効年月まで 条件
     */
    private String effectMonthTo;
    /**
     * 処理フラグ  登録/変更 or 削除  条件
     */
    private String admitFlg;

    /**
     * 検索までメッセージ
     */
    private String resultMessage;

    /**
     *  検索結果
     */
    private List<Psc01_01ResultDetailModel> result;
}
