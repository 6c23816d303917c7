package com.rallario.a1.cpms.ipsm.ipsm02.model;

import lombok.Data;

/**
 * Ipsm02_02 审批画面ResultModel
 */
@Data
public class Ipsm02_02ResultModel {

	/** 事业部机构 */
	private String siteId;
	/** 供应商 */
	private String supplier;
	/** 审批编号 */
	private String hdApproveNo;

}
