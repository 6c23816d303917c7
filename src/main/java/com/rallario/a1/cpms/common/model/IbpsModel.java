package com.rallario.a1.cpms.common.model;

import lombok.Data;

/**
 * 流程待办任务
 */
@Data
public class IbpsModel {
    // 业务KEY
    private String businessKey;

    // 任务ID
    private String taskId;

    // 节点ID
    private String nodeId;

    // 表单ID
    private String formId;
}
