/*
 * Builds HTML notification mails for part price approval, contract generation and invalidation,
 * mold expiry, supplier and GM contract reminders, nighttime processing and new products, and
 * hands each one to IMailSendLogic. Each notice method follows the same path: it reads the sender
 * address through getMailConfigModel, finds recipients through mailSendLogic, and picks a subject
 * through getMailTitle. Then, for each recipient with a non-empty email, it builds a body string
 * into a map keyed "title", "roleName", "productString" and sometimes "status", and calls execute
 * once per recipient. An exception inside the try sets massageId "err_code" on the returned model,
 * and calls already made to execute for earlier recipients stay made.
 */
package com.rallario.a1.cpms.common.mail.service;

import com.a1.solid.base.util.StringUtils;
import com.a1.solid.plugins.workflow.ibps.model.IbpsApiResponse;
import com.rallario.a1.cpms.common.mail.logic.IMailSendLogic;
import com.rallario.a1.cpms.common.mail.model.MailConfigModel;
import com.rallario.a1.cpms.common.mail.model.MailDataModel;
import com.rallario.a1.cpms.common.mail.model.MailMassageModel;
import com.rallario.a1.cpms.common.mail.model.MailSendContentModel;
import com.rallario.a1.cpms.common.mail.model.MailSendTargetModel;
import com.rallario.a1.cpms.common.model.QyWechatIbpsResultModel;
import com.rallario.a1.cpms.common.utils.DropdownListUtil;
import com.rallario.a1.cpms.common.utils.QyWechatUtils;
import com.rallario.a1.cpms.common.utils.SupplierNameUtil;
import com.rallario.a1.cpms.psp.psp01.model.Psp01_01ResultDetailModel;
import com.rallario.a1.cpms.psp.psp03.model.Psp03_01ResultDetailModel;
import com.rallario.a1.cpms.pzt.pzt03.model.Pzt03_01ResultDetailModel;
import com.rallario.a1.cpms.pzt.pzt05.model.Pzt05_01ResultDetailModel;
import com.rallario.a1.cpms.pzt.pzt06.model.Pzt06_01ResultDetailModel;
import com.rallario.a1.plugins.userauth.model.UserModel;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.inject.Inject;

import org.apache.commons.collections4.map.HashedMap;
import org.springframework.stereotype.Component;

/**
 * Spring bean whose only fields are injected collaborators; every value built while sending lives
 * in local variables, so calls share no state through this object.
 */
@Component
public class MailDomainService {

	/**
	 * Resolves recipients (by user code, user id, role, supplier or nighttime user list) and
	 * performs the actual send through execute.
	 */
	@Inject
	IMailSendLogic mailSendLogic;
	/**
	 * Source of the per-site key/value lists read here: "C0006" for the sender, "C0008" for
	 * subjects and "CONTRACT_STATUS" for contract status labels.
	 */
	@Inject
	private DropdownListUtil dropdownListUtil;
	/**
	 * Maps a supplier code to its name, used as the "roleName" greeting in supplier-facing mails.
	 */
	@Inject
	private SupplierNameUtil supplierNameUtil;
	/**
	 * Parses the workflow response so the approval notice can read the task key, task name and
	 * next approver ids.
	 */
	@Inject
	private QyWechatUtils qyWechatUtils;

