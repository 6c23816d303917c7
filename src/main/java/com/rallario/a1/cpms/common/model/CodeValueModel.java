package com.rallario.a1.cpms.common.model;

import lombok.Data;

/**
 * 画面项目区分值情报
 */
@Data
public class CodeValueModel {

    /**
     * 项目编号
     */
    private String itemno;

    /**
     * 项目名
     */
    private String itemName;

    /**
     * 项目区分
     */
    private String supplier;

    /**
     * 项目区分名称
     */
    private String supplierName;

}
