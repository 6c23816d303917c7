package com.rallario.a1.cpms.psr.psr02.model;

import lombok.Data;

/**
 * 単価変更依頼実行承認 画面表示用结果Model
 *
 */

@Data
public class Psr02_01ResultModel {

    /** 単価適用 开始月 */
    private String hdEffectMonthFrom;

    /** 単価適用 结束月 */
    private String hdEffectMonthTo;

    /** 仕入先 M_SUPPLIER.SUPPLIER*/
    private String hdSupplier;

    /** 品目 M_供应商产品.ITEMNO */
    private String hdItemno;
}
