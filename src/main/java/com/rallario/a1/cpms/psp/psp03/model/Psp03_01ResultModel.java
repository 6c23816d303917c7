package com.rallario.a1.cpms.psp.psp03.model;

import java.util.List;

import lombok.Data;

/**
 * <p>Description: 契約審査結果Model</p>
 */
@Data
public class Psp03_01ResultModel {

    /** サプライヤ **/
    private String supplier;

    /** 契約通番(開始) **/
    private String contractNoFrom;

    /** 契約通番(終了) **/
    private String contractNoTo;

    /** サプライヤ確認日時(開始) **/
    private String confirmDatetimeFrom;

    /** サプライヤ確認日時(終了) **/
    private String confirmDatetimeTo;

    /** サプライヤ確認ステータス **/
    private String confirmStatus;

    /** 契約作成日時(開始) **/
    private String contractCreateTimeFrom;

    /** 契約作成日時(終了) **/
    private String contractCreateTimeTo;

    /** ログインユーザーサプライヤ区分 **/
    private String isSupplier;

    /** 契約審査結果List */
    private List<Psp03_01ResultDetailModel> result;

}
