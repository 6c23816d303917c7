/*
 * One row of supplier code, name and abbreviation, plus a checked flag.
 */
package com.rallario.a1.cpms.pmy.pmy02.model;

import lombok.Data;

@Data
public class Pmy02_01ResultDetailModel {
    private String supplier;
    private String supplierName;
    private String supplierNameabbr;
    private boolean checked;
}
