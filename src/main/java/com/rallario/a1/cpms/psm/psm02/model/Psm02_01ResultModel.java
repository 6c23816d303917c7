/*
 * Carries an approval search's criteria, with the commit date range kept as strings, alongside the
 * matching detail rows, an action name, workflow API responses, mail contents and lists of
 * approval numbers and user IDs.
 */
package com.rallario.a1.cpms.psm.psm02.model;

import com.a1.solid.plugins.workflow.ibps.model.IbpsApiResponse;
import com.rallario.a1.cpms.common.mail.model.MailSendContentModel;
import lombok.Data;

import java.util.List;

@Data
public class Psm02_01ResultModel {

	private String siteId;
	private String commitDatetimeFrom;
	private String commitDatetimeTo;
	private String supplier;
	private String approveStatus;
	private String approveNo;
	List<Psm02_01ResultDetailModel> result;
	private String actionName;
	private String supplierNum;
	private List<IbpsApiResponse> response;
	private List<MailSendContentModel> sendContentList;
	private List<String> approveNoEndList;
	private List<String> submitUserId;

}
