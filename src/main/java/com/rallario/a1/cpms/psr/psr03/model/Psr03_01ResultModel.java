/*
 * Carries string filters (create-date and contract-number ranges, supplier, confirm and seal
 * status), with Lombok @Data generating the accessors.
 */
package com.rallario.a1.cpms.psr.psr03.model;

import lombok.Data;

@Data
public class Psr03_01ResultModel {

    /** 合同创建时间从 */
    private String contractCreateDatetimeFrom;

    /** 合同创建时间到 */
    private String contractCreateDatetimeTo;

    /** 合同编号从 */
    private String hdContractNoFrom;

    /** 合同编号到 */
    private String hdContractNoTo;

    private String hdSupplier;

    private String supplierConfirmStatus;

    private String applyUseSealStatus;
}
