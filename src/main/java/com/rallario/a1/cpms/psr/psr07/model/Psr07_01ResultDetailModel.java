/*
 * Holds one quotation row: item and supplier identity, the quoted price and its fee parts as
 * BigDecimal values, plus flags, digits and a row number; Lombok's @Data generates the accessors,
 * equals, hashCode and toString.
 */
package com.rallario.a1.cpms.psr.psr07.model;

import java.math.BigDecimal;

import lombok.Data;

/**
 * 见积报价查询model
 *
 */
@Data
public class Psr07_01ResultDetailModel {
    private String quoteId;
    private String itemno;
    private String itemName;
    private String supplier;
    private String supplierName;
    private BigDecimal quotePrice;
    private BigDecimal materialFee;
    private BigDecimal processFee;
    private BigDecimal purchaseFee;
    private BigDecimal toolFee;
    private BigDecimal cutterFee;
    private BigDecimal packageFee;
    private BigDecimal manageFee;
    private BigDecimal profits;
    private BigDecimal stockFee;
    private String moldFlag;
    private String calFlag;
    private String digits;
    private int rowNo;
}
