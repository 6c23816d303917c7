// Stand-in for the maker's framework (not served by any registry): a request to the workflow server.
package com.a1.solid.plugins.workflow.ibps.model;

import lombok.Data;

@Data
public class IbpsRequestModel {

    private String formId;

    private String businessKey;

    private String procInstId;

    private String taskId;

    private String actionName;

    private String opinion;

    private String reason;
}
