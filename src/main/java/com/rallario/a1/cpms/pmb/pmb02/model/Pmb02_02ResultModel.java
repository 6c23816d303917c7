package com.rallario.a1.cpms.pmb.pmb02.model;

import java.math.BigDecimal;

import lombok.Data;

/**
 * Lombok generates accessors, equals, hashCode and toString over all fields. Setters do no checks,
 * and unset fields stay null.
 */
@Data
public class Pmb02_02ResultModel {

    // 处理类别
    private String processType;
    // 客户件号
    private String itemno;
    // 品名
    private String itemName;
    // 供应商
    private String supplier;
    // 供应商名称
    private String supplierName;
    // 有效年月标识
    private String periodFlag;
    // 计算期间类别
    private String periodType;
    // 计算期间
    private String calMethod;
    // 有效开始年月
    private String startMonth;
    // 有效结束年月
    private String endMonth;
    // 无期限标识
    private String expireFlag;
    // 品目单价
    private BigDecimal itemPrice;
    // 其他费用 Other 1
    private BigDecimal otherCost;
    // 其他费用 Other 2
    private BigDecimal reOtherCost;

    /**
     * Generated equals compares BigDecimal fields with equals, which counts scale, so 1.0 and 1.00
     * make two results unequal.
     */
    private BigDecimal moldCost;

    // 材质分类
    private String materialClass;
    // 品质
    private String materialQuality;
    // 规格
    private String materialStandard;
    // RM追溯对象
    private String trackRawMaterial;
    // RM价格
    private BigDecimal materialCost;
    // 单价有效开始年月
    private String effectMonth;
    // 单价有效结束年月
    private String expireMonth;
    // 备注
    private String remark;
    // RM管理品目
    private String materialFlag;
    // RM管理品目对应物料品目
    private String materialRelationDbid;
    // 新品标识
    private String newItemFlag;

    // 审批对象标记
    private String admitFlg;

    // 变化理由
    private String changeReason;

}
