/*
 * Carries a search mode, its search text and the resulting detail rows as a Lombok bean.
 */
package com.rallario.a1.cpms.pmb.pmb05.model;

import java.util.List;

import lombok.Data;

@Data
public class Pmb05_01ResultModel {
    /**
     * "0" 按资材编号, "1" 按供应商
     */
    private String productOrSupplier;
    /**
     * 检索内容
     */
    private String item;
    private List<Pmb05_01ResultDetailModel> result;
}
