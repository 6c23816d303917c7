package com.rallario.a1.cpms.psr.psr02.model;

import lombok.Data;

/**
 * 単価変更依頼実行承認 明細検索結果Model
 *
 */

@Data
public class Psr02_01ResultDetailModel {

    /** Itemno */
    private String itemno;

    /** 物品名 */
    private String itemName;

    /** 供给商code */
    private String supplier;

    /** 供给商名 */
    private String supplierName;

    /** 单价变更代码 */
    private String maxSerialNo;

    /** 承认完了日時 */
    private String approvalFinishDatetime;

    /** 单价变更理由 */
    private String changeReason;

    /** 变更前单价 */
    private String beforePrice;

    /** 变更后单价 */
    private String afterPrice;

    /** 变更差额 */
    private String changePrice;

    /** 生效月份 */
    private String effectMonth;

    /** 生效日 */
    private String effectYmd;

    /** remark */
    private String remark;

    /** 别紙添付フラグ */
    private String fileFlag;

    /** priceChangeDbid */
    private String priceChangeDbid;

    /** 变更担当 */
    private String commitAuthor;

    /** 小数位 */
    private String digits;

    /** 表示順 */
    private int rowNo;

}
