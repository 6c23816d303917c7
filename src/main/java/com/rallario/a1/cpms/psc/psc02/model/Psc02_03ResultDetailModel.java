package com.rallario.a1.cpms.psc.psc02.model;

import lombok.Data;

/**
 * PSC02_03 計算失敗明細
 */
@Data
public class Psc02_03ResultDetailModel {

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
