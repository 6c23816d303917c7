package com.rallario.a1.cpms.pmb.pmb01.model;

import java.math.BigDecimal;

import lombok.Data;

/**
 * 制造费用模型
 */
@Data
public class Pmb01_02ResultModel {

    /**
     * 加工类别
     */
    private String processType;
    /**
     * 4M BC
     */
    private String itemno;
    /**
     * 品目名称（生产实绩）
     */
    private String itemName;
    /**
     * 委托加工工场
     */
    private String supplier;
    /**
     * 加工场名
     */
    private String supplierName;
    /**
     * 期间类别
     */
    private String periodType;
    /**
     * 计算方法
     */
    private String calMethod;
    /**
     * 材料成本
     */
    private BigDecimal materialCost;
    /**
     * 其他成本
     */
    private BigDecimal otherCost;
    /**
     * 制造收购
     */
    private BigDecimal itemPrice;
    /**
     * 生效月
     */
    private String effectMonth;
    /**
     * 到期月
     */
    private String endMonth;
    /**
     * 过期标识
     */
    private String expireFlag;
    /**
     * 库存标识
     */
    private String materialFlag;
    /**
     * 备注
     */
    private String remark;
    /**
     * 审核标记
     */
    private String admitFlg;
    /**
     * 客户规格内容-简称
     */
    private String makeLotNo;
}
