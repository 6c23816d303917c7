package com.rallario.a1.cpms.psc.psc01.model;

import java.math.BigDecimal;

import lombok.Data;

@Data
public class Psc01_02ResultModel {
	// 製程
	private String processType;

	// 品番
	private String itemno;

	private String itemName;

	// 仕入先コード
	private String supplier;

	// 仕入先名称
	private String supplierName;

	// 材料費
	private BigDecimal materialCost;
	// その他費用
	private BigDecimal otherCost;

	// 品番単価
	private BigDecimal itemPrice;

	// 価格発効月
	private String effectMonth;

	// 価格満期月
	private String expireMonth;

	// 備考
	private String remark;

	// 計算方法
	private String calFlag;

	// 承認
	private String admitFlg;

	// 組付LOTNO
	private String makeLotNo;

	// 特殊品番DBID
	private String specialItemnoDbid;

	// 材料分類コード
	private String materialClass;

	// 材料材質コード
	private String materialQuality;

	// 材料規格コード
	private String materialStandard;

	// 原材料品番追跡
	private String trackRawMaterial;
}
