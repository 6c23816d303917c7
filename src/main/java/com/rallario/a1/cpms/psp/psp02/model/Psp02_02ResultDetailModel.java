package com.rallario.a1.cpms.psp.psp02.model;

import java.math.BigDecimal;

import lombok.Data;

/**
 * 該当度明細的模型
 */
@Data
public class Psp02_02ResultDetailModel {

    // 供应商代码
    private String supplier;
    // 供应商名
    private String supplierName;

    // ITEM编号
    private String itemno;
    // ITEM名
    private String itemName;

    // 変更事由
    private String changeReason;
    // 金型費
    private BigDecimal moldCost;
    // 金型費表示
    private String moldCostShow;
    // 除外比較金型費
    private BigDecimal exceptMoldCost;
    // 除外比較金型費表示
    private String exceptMoldCostShow;
    // 合計
    private BigDecimal priceTotal;
    // 該当期間
    private String effectPeriod;
    // 対象期間种类
    private String periodType;
    // ラスト桁
    private String digits;
    // 行号
    private int rowNo;


}
