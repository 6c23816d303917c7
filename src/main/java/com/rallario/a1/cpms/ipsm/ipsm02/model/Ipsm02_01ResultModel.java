package com.rallario.a1.cpms.ipsm.ipsm02.model;

import com.a1.solid.plugins.workflow.ibps.model.IbpsApiResponse;
import com.rallario.a1.cpms.common.mail.model.MailSendContentModel;

import java.util.List;

import lombok.Data;

/**
 * @Title Ipsm02_01 单据列表画面ResultModel
 * @ClassName Ipsm02_01ResultModel
 * @Description 单据列表画面ResultModel
 */
@Data
public class Ipsm02_01ResultModel {

	/** 事业部机构 */
	private String siteId;
	/** 用户ID */
	private String userId;
	/** 用户名称 */
	private String userName;

	/** 单据ID */
	private String formId;
	/** 价格录入截止时间 */
	private String priceMakeDatetimeTo;
	/** 供应商 */
	private String supplier;
	/** 审批状态 */
	private String approveStatus;
	/** 信息model */
	List<Ipsm02CompleteIbpsModel> completeModelList;
	/** 表格detail */
	List<Ipsm02_01ResultDetailModel> result;
	/** 操作 */
	private String operation;
	/** 供应商总数量 */
	private String supplierNum;
	/** 流程提交响应数据 */
	private List<IbpsApiResponse> response;
	/** 邮件发送List */
	private List<MailSendContentModel> sendContentList;
	/** 未审批用户 */
	private List<String> approveNoEndList;
	/** 已提交用户 */
	private List<String> submitUserId;

}
