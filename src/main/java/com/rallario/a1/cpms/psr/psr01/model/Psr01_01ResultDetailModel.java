/*
 * Holds one result row of a metric setting list. It carries a calculation section number, metric
 * item names for the monthly and 3-, 6- and 12-month adjustment periods, material names for the
 * monthly, 3- and 6-month periods, and who last updated the row and when.
 */
package com.rallario.a1.cpms.psr.psr01.model;

import java.time.LocalDateTime;

import lombok.Data;

@Data
public class Psr01_01ResultDetailModel {

	/**
	 * 算出区分番号
	 */
	private String calSectionNo;

	/**
	 * 月間メトリクス項目
	 */
	private String monthItem;

	/**
	 * 3月調整期_期首メトリクス項目
	 */
	private String quaStartMonthItem;

	/**
	 * 3月調整期_期末メトリクス項目
	 */
	private String quaEndMonthItem;

	/**
	 * 6月調整期_期首メトリクス項目
	 */
	private String halfStartMonthItem;

	/**
	 * 6月調整期_期末メトリクス項目
	 */
	private String halfEndMonthItem;

	/**
	 * 12月調整期_期首メトリクス項目
	 */
	private String yearStartMonthItem;

	/**
	 * 12月調整期_期末メトリクス項目
	 */
	private String yearEndMonthItem;

	/**
	 * 月間メトリクス素材
	 */
	private String monthMaterial;

	/**
	 * 3月調整期_期首メトリクス素材
	 */
	private String quaStartMonthMaterial;

	/**
	 * 3月調整期_期末メトリクス素材
	 */
	private String quaEndMonthMaterial;

	/**
	 * 6月調整期_期首メトリクス素材
	 */
	private String halfStartMonthMaterial;

	/**
	 * 6月調整期_期末メトリクス素材
	 */
	private String halfEndMonthMaterial;

	/**
	 * 更新者
	 */
	private String updateAuthor;

	/**
	 * 更新日時
	 */
	private LocalDateTime updateDatetime;

	/**
	 * 行番号
	 */
	private int rowNo;

	/**
	 * ダウンロード用更新日時
	 */
	private String updateDatetimeDown;

}
