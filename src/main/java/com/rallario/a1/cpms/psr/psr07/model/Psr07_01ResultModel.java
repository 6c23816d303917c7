/*
 * Pairs the quotation search conditions with the resulting detail rows; Lombok generates the
 * accessors.
 */
package com.rallario.a1.cpms.psr.psr07.model;

import java.util.List;

import lombok.Data;

/**
 * 见积报价查询结果model
 *
 */
@Data
public class Psr07_01ResultModel {
    // 查询条件
    private String itemno;
    private String supplier;
    private String calFlag;

    // 结果List
    private List<Psr07_01ResultDetailModel> result;
}
