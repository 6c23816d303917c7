/*
 * Carries a calculation period's From and To bounds as plain strings.
 */
package com.rallario.a1.cpms.psr.psr01.model;

import lombok.Data;

@Data
public class Psr01_01ResultModel {
	/**
	 * 算出期間From
	 */
	private String hdCalPeriodFrom;

	/**
	 * 算出期間To
	 */
	private String hdCalPeriodTo;

}