	/**
	 * 部品价格审批通知 邮件（退回、审批中、审批完了）
	 */
	public MailMassageModel partPriceApprovalNotice(List<MailSendContentModel> sendContentList, IbpsApiResponse response,
			String siteId, String operation, List<String> submitUserId) {
		// Stays without a massageId unless the catch below sets "err_code".
		MailMassageModel mailMassageModel = new MailMassageModel();
		List<String> userIdList = new ArrayList<>();
		// Parsed before the try, so a failure here propagates to the caller instead of producing
		// "err_code"; the parsed result is read again when the body text is chosen.
		QyWechatIbpsResultModel resultModel = qyWechatUtils.AnalysisIbpsJson(response);
		try {
			MailConfigModel configModel = getMailConfigModel(siteId);
			String subject = "";
			String subjectEnd = "";
			List<MailSendTargetModel> mailSendTargetModelList = null;
			List<MailSendTargetModel> mailSendTargetModelListEnd = new ArrayList<>();
			// Three recipient cases: on "oppose" the submitters get a returned notice; on task key
			// "99" the submitters get a finished notice and a second mail goes to the
			// CPMSAPPROVER001 role; otherwise the next approvers named by the workflow get a
			// pending notice.
			if (StringUtils.equals(operation, "oppose")) {
				userIdList = submitUserId;
				mailSendTargetModelList = mailSendLogic.getUserInfoByUserCodeId(siteId, userIdList);
				subject = getMailTitle(siteId, "partPriceApprovalNoticeOppose");
			} else {
				// Task key "99" marks the finished case; only this branch fills
				// mailSendTargetModelListEnd and subjectEnd, which the second loop depends on.
				if (StringUtils.equals(resultModel.getTaskKey(), "99")) {
					userIdList = submitUserId;
					mailSendTargetModelList = mailSendLogic.getUserInfoByUserCodeId(siteId, userIdList);
					subject = getMailTitle(siteId, "partPriceApprovalNoticeAgreeEnd");
					mailSendTargetModelListEnd = mailSendLogic.getUserInfoByRoleCd(siteId, "CPMSAPPROVER001");
					subjectEnd = getMailTitle(siteId, "itemPriceContractWaitGenerate");
				} else {
					// The next approvers come as user ids from the workflow, so they are looked up
					// with getUserInfoByUserId rather than by user code.
					userIdList = resultModel.getUserIdList();
					mailSendTargetModelList = mailSendLogic.getUserInfoByUserId(userIdList);
					subject = getMailTitle(siteId, "partPriceApprovalNoticeAgree");
				}
			}

			// Recipients without an email are skipped silently; each remaining recipient gets a
			// separate mail with a one-element To list.
			for (MailSendTargetModel mailSendTargetModel : mailSendTargetModelList) {
				if (!StringUtils.isEmpty(mailSendTargetModel.getSendtoUserEmail())) {
					List<String> addrList = new ArrayList<String>();
					addrList.add(mailSendTargetModel.getSendtoUserEmail());
					String[] toList = new String[addrList.size()];
					addrList.toArray(toList);
					Map<String, Object> sendMailData = new HashedMap();
					String productString = "";
					int number = 0;
					// Every timestamp in the body is the time the mail is built, not a time taken
					// from the content rows.
					SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					for (MailSendContentModel sendContentModel : sendContentList) {
						// Only rows whose commit author equals this recipient's user code are
						// listed, so each recipient sees just their own rows; a recipient who
						// matches no row still gets a mail with a count of 0.
						if (StringUtils.equals(mailSendTargetModel.getSendtoUserCd(),
								sendContentModel.getCommitAuthor())) {
							String opinion = sendContentModel.getOpinion();
							// A blank opinion is printed as an empty string instead of being
							// passed to htmlEscape as it is.
							if (StringUtils.isBlankText(opinion)) {
								opinion = "";
							}
							// Supplier code and name go through htmlEscape; item points are
							// concatenated without escaping.
							productString = productString + "<br>&nbsp;&nbsp;&nbsp;&nbsp;厂家编号: "
									+ htmlEscape(sendContentModel.getSupplier()) + "<br>&nbsp;&nbsp;&nbsp;&nbsp;厂家名称: "
									+ htmlEscape(sendContentModel.getSupplierName()) + "<br>&nbsp;&nbsp;&nbsp;&nbsp;部品点数: "
									+ sendContentModel.getItemPoints() + "<br>";
							// The same person field is labelled as the returner for "oppose" and
							// as the previous executor otherwise, matching the two subjects chosen
							// above.
							if (StringUtils.equals(operation, "oppose")) {
								productString = productString + "&nbsp;&nbsp;&nbsp;&nbsp;退回者: "
										+ htmlEscape(sendContentModel.getPurchaseUserName()) + "<br>&nbsp;&nbsp;&nbsp;&nbsp;退回时间: "
										+ df.format(new Date()) + "<br>";
							} else {
								productString = productString + "&nbsp;&nbsp;&nbsp;&nbsp;前一位执行者: "
										+ htmlEscape(sendContentModel.getPurchaseUserName()) + "<br>&nbsp;&nbsp;&nbsp;&nbsp;执行时间: "
										+ df.format(new Date()) + "<br>";
							}
							productString = productString + "&nbsp;&nbsp;&nbsp;&nbsp;批注: " + htmlEscape(opinion) + "<br>";
							// Counts matched rows only; the head text below needs this count,
							// which is why it is built after the loop.
							number++;
						}
					}
					// With two matching rows the head reads "以下有2个厂家的部品价格" followed by the
					// case-specific ending chosen below.
					String headText = "&nbsp;&nbsp;&nbsp;&nbsp;以下有" + number + "个厂家的部品价格";
					// The greeting is the recipient's own name for returned and finished mails,
					// but the workflow task name for pending approvers.
					if (StringUtils.equals(operation, "oppose")) {
						sendMailData.put("roleName", mailSendTargetModel.getSendtoUserNm());
						headText = headText + "已被退回，请进行处理，谢谢!";
					} else {
						if (StringUtils.equals(resultModel.getTaskKey(), "99")) {
							sendMailData.put("roleName", mailSendTargetModel.getSendtoUserNm());
							headText = headText + "已审批完了，请知悉!";
						} else {
							sendMailData.put("roleName", resultModel.getTaskName());
							headText = headText + "等待你审批，请进行处理，谢谢!";
						}
					}
					// The head text is prepended only now because the count is known only once the
					// loop has finished.
					productString = headText + "<br>" + productString;
					sendMailData.put("title", StringUtils.toString(subject));
					sendMailData.put("productString", productString);
					String templateName = "part_price_approval_notice.html";
					MailDataModel modelData = new MailDataModel();
					modelData.setSiteId(siteId);
					modelData.setSubject(subject);
					modelData.setTemplateFile(templateName);
					modelData.setSendMailData(sendMailData);
					modelData.setToList(toList);
					// One execute call per recipient, all sharing the same sender config loaded at
					// the start.
					mailSendLogic.execute(modelData, configModel);
				}
			}
			// Empty unless the task key was "99", so in the other cases this loop sends nothing.
			for (MailSendTargetModel mailSendTargetModel : mailSendTargetModelListEnd) {
				if (!StringUtils.isEmpty(mailSendTargetModel.getSendtoUserEmail())) {
					List<String> addrList = new ArrayList<String>();
					addrList.add(mailSendTargetModel.getSendtoUserEmail());
					String[] toList = new String[addrList.size()];
					addrList.toArray(toList);
					Map<String, Object> sendMailData = new HashedMap();
					String productString = "";
					int number = 0;
					SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					// Unlike the first loop, every row is listed here whatever its author, with
					// supplier code, approval number and the current time.
					for (MailSendContentModel sendContentModel : sendContentList) {
						productString = productString + "<br>&nbsp;&nbsp;&nbsp;&nbsp;厂家编号: "
								+ htmlEscape(sendContentModel.getSupplier()) + "<br>&nbsp;&nbsp;&nbsp;&nbsp;审批完了时间: "
								+ df.format(new Date()) + "<br>&nbsp;&nbsp;&nbsp;&nbsp;审核编号: "
								+ htmlEscape(sendContentModel.getApproveNo()) + "<br>";
						number++;
					}
					// With three rows the head reads "以下3个厂家的采购品价格合同已审批完了,请生成合同编号".
					productString = "&nbsp;&nbsp;&nbsp;&nbsp;以下" + number + "个厂家的采购品价格合同已审批完了,请生成合同编号<br>" + productString;
					String roleName = mailSendTargetModel.getSendtoUserName();
					sendMailData.put("roleName", StringUtils.toString(roleName));
					sendMailData.put("title", StringUtils.toString(subjectEnd));
					sendMailData.put("productString", productString);
					String templateName = "part_price_approval_notice.html";
					MailDataModel modelData = new MailDataModel();
					modelData.setSiteId(siteId);
					modelData.setSubject(subjectEnd);
					modelData.setTemplateFile(templateName);
					modelData.setSendMailData(sendMailData);
					modelData.setToList(toList);
					mailSendLogic.execute(modelData, configModel);
				}
			}
		} catch (Exception e) {
			String code = "err_code";
			mailMassageModel.setMassageId(code);
		}
		return mailMassageModel;
	}

