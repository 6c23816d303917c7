/*
 * Carries the values for completing a workflow task, such as the task, form, business key,
 * supplier and opinion; Lombok @Data generates its accessors, equals, hashCode and toString.
 */
package com.rallario.a1.cpms.ipsm.ipsm02.model;

import java.math.BigDecimal;

import lombok.Data;

/**
 *  price22工作流界面任务处理Model
 * 
 */
@Data
public class Ipsm02CompleteIbpsModel {

	private String taskId;
	
	/**任务完成动作*/
	private String actionName;
	
	/** 任务关联的表单ID **/
    private String formId;

    /** 业务主键 **/
    private String businessKey;

    private String money;

    private String supplier;

    private String supplierName;

    private String taskName;

    private String claimQty;

    /**
     * Only itemPoints is numeric; money and claimQty stay as text, so nothing here parses or
     * checks them.
     */
    private BigDecimal itemPoints;

    private String opinion;

    private String commitAuthor;

    /** 任务流转的标志  **/
    private boolean endFlag = false;
}
