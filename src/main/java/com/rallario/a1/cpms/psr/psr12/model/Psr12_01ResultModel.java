/*
 * Holds a site ID, a supplier and six From/To pairs of string bounds alongside a list of detail
 * rows; Lombok's @Data generates the accessors, equals, hashCode and toString.
 */
package com.rallario.a1.cpms.psr.psr12.model;

import java.util.List;

import lombok.Data;

@Data
public class Psr12_01ResultModel {

    private String siteId;
    private String supplier;
    private String commitDatetimeFrom;
    private String commitDatetimeTo;
    private String newApproveDatetimeFrom;
    private String newApproveDatetimeTo;
    private String contractCreateDatetimeFrom;
    private String contractCreateDatetimeTo;
    private String contractNoFrom;
    private String contractNoTo;
    private String invalidDatetimeFrom;
    private String invalidDatetimeTo;

    List<Psr12_01ResultDetailModel> result;
}
