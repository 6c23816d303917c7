package com.rallario.a1.cpms.psc.psc02.model;

import lombok.Data;

/**
 * PSC02_03 計算失敗明細 検索条件
 */
@Data
public class Psc02_03ResultModel {

    /**
     * 品番
     */
    private String itemno;
    /**
     * 仕入先コード
     */
    private String supplier;
}
