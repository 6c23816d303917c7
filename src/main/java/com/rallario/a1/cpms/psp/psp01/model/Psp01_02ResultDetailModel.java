/*
 * Describes one detail row: an item and its supplier with names, a change reason, mold and
 * except-mold costs, a price total, and effect-period fields.
 */
package com.rallario.a1.cpms.psp.psp01.model;

import java.math.BigDecimal;

import lombok.Data;

/**
 * Each BigDecimal cost sits beside a String field ending in Show; nothing here derives one from
 * the other, so callers must set both.
 */
@Data
public class Psp01_02ResultDetailModel {

    /**
     * As a primitive int, rowNo reads 0 when never set, not null.
     */
    private int rowNo;

    /** é›¶ä»¶ç·¨è™Ÿ */
    private String itemno;

    /** é›¶ä»¶åç¨± */
    private String itemName;

    /** ?????¶ï?? */
    private String supplier;

    /** ???§†??¶å????? */
    private String supplierName;

    /** ä»˜æ¬¾?¡ä?? */
    private String changeReason;

    /** ???????*/
    private BigDecimal moldCost;

    /** ??????*/
    private String moldCostShow;

    /** ???¡æ???????*/
    private BigDecimal exceptMoldCost;

    /** ???¡æ???????*/
    private String exceptMoldCostShow;

    /** ??©äº¤è²???*/
    private BigDecimal priceTotal;

    /** ?å?????æ??? */
    private String effectPeriod;

    /** ???æ??????? */
    private String periodType;

    private String digits;
}
