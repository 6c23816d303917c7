/*
 * Lombok-generated accessors, equality and `toString` over eight string fields holding month and
 * calculation-section ranges and a period type, returned as the list element of the
 * `IExcelDataRepository` date-range queries.
 */
package com.rallario.a1.cpms.common.excel.model;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@EqualsAndHashCode
@ToString
public class ReportFormsModel {
    /**
     * 最小有効月
     */
    private String minEffectMonth;

    /**
     * 最大有効月
     */
    private String maxEffectMonth;

    /**
     * 最小計算区間
     */
    private String minCalSectionNo;

    /**
     * 最大計算区間
     */
    private String maxCalSectionNo;

    /**
     * 期間タイプ
     */
    private String periodType;

    /**
     * 計算対象区間Con_value
     */
    private String calSectionNo;

    /**
     * 開始日付
     */
    private String startMonth;

    /**
     * 終了日付
     */
    private String endMonth;

}