	/**
	 * 合同生成及作废通知 邮件
	 */
	public MailMassageModel contractGenerateAndInvalid(Psp01_01ResultDetailModel emailModel, String siteId) {

		MailMassageModel mailMassageModel = new MailMassageModel();
		try {
			// The recipients are the users registered under the single supplier code on the
			// contract.
			MailConfigModel configModel = getMailConfigModel(siteId);
			String subject = "";
			List<String> userCodeIdList = new ArrayList<>();
			userCodeIdList.add(emailModel.getSupplier());

			List<MailSendTargetModel> mailSendTargetModelList = mailSendLogic.getUserInfoBySupplieId(siteId,
					userCodeIdList);

			// Loaded only for the invalidation case; the else branch further down is its only
			// reader, so both branches must keep testing the same flag.
			Map<String, String> contractStatusMap = null;
			if (emailModel.isStatusFlag()) {
				subject = getMailTitle(siteId, "itemPriceContractGenerate");
			} else {
				contractStatusMap = dropdownListUtil.getDropDownList(siteId, "CONTRACT_STATUS");
				subject = getMailTitle(siteId, "itemPriceContractInvalid");
			}
			for (MailSendTargetModel mailSendTargetModel : mailSendTargetModelList) {
				if (!StringUtils.isEmpty(mailSendTargetModel.getSendtoUserEmail())) {
					List<String> addrList = new ArrayList<String>();
					addrList.add(mailSendTargetModel.getSendtoUserEmail());
					String[] toList = new String[addrList.size()];
					addrList.toArray(toList);
					Map<String, Object> sendMailData = new HashedMap();
					String productString = "";
					String status = "";
					// Formats with hours, minutes and seconds, so a null or date-only creation
					// value throws and the catch turns it into "err_code".
					DateTimeFormatter dateTimeFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
					productString = productString + "&nbsp;&nbsp;&nbsp;&nbsp;合同编号: " + htmlEscape(emailModel.getContractNo())
							+ "<br>&nbsp;&nbsp;&nbsp;&nbsp;部品点数: " + emailModel.getItemPoints()
							+ "<br>&nbsp;&nbsp;&nbsp;&nbsp;生成时间: "
							+ dateTimeFormatter.format(emailModel.getContractCreateDatetime()) + "<br>";
					if (emailModel.isStatusFlag()) {
						productString = productString + "&nbsp;&nbsp;&nbsp;&nbsp;备注: " + htmlEscape(emailModel.getRemark())
								+ "<br>";
						status = "已生成，请进行处理";
					} else {
						// The remark for an invalidated contract is the status label looked up
						// from "CONTRACT_STATUS"; it is not escaped, and a code missing from the
						// map prints as "null".
						productString = productString + "&nbsp;&nbsp;&nbsp;&nbsp;备注: "
								+ contractStatusMap.get(emailModel.getContractStatus()) + "<br>";
						status = "已作废，请知悉";
					}
					sendMailData.put("title", StringUtils.toString(subject));
					// The greeting is the supplier name looked up by the contract's supplier code,
					// the same for every recipient of this supplier.
					sendMailData.put("roleName", supplierNameUtil
							.getSupplierNameList(emailModel.getSupplier(), siteId).get(emailModel.getSupplier()));
					// Only this notice fills "status", with a "generated" or "invalidated" phrase
					// that the item_price_contract.html template receives.
					sendMailData.put("status", status);
					sendMailData.put("productString", productString);
					String templateName = "item_price_contract.html";
					MailDataModel modelData = new MailDataModel();
					modelData.setSiteId(siteId);
					modelData.setSubject(subject);
					modelData.setTemplateFile(templateName);
					modelData.setSendMailData(sendMailData);
					modelData.setToList(toList);
					mailSendLogic.execute(modelData, configModel);
				}
			}
		} catch (Exception e) {
			String code = "err_code";
			mailMassageModel.setMassageId(code);
		}
		return mailMassageModel;
	}

