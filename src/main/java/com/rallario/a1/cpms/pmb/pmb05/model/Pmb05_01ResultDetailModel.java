/*
 * Lombok @Data generates accessors, equals, hashCode and toString for this equipment detail row,
 * which has a 1-based row number.
 */
package com.rallario.a1.cpms.pmb.pmb05.model;

import lombok.Data;

@Data
public class Pmb05_01ResultDetailModel {

    private String equipmentDbid;
    private String siteId;
    private String equipmentName;
    private String equipmentCode;
    private String productOrSupplier;
    private String processType;
    private String errorMessage;
    private String purchaser;


    // 序号
    private int rowNo;

}
