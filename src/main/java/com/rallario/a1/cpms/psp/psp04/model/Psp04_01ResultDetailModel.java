package com.rallario.a1.cpms.psp.psp04.model;

import lombok.Data;

/**
 * 契約検索結果詳細Modelクラス
 * <dl>
 * <dt>機能概要
 * <dd>詳細情報
 * </dl>
 *
 */
@Data
public class Psp04_01ResultDetailModel {
	/*
	 * 契約番号
	 */
	private String contractNo;

	/*
	 * 取引先コード
	 */
	private String supplier;

	/*
	 * 取引先名
	 */
	private String supplierName;

	/*
	 * 捺印ステータス
	 */
	private String useSealStatus;

	/*
	 * 確認日時
	 */
	private String supplierConfirmDatetime;

	/*
	 * 申請日時
	 */
	private String applyDatetime;

	/*
	 * 申請者
	 */
	private String applicant;
	/**
	 * 返却日时
	 */
	private String useSealDatetime;

	/**
	 * 取引先担当者
	 */
	private String useSealAuthor;

	/**
	 * 取引先确认状态
	 */
	private String supplierConfirmStatus;

	/**
	 * 申請状態
	 */
	private String applicationStatus;
	/*
	* チェックボックス
	*/
	private boolean checked;

	/*
	* 番号
	*/
	private int rowNo;

}