	/**
	 * 模具到期部品价格确认 邮件
	 */
	public MailMassageModel moldExpirationEmail(List<Pzt03_01ResultDetailModel> emailModel, String siteId) {
		MailMassageModel mailMassageModel = new MailMassageModel();
		try {
			MailConfigModel configModel = getMailConfigModel(siteId);
			String subject = "";
			List<MailSendTargetModel> mailSendTargetModelList = null;

			// Every holder of role CPMSAPPROVER001 with an email is notified about the whole list
			// of mold-expired items.
			mailSendTargetModelList = mailSendLogic.getUserInfoByRoleCd(siteId, "CPMSAPPROVER001");
			subject = getMailTitle(siteId, "moldExpiration");

			for (MailSendTargetModel mailSendTargetModel : mailSendTargetModelList) {
				if (!StringUtils.isEmpty(mailSendTargetModel.getSendtoUserEmail())) {
					String roleNm = mailSendTargetModel.getSendtoUserNm();
					List<String> addrList = new ArrayList<String>();
					addrList.add(mailSendTargetModel.getSendtoUserEmail());
					String[] toList = new String[addrList.size()];
					addrList.toArray(toList);
					Map<String, Object> sendMailData = new HashedMap();
					String productString = "";
					int number = 0;
					// Item number and supplier are listed for every row, so the count in the head
					// text equals the list size; with 4 rows it reads "以下有4个部品的模具到期".
					for (Pzt03_01ResultDetailModel sendContentModel : emailModel) {
						productString = productString + "<br>&nbsp;&nbsp;&nbsp;&nbsp;部品件号: " + htmlEscape(sendContentModel.getItemno())
								+ "<br>&nbsp;&nbsp;&nbsp;&nbsp;厂家编号: " + htmlEscape(sendContentModel.getSupplier()) + "<br>";
						number++;
					}
					String headText = "&nbsp;&nbsp;&nbsp;&nbsp;以下有" + number
							+ "个部品的模具到期，价格已作成，请确认！没问题的话，请提交审批，谢谢!";
					String roleName = mailSendTargetModel.getSendtoUserName();
					sendMailData.put("roleName", StringUtils.toString(roleName));
					productString = headText + "<br>" + productString;
					sendMailData.put("title", StringUtils.toString(subject));
					sendMailData.put("productString", productString);
					String templateName = "part_price_approval_notice.html";
					MailDataModel modelData = new MailDataModel();
					modelData.setSiteId(siteId);
					modelData.setSubject(subject);
					modelData.setTemplateFile(templateName);
					modelData.setSendMailData(sendMailData);
					modelData.setToList(toList);
					mailSendLogic.execute(modelData, configModel);
				}
			}
		} catch (Exception e) {
			String code = "err_code";
			mailMassageModel.setMassageId(code);
		}
		return mailMassageModel;
	}

