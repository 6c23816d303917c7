/*
 * Pairs site, supplier, item number and approval number with a list of Psr12_02ResultDetailModel
 * rows, accessors generated by @Data.
 */
package com.rallario.a1.cpms.psr.psr12.model;

import java.util.List;

import lombok.Data;

@Data
public class Psr12_02ResultModel {

    private String siteId;
    private String supplier;
    private String itemno;
    private String approveNo;

    List<Psr12_02ResultDetailModel> result;

}
