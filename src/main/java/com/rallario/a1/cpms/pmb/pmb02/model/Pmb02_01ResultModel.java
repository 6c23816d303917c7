/*
 * Holds one item lookup result: the item's supplier, new-item and period settings, its managed raw
 * material, a warning message, and the list of matching detail rows.
 */
package com.rallario.a1.cpms.pmb.pmb02.model;

import java.util.List;

import lombok.Data;

/**
 * Lombok generates getters, setters, equals, hashCode and toString for every field; the result
 * list may be null.
 */
@Data
public class Pmb02_01ResultModel {

    // 客户件号
    private String itemno;
    // 供应商
    private String supplier;
    // 新品标识
    private String newItemFlag;
    // 计算期间类别
    private String periodType;
    // 有效年月标识
    private String periodFlag;
    // 计算期间
    private String calMethod;
    // RM管理品目--被管理的RM
    private String rawMaterial;
    // 警告信息
    private String resultMessage;
    // 品目编号检索结果
    private List<Pmb02_01ResultDetailModel> result;

}
