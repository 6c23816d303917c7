/*
 * Carries one price-contract search: the filter fields the repository binds as query parameters,
 * and three lists that hold rows returned by those queries.
 */
package com.rallario.a1.cpms.psr.psr08.model;

import java.util.List;

import lombok.Data;

@Data


public class Psr08_01ResultModel {
    private String siteId;
    private String itemno;
    private String supplier;
    private String effectYmdFrom;
    private String effectYmdTo;
    private String effectYmd;
    /**
     * Set to '0' or '1' to choose which date test the repository queries skip; any other value
     * applies both tests.
     */
    private String range;
    private String periodType;
    private String newItemFlag;

    private String contractNo;
    private List<Psr08_01ResultDetailModel> result;
    private List<Psr08_01ResultDetailModel> contractNoList;
    private List<Psr08_01ResultDetailModel> contractNoPriceList;
}
