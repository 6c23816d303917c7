/*
 * Holds one detail row of the supplier change-history report as string fields plus a row number;
 * Lombok's @Data generates getters, setters, equals, hashCode and toString.
 */
package com.rallario.a1.cpms.psr.psr03.model;

import lombok.Data;

/**
 * 変更履歴照会（仕入先）レポート画面Model（明細1行）
 */
@Data
public class Psr03_01ResultDetailModel {
	
	private String supplier;
	private String supplierName;
	private String itemPoints;
	private String contractNo;
	private String contractCreateAuthor;
	private String supplierConfirmDatetime;
	private String applyDatetime;
	private String applicant;
	private String useSealDatetime;
	private String useSealAuthor;
	private String contractReturnDatetime;
	private String commitDatetime;
	private String newApproveDatetime;
	private String contractCreateDatetime;
	private String carryAuthor;
	/**
	 * Primitive int, so it reads 0 until a caller sets it.
	 */
	private int rowNo;
	private String changeReason;
}
