package com.rallario.a1.cpms.pmb.pmb04.model;

import lombok.Data;

/**
 * <p>
 * 【機　能】: 計算済みリスト照会(分析対象)
 * </p>
 *
 *
 */
@Data
public class Pmb04_03ResultDetailModel {

    /**
     * 品番
     */
    private String itemno;

    /**
     * 品名
     */
    private String itemName;

    /**
     * 仕入先コード
     */
    private String supplier;

    /**
     * 仕入先名称
     */
    private String supplierName;

    /**
     * 計算日時
     */
    private String calculateDate;

    /**
     * 行番号
     */
    private int rowNo;

}
