package com.rallario.a1.cpms.ipsm.ipsm02.model;

import com.fasterxml.jackson.annotation.JsonFormat;

import java.math.BigDecimal;
import java.time.LocalDateTime;

import lombok.Data;

/**
 * @Title Ipsm02_02画面用 ResultDetailModel
 * @ClassName Ipsm02_02ResultDetailModel
 * @Description Ipsm02_02画面用 ResultDetailModel
 */
@Data
public class Ipsm02_02ResultDetailModel {

	/** 供应商 */
	private String supplier;

	/** 供应商名称 */
	private String supplierName;

	/** 商品平均点数 */
	private BigDecimal itemPoints;

	/** 价格发送标志名称 */
	private String submitFlagName;

	/** 审批状态名称 */
	private String approveNo;

	/** 采购案完了时间 */
	@JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss")
	private LocalDateTime commitDatetime;

	/** 采购案完了人员ID */
	private String commitAuthor;

	/** 采购案完了人员名称 */
	private String commitName;

	/** 价格提交用户ID */
	private String purchaseUserId;

	/** 价格提交时间 */
	@JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss")
	private LocalDateTime purchaseConfirmDatetime;

	/** 审议人员ID */
	private String userId;

	/** 审议人员名称 */
	private String userName;

	/** 活动名称 */
	private String actionName;

	/** 任务key */
	private String taskKey;

	/** 意见 */
	private String opinion;

	/** 同意标志 */
	private String approveFlag;

	/** 节点操作状态 */
	private String accomplishType;

}
