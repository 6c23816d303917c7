/*
 * Row of item cost data: identifiers, supplier, costs, validity months, status flags, material
 * attributes and screen state such as checked and rowNo. Lombok @Data generates its getters,
 * setters, equals, hashCode and toString.
 */
package com.rallario.a1.cpms.psc.psc01.model;

import java.math.BigDecimal;

import lombok.Data;

@Data
public class Psc01_01ResultDetailModel {

    /**
     *  工程
     */
    private String processType;

    /**
     *  工番ID
     */
    private String specialItemnoDbid;

    /**
     *  工番
     */
    private String itemno;

    /**
     * 工番名称
     */
    private String itemName;

    /**
     * 材料商
     */
    private String supplier;
    /**
     * 材料商名称
     */
    private String supplierName;
    /**
     * 原材料費
     */
    private BigDecimal materialCost;

    /**
     * その他経費
     */
    private BigDecimal otherCost;

    /**
     * 工番商品合計
     */
    private BigDecimal itemPrice;

    /**
     * 有効年月
     */
    private String effectMonth;
    /**
     * 失効年月
     */
    private String expireMonth;

    /**
     * Free-text remark; like the other object fields it has no initializer, so it stays null until
     * set.
     */
    private String remark;
    /**
     * エラーメッセージ
     */
    private String errorMessage;
    /**
     * 処理フラグ
     */
    private String calFlag;
    /**
     * 処理フラグ
     */
    private String admitFlg;

    /**
     * ロット記号
     */
    private String makeLotNo;

    /**
     * 元の原材料費
     */
    private BigDecimal originalMaterialCost;

    /**
     * 区分
     */
    private String materialClass;

    /**
     * 材質
     */
    private String materialQuality;

    /**
     * 規格
     */
    private String materialStandard;

    /**
     * 原材料追跡
     */
    private String trackRawMaterial;

    /**
     * チェック
     */
    private boolean checked;

    /**
     * 行番号
     */
    private int rowNo;

    /**
     * 処理年月
     */
    private String periodFlag;

}