	/**
	 * 部品价格合同厂家已确认 邮件
	 * @param resultDetailModelList
	 * @param siteId
	 * @return
	 */
	public MailMassageModel contractProcessEmail(List<Psp03_01ResultDetailModel> resultDetailModelList,
			String siteId) {
		MailMassageModel mailMassageModel = new MailMassageModel();
		try {
			MailConfigModel configModel = getMailConfigModel(siteId);
			String subject = "";
			List<MailSendTargetModel> mailSendTargetModelList = null;

			// The same approver role is notified once suppliers have confirmed the listed
			// contracts.
			mailSendTargetModelList = mailSendLogic.getUserInfoByRoleCd(siteId, "CPMSAPPROVER001");
			subject = getMailTitle(siteId, "contractProcess");

			for (MailSendTargetModel mailSendTargetModel : mailSendTargetModelList) {
				if (!StringUtils.isEmpty(mailSendTargetModel.getSendtoUserEmail())) {
					String roleNm = mailSendTargetModel.getSendtoUserNm();
					List<String> addrList = new ArrayList<String>();
					addrList.add(mailSendTargetModel.getSendtoUserEmail());
					String[] toList = new String[addrList.size()];
					addrList.toArray(toList);
					Map<String, Object> sendMailData = new HashedMap();
					String productString = "";
					for (Psp03_01ResultDetailModel sendContentModel : resultDetailModelList) {
						// Contract number is escaped; item points and the supplier confirm time
						// are concatenated as they are, through their string form.
						productString = productString + "<br>&nbsp;&nbsp;&nbsp;&nbsp;合同编号: " + htmlEscape(sendContentModel.getContractNo())
								+ "<br>&nbsp;&nbsp;&nbsp;&nbsp;部品点数: " + sendContentModel.getItemPoints()
								+ "<br>&nbsp;&nbsp;&nbsp;&nbsp;厂家确认时间: " + sendContentModel.getSupplierConfirmDatetime() + "<br>";
					}
					// The head text is fixed and carries no count, unlike the other list notices.
					String headText = "&nbsp;&nbsp;&nbsp;&nbsp;CJYM的采购部品价格合同厂家已确认，请进行系统合同确认，谢谢!";
					String roleName = mailSendTargetModel.getSendtoUserName();
					sendMailData.put("roleName", StringUtils.toString(roleName));
					productString = headText + "<br>" + productString;
					sendMailData.put("title", StringUtils.toString(subject));
					sendMailData.put("productString", productString);
					String templateName = "part_price_approval_notice.html";
					MailDataModel modelData = new MailDataModel();
					modelData.setSiteId(siteId);
					modelData.setSubject(subject);
					modelData.setTemplateFile(templateName);
					modelData.setSendMailData(sendMailData);
					modelData.setToList(toList);
					mailSendLogic.execute(modelData, configModel);
				}
			}
		} catch (Exception e) {
			String code = "err_code";
			mailMassageModel.setMassageId(code);
		}
		return mailMassageModel;
	}

	   /**
		 * 部品价格合同GM确认 邮件
		 * @param resultDetailModelList
		 * @param siteId
		 * @return
		 */

