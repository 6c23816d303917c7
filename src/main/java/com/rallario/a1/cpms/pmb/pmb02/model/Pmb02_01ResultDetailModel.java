/*
 * Holds one row of result detail data as a mutable bean. Lombok generates its getters, setters,
 * equality and string form at compile time, so the class has no hand-written logic.
 */
package com.rallario.a1.cpms.pmb.pmb02.model;

import java.math.BigDecimal;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@EqualsAndHashCode
@ToString
public class Pmb02_01ResultDetailModel {

    private String processType;

    private String newItemFlag;

    private String itemnoDbid;

    private String itemno;

    private String itemName;

    private String supplier;

    private String supplierName;

    private String periodFlag;

    private String periodType;

    private String calMethod;

    private String startMonth;

    private String endMonth;

    private String expireFlag;

    /**
     * The BigDecimal amounts start as null, not zero, until a setter is called.
     */
    private BigDecimal itemPrice;

    private BigDecimal otherCost;

    private BigDecimal reOtherCost;

    private BigDecimal moldCost;

    private BigDecimal materialCost;

    private String materialClass;

    private String materialQuality;

    private String materialStandard;

    private String trackRawMaterial;

    private String effectMonth;

    private String expireMonth;

    private String changeReason;

    private String remark;

    private String admitFlg;

    private String materialFlag;

    private String makeLotNo;

    private String materialRelationDbid;

    private String existApprove;

    private String errorMessage;

    /**
     * Lombok names this getter isChecked because the field is a primitive boolean, which defaults
     * to false.
     */
    private boolean checked;

    /**
     * Being a primitive int, an unset row number reads as 0 rather than null.
     */
    private int rowNo;
}
