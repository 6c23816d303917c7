/*
 * Holds a site, contract number and approval number with the detail rows they cover; Lombok's
 * @Data generates the accessors.
 */
package com.rallario.a1.cpms.psr.psr12.model;

import java.util.List;

import lombok.Data;

@Data
public class Psr12_03ResultModel {

    private String siteId;
    private String contractNo;
    private String approveNo;

    List<Psr12_03ResultDetailModel> result;

}
