/*
 * Holds a supplier filter, isMultiFlag, calSectionNo and the list of supplier rows.
 */
package com.rallario.a1.cpms.pmy.pmy02.model;

import java.util.List;

import lombok.Data;

@Data
public class Pmy02_01ResultModel {
    private String supplier;
    private Boolean isMultiFlag;
    private String calSectionNo;
    private List<Pmy02_01ResultDetailModel> result;
}
