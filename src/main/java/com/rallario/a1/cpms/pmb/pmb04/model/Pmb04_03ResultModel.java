package com.rallario.a1.cpms.pmb.pmb04.model;

import lombok.Data;

/**
 * <p>
 * 【機　能】: 計算済みリスト照会(分析対象) 検索条件
 * </p>
 */
@Data
public class Pmb04_03ResultModel {

    /**
     * 品番
     */
    private String itemno;

    /**
     * 仕入先コード
     */
    private String supplier;

}
