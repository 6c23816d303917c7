/*
 * Holds one detail row: item and supplier fields, a change reason, two cost amounts each paired
 * with a display string, a total, and period and digit settings as text.
 */
package com.rallario.a1.cpms.psr.psr12.model;

import java.math.BigDecimal;

import lombok.Data;

@Data
public class Psr12_02ResultDetailModel {

    private int rowNo;
    private String itemno;
    private String itemName;
    private String supplier;
    private String supplierName;
    private String changeReason;

    /*模具型号费*/
    private BigDecimal moldCost;
    /**
     * Nothing in this class keeps the display string in step with moldCost; each is set on its
     * own.
     */
    private String moldCostShow;

    /*部品费T*/
    private BigDecimal exceptMoldCost;
    private String exceptMoldCostShow;

    /*成本合计*/
    private BigDecimal priceTotal;

    private String effectPeriod;
    private String periodType;
    private String digits;
}
