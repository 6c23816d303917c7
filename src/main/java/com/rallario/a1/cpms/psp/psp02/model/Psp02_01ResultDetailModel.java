/*
 * Carries one contract row as a mutable bean, with Lombok generating its accessors, equals,
 * hashCode and toString.
 */
package com.rallario.a1.cpms.psp.psp02.model;

import java.math.BigDecimal;

import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class Psp02_01ResultDetailModel {
    private String contractNo;
    private String supplier;
    private String supplierName;
    private BigDecimal itemPoints;
    private String fileFlag;
    private String contractCreateTime;
    private String confirmStatus;
    private String confirmDatetime;
    private String useSealStatus;
    private String useSealDatetime;
    private String returnStatus;
    private String returnDatetime;
    private String returnAuthor;
    private String remark;
    private String contractProcessDbid;
    /**
     * These two primitives start at false and 0 after the no-argument constructor, while every
     * other field starts null.
     */
    private boolean checked;
    private int rowNo;
}
