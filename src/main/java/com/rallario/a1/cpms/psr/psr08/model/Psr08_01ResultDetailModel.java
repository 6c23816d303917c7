/*
 * Holds one row of a price change result: item and supplier codes and names, the contract number,
 * the new and latest change reasons, the new unit price with its effect and expiry days, the
 * contract period, and ranking and count figures.
 */
package com.rallario.a1.cpms.psr.psr08.model;

import java.math.BigDecimal;

import lombok.Data;

@Data
public class Psr08_01ResultDetailModel {
    /**
     * rowNum
     */
    private String rowNum;
    /**
     * 物料编码
     */
    private String itemno;
    /**
     * 品名
     */
    private String itemName;
    /**
     * 供应商代码
     */
    private String supplier;
    /**
     * 供应商名
     */
    private String supplierName;
    /**
     * 合约号
     */
    private String contractNo;
    /**
     * 变更原因 - 新
     */
    private String newChangeReason;
    /**
     * 最近一次实际变更原因
     */
    private String changeReason;
    /**
     * 变更单价
     */
    private BigDecimal newPrice;
    /**
     * 新价格生效日 - 新
     */
    private String newEffectYmd;
    /**
     * 新价格失效日 - 新
     */
    private String newExpireYmd;

    /**
     * 合约生效日
     */
    private String effectYmd;
    /**
     * 合约失效日
     */
    private String expireYmd;
    /**
     * 价格期段
     */
    private String periodType;
    /**
     * 排名
     */
    private Integer rank;
    /**
     * 可用期间
     */
    private String effectPeriod;
    /**
     * 达成份数最大值
     */
    private Integer maxCount;
    /**
     * 当前数量
     */
    private String priceTotal;
}
