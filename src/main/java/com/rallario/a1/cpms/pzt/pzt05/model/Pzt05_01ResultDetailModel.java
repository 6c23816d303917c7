package com.rallario.a1.cpms.pzt.pzt05.model;

import lombok.Data;

/**
 * <p>
 * タイトル：subModelクラス説明<br>
 * </p>
 */
@Data
public class Pzt05_01ResultDetailModel {

    /**
     * These fields match the pzt01 detail model, and all values are kept as strings.
     */
    private String supplier;

    private String supplierNameAbbr;

    private String contractNo;

    private String contractCreateTime;

    private String supplierConfirmStatus;

    private String applicationStatus;
}
