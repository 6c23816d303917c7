package com.rallario.a1.cpms.psc.psc02.model;

import java.util.List;

import lombok.Data;

/**
 * PSC02_01 単価計算 画面モデル
 */
@Data
public class Psc02_01ResultModel {

    /**
     * 計算区分番号
     */
    private String calSectionNo;
    /**
     * トライ時使用フラグ
     */
    private String trialFlag;
    /**
     * 明細(仕入先)
     */
    private List<Psc02_01ResultDetailModel> result;
}
