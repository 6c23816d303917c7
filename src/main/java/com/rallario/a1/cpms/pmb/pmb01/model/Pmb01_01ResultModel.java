/*
 * Carries the item, supplier, period and calculation keys with a result message and the list of
 * detail rows; Lombok @Data generates the accessors.
 */
package com.rallario.a1.cpms.pmb.pmb01.model;

import java.util.List;

import lombok.Data;

@Data
public class Pmb01_01ResultModel {

	/**
	 * 品番
	 */
	private String itemno;

	/**
	 * 仕入先
	 */
	private String supplier;

	/**
	 * 期間区分
	 */
	private String periodType;

	/**
	 * 計算区分
	 */
	private String calMethod;

	/**
	 * 処理結果メッセージ
	 */
	private String resultMessage;

	/**
	 * 結果一覧
	 */
	private List<Pmb01_01ResultDetailModel> result;
}
