/*
 * Holds one item-supplier result row with display names and a selection flag; Lombok's @Data
 * generates its accessors.
 */
package com.rallario.a1.cpms.pmy.pmy01.model;

import lombok.Data;

@Data
public class Pmy01_01ResultDetailModel {

    // 物料号
    private String itemno;

    // 物料名
    private String itemName;

    // 供应商
    private String supplier;

    // 供应商名
    private String supplierName;

    // 是否选中
    private boolean checked;

}