		public MailMassageModel Pzt05ToGm(List<Pzt05_01ResultDetailModel> resultDetailModelList, String siteId,String gmUserId,String userType,String mailType) {
			MailMassageModel mailMassageModel = new MailMassageModel();
			try {
				MailConfigModel configModel = getMailConfigModel(siteId);
				String subject = "";
				List<String> userIdList = new ArrayList<>();
				// The To list is the single GM user code passed in; the CC list is decided
				// separately by userType.
				userIdList.add(gmUserId);
				List<MailSendTargetModel> mailSendTargetModelList = mailSendLogic.getUserInfoByUserCodeId(siteId, userIdList);
				// 获取CC
				List<MailSendTargetModel> mailSendCCModelList = new ArrayList<MailSendTargetModel>();
				// userType "0" copies holders of APPROVER105 and APPROVER106, "1" copies
				// APPROVER002, and any other value leaves the CC list empty.
				if (StringUtils.equals(userType, "0")) {
					mailSendCCModelList = mailSendLogic.getUserInfoByRoleCd(siteId, "APPROVER105");
					mailSendCCModelList.addAll(mailSendLogic.getUserInfoByRoleCd(siteId, "APPROVER106"));
				}else if(StringUtils.equals(userType, "1")) {
					mailSendCCModelList = mailSendLogic.getUserInfoByRoleCd(siteId, "APPROVER002");
				}
				String[] ccList = null;
				// Collecting into a set removes duplicate addresses, so a person holding both
				// copied roles is copied once; the order of the resulting array is not fixed.
				Set<String> ccSet = new HashSet<>();
				for (MailSendTargetModel mailSendTargetModel : mailSendCCModelList) {
					if (!StringUtils.isEmpty(mailSendTargetModel.getSendtoUserEmail())) {
						ccSet.add(mailSendTargetModel.getSendtoUserEmail());
					}
				}
				// Built once and attached to every mail sent in the loop below.
				ccList = new String[ccSet.size()];
				ccSet.toArray(ccList);
				subject = getMailTitle(siteId, "itemPriceContractWaitConfirmGm");

				for (MailSendTargetModel mailSendTargetModel : mailSendTargetModelList) {
					if (!StringUtils.isEmpty(mailSendTargetModel.getSendtoUserEmail())) {
						String roleNm = mailSendTargetModel.getSendtoUserNm();
						List<String> addrList = new ArrayList<String>();
						addrList.add(mailSendTargetModel.getSendtoUserEmail());
						String[] toList = new String[addrList.size()];
						addrList.toArray(toList);
						Map<String, Object> sendMailData = new HashedMap();
						String productString = "";
						int number = 0;
						for (Pzt05_01ResultDetailModel sendContentModel : resultDetailModelList) {
							productString = productString + "<br>&nbsp;&nbsp;&nbsp;&nbsp;厂家编号: " + htmlEscape(sendContentModel.getSupplier())+"&nbsp;&nbsp;&nbsp;&nbsp;" + htmlEscape(sendContentModel.getSupplierNameAbbr())
									+ "<br>&nbsp;&nbsp;&nbsp;&nbsp;合同编号: " + htmlEscape(sendContentModel.getContractNo())
									+ "<br>&nbsp;&nbsp;&nbsp;&nbsp;合同生成时间: " + sendContentModel.getContractCreateTime() + "<br>";
							number++;
						}
						String headType = "";
						// mailType "0" says the contracts are unprinted; any other value, null
						// included, says they are not returned. With 3 rows and "1" the head reads
						// "以下3个厂家的采购品价格合同厂家未返回，请跟踪并确认合同状态!".
						if (StringUtils.equals("0", mailType)) {
							headType = "未打印";
						} else {
							headType = "未返回";
						}
						String headText = "&nbsp;&nbsp;&nbsp;&nbsp;以下" + number + "个厂家的采购品价格合同厂家"+headType+"，请跟踪并确认合同状态!";
						String roleName = mailSendTargetModel.getSendtoUserNm();
						sendMailData.put("roleName", StringUtils.toString(roleName));
						productString = headText + "<br>" + productString;
						sendMailData.put("title", StringUtils.toString(subject));
						sendMailData.put("productString", productString);
						String templateName = "part_price_approval_notice.html";
						MailDataModel modelData = new MailDataModel();
						modelData.setSiteId(siteId);
						modelData.setSubject(subject);
						modelData.setTemplateFile(templateName);
						modelData.setSendMailData(sendMailData);
						modelData.setToList(toList);
						modelData.setCcList(ccList);
						mailSendLogic.execute(modelData, configModel);
					}
				}
			} catch (Exception e) {
				String code = "err_code";
				mailMassageModel.setMassageId(code);
			}
			return mailMassageModel;
		}
		   /**
		 * 部品价格合同提醒厂家确认 邮件
		 * @param resultDetailModelList
		 * @param siteId
		 * @return
		 */
		public MailMassageModel Pzt05ToSupplier(List<Pzt05_01ResultDetailModel> resultDetailModelList, String siteId,String supplier) {
			MailMassageModel mailMassageModel = new MailMassageModel();
			try {
				MailConfigModel configModel = getMailConfigModel(siteId);
				String subject = "";
				List<String> userCodeIdList = new ArrayList<>();
				userCodeIdList.add(supplier);
				// Recipients are the users registered under the given supplier code, so the
				// reminder reaches the supplier side.
				List<MailSendTargetModel> mailSendTargetModelList = mailSendLogic.getUserInfoBySupplieId(siteId, userCodeIdList);
				subject = getMailTitle(siteId, "itemPriceContractWaitConfirmSupplier");

				for (MailSendTargetModel mailSendTargetModel : mailSendTargetModelList) {
					if (!StringUtils.isEmpty(mailSendTargetModel.getSendtoUserEmail())) {
						String roleNm = mailSendTargetModel.getSendtoUserNm();
						List<String> addrList = new ArrayList<String>();
						addrList.add(mailSendTargetModel.getSendtoUserEmail());
						String[] toList = new String[addrList.size()];
						addrList.toArray(toList);
						Map<String, Object> sendMailData = new HashedMap();
						String productString = "";
						int number = 0;
						for (Pzt05_01ResultDetailModel sendContentModel : resultDetailModelList) {
							productString = productString + "<br>&nbsp;&nbsp;&nbsp;&nbsp;合同编号: " + htmlEscape(sendContentModel.getContractNo())
									+ "<br>&nbsp;&nbsp;&nbsp;&nbsp;生成时间: " + sendContentModel.getContractCreateTime() + "<br>";
							number++;
						}
						// The head text always reports the contracts as generated but unprinted,
						// whatever their actual status.
						String headText = "&nbsp;&nbsp;&nbsp;&nbsp;以下" + number + "个合同已生成，但未打印，请及时进行处理，谢谢!";
						// Looks up the supplier name once per recipient; a code missing from the
						// returned map leaves the greeting null.
						sendMailData.put("roleName", supplierNameUtil.getSupplierNameList(supplier, siteId).get(supplier));
						productString = headText + "<br>" + productString;
						sendMailData.put("title", StringUtils.toString(subject));
						sendMailData.put("productString", productString);
						String templateName = "part_price_approval_notice.html";
						MailDataModel modelData = new MailDataModel();
						modelData.setSiteId(siteId);
						modelData.setSubject(subject);
						modelData.setTemplateFile(templateName);
						modelData.setSendMailData(sendMailData);
						modelData.setToList(toList);
						mailSendLogic.execute(modelData, configModel);
					}
				}
			} catch (Exception e) {
				String code = "err_code";
				mailMassageModel.setMassageId(code);
			}
			return mailMassageModel;
		}
		
		
		
