/*
 * Holds six string values about a supplier's contract and its confirmation and application
 * statuses, with accessors generated by Lombok's @Data.
 */
package com.rallario.a1.cpms.pzt.pzt01.model;

import lombok.Data;

/**
 * <p>
 * タイトル：subModelクラス説明<br>
 * </p>
 */
@Data
public class Pzt01_01ResultDetailModel {

    private String supplier;

    private String supplierNameAbbr;

    private String contractNo;

    private String contractCreateTime;

    private String supplierConfirmStatus;

    private String applicationStatus;
}
