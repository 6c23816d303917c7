/*
 * Lombok data holder for a workflow task notice: the submitter, the target user ids, and the task
 * id, key, name and process instance id.
 */
package com.rallario.a1.cpms.common.model;

import lombok.Data;

import java.util.List;

@Data
public class QyWechatIbpsResultModel {
    // 作者ID
    private String submitAuthorId;

    // 指定的用户列表
    private List<String> userIdList;

    // 任务ID
    private String taskId;

    // 任务KEY
    private String taskKey;

    // 任务名称
    private String taskName;

    // 流程ID
    private String procInstId;
}