	   /**
		 * 夜间处理提醒 邮件，处理开始以及结束
		 * @param productString
		 * @param siteId
		 * @return
		 */
		public MailMassageModel Pzt01ToSysAdmin(String siteId,String productString,String startFlag,List<UserModel> userList) {
			MailMassageModel mailMassageModel = new MailMassageModel();
			try {
				MailConfigModel configModel = getMailConfigModel(siteId);
				String subject = "";
				//收件人
				List<MailSendTargetModel> mailSendTargetModelList = mailSendLogic.getNighttimesProcessUserInfo(siteId,userList);
				// startFlag "1" selects the end subject and "0" the start subject; any other value
				// keeps the empty subject.
				if("1".equals(startFlag)){
					subject = getMailTitle(siteId, "priceNighttimeProcessingEnd");
				}else if("0".equals(startFlag)){
					subject = getMailTitle(siteId, "priceNighttimeProcessingStart");
				}
				//发邮件
				for (MailSendTargetModel mailSendTargetModel : mailSendTargetModelList) {
					if (!StringUtils.isEmpty(mailSendTargetModel.getSendtoUserEmail())) {
						List<String> addrList = new ArrayList<String>();
						addrList.add(mailSendTargetModel.getSendtoUserEmail());
						String[] toList = new String[addrList.size()];
						addrList.toArray(toList);
						Map<String, Object> sendMailData = new HashedMap();
						sendMailData.put("title", StringUtils.toString(subject));
						// The caller's text goes into the template as given, without htmlEscape,
						// and no "roleName" is set for this template.
						sendMailData.put("productString", productString);
						String templateName = "price_process_remind.html";
						MailDataModel modelData = new MailDataModel();
						modelData.setSiteId(siteId);
						modelData.setSubject(subject);
						modelData.setTemplateFile(templateName);
						modelData.setSendMailData(sendMailData);
						modelData.setToList(toList);
						mailSendLogic.execute(modelData, configModel);
					}
				}
			} catch (Exception e) {
				String code = "err_code";
				mailMassageModel.setMassageId(code);
			}
			return mailMassageModel;
		}
	

	/**
	 * 获取邮件发送基本配置
	 *
	 * @param siteId
	 */
	public MailConfigModel getMailConfigModel(String siteId) {
		MailConfigModel mailConfigModel = new MailConfigModel();
		Map<String, String> mailInfoMap = new HashMap<String, String>();
		mailInfoMap = dropdownListUtil.getDropDownList(siteId, "C0006");
		String from = mailInfoMap.get("mailfrom");
		mailConfigModel.setFrom(from);
		return mailConfigModel;
	}

	/**
	 * 获取邮件标题
	 *
	 * @param siteId
	 * @param key
	 *            标题键
	 */
	public String getMailTitle(String siteId, String key) {
		Map<String, String> titleInfoMap = new HashMap<String, String>();
		titleInfoMap = dropdownListUtil.getDropDownList(siteId, "C0008");
		String title = titleInfoMap.get(key);
		return title;
	}

