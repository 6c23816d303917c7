package com.rallario.a1.cpms.pmb.pmb04.model;

import java.math.BigDecimal;

import lombok.Data;

/**
 * <p>
 * 【機　能】: その他変動原価参照/更新
 * </p>
 *
 *
 */
@Data
public class Pmb04_02ResultModel {

    /**
     * その他変動原価DBID
     */
    private String otherChangeDbid;
    /**
     * 品番
     */
    private String itemno;
    /**
     * 品名
     */
    private String itemName;
    /**
     * 仕入先コード
     */
    private String supplier;
    /**
     * 仕入先名称
     */
    private String supplierName;
    /**
     * 開始年月日
     */
    private String effectYmd;
    /**
     * 終了年月日
     */
    private String expireYmd;
    /**
     * 変動原価改定金額
     */
    private BigDecimal changeAmount;
    /**
     * 備考
     */
    private String remark;
    /**
     * 変動原価算出指定理由
     */
    private String changeReason;
    /**
     * 変動原価科目
     */
    private String changeSubject;
    /**
     * 材料分類
     */
    private String materialClass;
    /**
     * 材質塗装
     */
    private String materialQuality;
    /**
     * 規格
     */
    private String materialStandard;
    /**
     * 素材管理区分
     */
    private String trackRawMaterial;
    /**
     * 計算フラグ
     */
    private String calFlag;

}
