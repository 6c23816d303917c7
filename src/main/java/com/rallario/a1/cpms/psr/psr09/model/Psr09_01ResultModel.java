/*
 * Carries the query filters (site, commit time range, approval status) and the matching rows.
 */
package com.rallario.a1.cpms.psr.psr09.model;

import java.util.List;

import lombok.Data;

/**
 * 返回参数
 */
@Data
public class Psr09_01ResultModel {

	private String siteId;
	private String commitDatetimeFrom;
	private String commitDatetimeTo;
	private String approveStatus;
	List<Psr09_01ResultDetailModel> result;
}