	/**
	 * 设置BigDecimal类型的输出格式
	 *
	 * @param bigDecimal
	 */
	public String decimalFormat(BigDecimal bigDecimal) {

		DecimalFormat df = new DecimalFormat("#,##0.00");
		return df.format(bigDecimal);
	}

	/**
	 * Turns any value into text through String.valueOf and replaces the five HTML-special
	 * characters; "A&B <x>" becomes "A&amp;B &lt;x&gt;".
	 */
	private String htmlEscape(Object value) {
		// "&" must be replaced first. Otherwise the entities made by the later replacements would
		// be escaped again, and "<" would end up as "&amp;lt;". A null value is rendered as the
		// text "null".
		return String.valueOf(value).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
				.replace("\"", "&quot;").replace("'", "&#39;");
	}
	
	   /**
	 * 新品信息未在PYMAC系统维护提醒 邮件
	 * @param sendList
	 * @param siteId
	 * @param purId
	 * @param ccUserCodeList
	 * @return
	 */

	public MailMassageModel Pzt06ToCG(List<Pzt06_01ResultDetailModel> sendList, String siteId,String purId,List<String> ccUserCodeList) {
		MailMassageModel mailMassageModel = new MailMassageModel();
		try {
			MailConfigModel configModel = getMailConfigModel(siteId);
			String subject = "";
			//获取收件人
			List<String> userIdList = new ArrayList<>();
			// The To list is the single purchaser code passed in; the CC addresses come from the
			// given user codes, with duplicates removed through the set.
			userIdList.add(purId);
			List<MailSendTargetModel> mailSendTargetModelList = mailSendLogic.getUserInfoByUserCodeId(siteId, userIdList);
			// 获取CC
			List<MailSendTargetModel> mailSendCCModelList = new ArrayList<MailSendTargetModel>();
			mailSendCCModelList = mailSendLogic.getUserInfoByUserCodeId(siteId, ccUserCodeList);
			String[] ccList = null;
			Set<String> ccSet = new HashSet<>();
			for (MailSendTargetModel mailSendTargetModel : mailSendCCModelList) {
				if (!StringUtils.isEmpty(mailSendTargetModel.getSendtoUserEmail())) {
					ccSet.add(mailSendTargetModel.getSendtoUserEmail());
				}
			}
			// Built once, before the loop, and attached to every mail sent to the purchaser.
			ccList = new String[ccSet.size()];
			ccSet.toArray(ccList);
			subject = getMailTitle(siteId, "newProduct");

			for (MailSendTargetModel mailSendTargetModel : mailSendTargetModelList) {
				if (!StringUtils.isEmpty(mailSendTargetModel.getSendtoUserEmail())) {
					String roleNm = mailSendTargetModel.getSendtoUserNm();
					List<String> addrList = new ArrayList<String>();
					addrList.add(mailSendTargetModel.getSendtoUserEmail());
					String[] toList = new String[addrList.size()];
					addrList.toArray(toList);
					Map<String, Object> sendMailData = new HashedMap();
					String productString = "";
					for (Pzt06_01ResultDetailModel sendContentModel : sendList) {
						// Supplier code and item number are escaped; each row adds one supplier
						// and item pair to the body.
						productString = productString + "<br>&nbsp;&nbsp;&nbsp;&nbsp;厂家编号: " + htmlEscape(sendContentModel.getSupplier())
								+ "<br>&nbsp;&nbsp;&nbsp;&nbsp;物料编号: " + htmlEscape(sendContentModel.getItemno()) + "<br>";
					}
					// The count is the list size, which equals the number of rows printed; with 2
					// rows the head reads "以下2个新品的信息未在PYMAC系统维护，请确认！".
					String headText = "&nbsp;&nbsp;&nbsp;&nbsp;以下" + sendList.size()
							+ "个新品的信息未在PYMAC系统维护，请确认！";
					String roleName = mailSendTargetModel.getSendtoUserNm();
					sendMailData.put("roleName", StringUtils.toString(roleName));
					productString = headText + "<br>" + productString;
					sendMailData.put("title", StringUtils.toString(subject));
					sendMailData.put("productString", productString);
					// This notice uses new_product.html rather than the shared approval template
					// used by most other notices here.
					String templateName = "new_product.html";
					MailDataModel modelData = new MailDataModel();
					modelData.setSiteId(siteId);
					modelData.setSubject(subject);
					modelData.setTemplateFile(templateName);
					modelData.setSendMailData(sendMailData);
					modelData.setToList(toList);
					modelData.setCcList(ccList);
					mailSendLogic.execute(modelData, configModel);
				}
			}
		} catch (Exception e) {
			String code = "err_code";
			mailMassageModel.setMassageId(code);
		}
		return mailMassageModel;
	}
}
