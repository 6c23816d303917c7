/*
 * Plain supplier holder; Lombok @Data generates getters, setters, equals, hashCode and toString
 * for its four string fields.
 */
package com.rallario.a1.cpms.common.model;

import lombok.Data;

@Data
public class SupplierValuelistModel {
    private String supplier;

    private String supplierCd;

    private String supplierNm;

    private String sysOwnerCd;
}
