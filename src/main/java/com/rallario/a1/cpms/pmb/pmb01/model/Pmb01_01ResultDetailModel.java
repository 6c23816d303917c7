/*
 * Holds one row of a result list: item, supplier, period and calculation settings, cost and price
 * amounts, an effective month range, flags and a per-row error message; Lombok @Data generates
 * accessors, equals, hashCode and toString.
 */
package com.rallario.a1.cpms.pmb.pmb01.model;

import java.math.BigDecimal;

import lombok.Data;

@Data
public class Pmb01_01ResultDetailModel {
    private String processType;
    private String itemno;
    private String itemName;
    private String supplier;
    private String supplierName;
    private String periodType;
    private String calMethod;
    private BigDecimal materialCost;
    private BigDecimal otherCost;
    private BigDecimal itemPrice;
    private String effectMonth;
    private String endMonth;
    private String expireFlag;
    private String materialFlag;
    private String remark;
    private String errorMessage;
    private String admitFlg;
    private String makeLotNo;
    private int rowNo;



}
