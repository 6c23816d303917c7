/*
 * Sends template-based mails and builds the recipient entries for them. execute copies sender,
 * subject, recipients, template parameters and attachments from a MailDataModel and a
 * MailConfigModel into a builder from SimpleMailSender, then sends it; when Spring async support
 * is active, this runs off the caller's thread. Each lookup method asks EcoreCommonService for
 * users and copies each user's id, code and mail address into a new MailSendTargetModel, in the
 * order the lookups return them.
 */
package com.rallario.a1.cpms.common.mail.logic.impl;

import com.a1.solid.mail.builder.TemplateMailBuilder;
import com.a1.solid.mail.sender.SimpleMailSender;
import com.rallario.a1.cpms.common.mail.logic.IMailSendLogic;
import com.rallario.a1.cpms.common.mail.model.MailConfigModel;
import com.rallario.a1.cpms.common.mail.model.MailDataModel;
import com.rallario.a1.cpms.common.mail.model.MailSendTargetModel;
import com.rallario.a1.cpms.common.service.commonLogic.EcoreCommonService;
import com.rallario.a1.plugins.userauth.entity.UserAuthRoleInfo;
import com.rallario.a1.plugins.userauth.model.UserModel;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.scheduling.annotation.Async;
import org.springframework.stereotype.Component;

@Component
public class MailSendLogicImpl implements IMailSendLogic {

  private static final Logger log = LoggerFactory.getLogger(MailSendLogicImpl.class);

  /**
   * Source of every user, role and supplier lookup below.
   */
  @Inject
  EcoreCommonService ecoreCommonService;

  /**
   * Supplies the TemplateMailBuilder that each execute call fills and sends.
   */
  @Autowired
  private SimpleMailSender simpleMailSender;

  /**
   * Subject, from, template file and parameters are set whatever their values; recipient and
   * attachment fields that are null or empty are skipped.
   */
  @Override
  @Async
  public void execute(MailDataModel modelData, MailConfigModel configModel) throws Exception {
    String from = configModel.getFrom();
    String subject = modelData.getSubject();
    String to = modelData.getTo();
    String[] toList = modelData.getToList();
    String cc = modelData.getCc();
    String[] ccList = modelData.getCcList();
    String bcc = modelData.getBcc();
    String[] bccList = modelData.getBccList();
    String templateFile = modelData.getTemplateFile();
    Map<String, Object> sendMailData = modelData.getSendMailData();
    TemplateMailBuilder templateMailBuilder = simpleMailSender.createTemplateMailBuilder();

    templateMailBuilder.subject(subject);
    templateMailBuilder.from(from);
    templateMailBuilder.templateFile(templateFile);
    templateMailBuilder.templateParameters(sendMailData);

    if (StringUtils.isNotEmpty(to)) {
      // to may hold several addresses joined by ';', so "p;q" becomes two entries, and
      // StringUtils.split drops the empty pieces from ";;".
      String[] toList2 = StringUtils.split(to, ";");
      templateMailBuilder.to(toList2);
      log.warn("toList2=================" + StringUtils.join(toList2, ","));
    }

    if (toList != null && toList.length > 0) {
      templateMailBuilder.to(toList);
      log.warn("toList=================" + StringUtils.join(toList, ","));
    }

    // Unlike to, cc is passed whole as one entry without splitting on ';'; bcc below is handled
    // the same way.
    if (StringUtils.isNotEmpty(cc)) {
      templateMailBuilder.cc(new String[] {cc});
      log.warn("cc=================" + (cc));
    }

    if (ccList != null && ccList.length > 0) {
      templateMailBuilder.cc(ccList);
      log.warn("ccList=================" + StringUtils.join(ccList, ","));
    }

    if (StringUtils.isNotEmpty(bcc)) {
      templateMailBuilder.bcc(new String[] {bcc});
      log.warn("bcc=================" + (bcc));
    }

    if (bccList != null && bccList.length > 0) {
      templateMailBuilder.bcc(bccList);
      log.warn("bccList=================" + StringUtils.join(bccList, ","));
    }

    // A single file and a file list may both be given; each non-null one is passed to attach.
    if (modelData.getAttachedFile() != null) {
      templateMailBuilder.attach(new File[] {modelData.getAttachedFile()});
    }

    if (modelData.getAttachedFileList() != null) {
      templateMailBuilder.attach(modelData.getAttachedFileList());
    }
    templateMailBuilder.sendMail();
  }

  /**
   * ロール情報からメールアドレス情報取得
   *
   * @param roleCd ロールCD
   * @return メールアドレス
   */
  @Override
  public List<MailSendTargetModel> getUserInfoByRoleCd(String siteId, String roleCd) {

    List<MailSendTargetModel> mailSendTarModelList = new ArrayList<>();
    List<UserModel> userInfoList = ecoreCommonService.getAuthUserByRole(siteId, roleCd);
    // The role is looked up once, so every entry gets the same role name in sendtoUserNm, while
    // sendtoUserName holds each user's own name.
    UserAuthRoleInfo roleInfo = ecoreCommonService.getRoleInfoByCd(siteId, roleCd);
    for (UserModel user : userInfoList) {
      MailSendTargetModel tempModel = new MailSendTargetModel();
      tempModel.setSendtoUserId(user.getUserId());
      tempModel.setSendtoUserName(user.getUserName());
      tempModel.setSendtoUserNm(roleInfo.getRoleName());
      tempModel.setSendtoUserCd(user.getUserCode());
      tempModel.setSendtoUserEmail(user.getMail());

      mailSendTarModelList.add(tempModel);
    }
    return mailSendTarModelList;

  }

  /**
   * ユーザ情報からメールアドレス情報取得
   *
   * @param userCodeIdList 社員ID
   * @return メールアドレス
   */
  @Override
  public List<MailSendTargetModel> getUserInfoByUserCodeId(String siteId, List<String> userCodeIdList) {
    // One user lookup per code, so the result keeps the input order and repeats an entry for a
    // repeated code; sendtoUserNm takes the nickname here.
    List<MailSendTargetModel> mailSendTarModelList = new ArrayList<>();
    for (String userCodeId : userCodeIdList) {
      UserModel user = ecoreCommonService.findUserByUserCode(siteId, userCodeId);
      MailSendTargetModel tempModel = new MailSendTargetModel();
      tempModel.setSendtoUserId(user.getUserId());
      tempModel.setSendtoUserNm(user.getNickName());
      tempModel.setSendtoUserCd(user.getUserCode());
      tempModel.setSendtoUserEmail(user.getMail());
      mailSendTarModelList.add(tempModel);
    }
    return mailSendTarModelList;
  }

  /**
   * ユーザID情報からメールアドレス情報取得
   *
   * @param userIdList ユーザID
   * @return メールアドレス
   */
  @Override
  public List<MailSendTargetModel> getUserInfoByUserId(List<String> userIdList) {
    // Same mapping as getUserInfoByUserCodeId, but each user is found by id alone, with no site.
    List<MailSendTargetModel> mailSendTarModelList = new ArrayList<>();
    for (String userId : userIdList) {
      UserModel user = ecoreCommonService.findUserByUserId(userId);
      MailSendTargetModel tempModel = new MailSendTargetModel();
      tempModel.setSendtoUserId(user.getUserId());
      tempModel.setSendtoUserNm(user.getNickName());
      tempModel.setSendtoUserCd(user.getUserCode());
      tempModel.setSendtoUserEmail(user.getMail());
      mailSendTarModelList.add(tempModel);
    }
    return mailSendTarModelList;
  }

  /**
   * 仕入先ID情報からメールアドレス情報取得
   *
   * @param userIdList 仕入先ID
   * @return メールアドレス
   */
  @Override
  public List<MailSendTargetModel> getUserInfoBySupplieId(String siteId, List<String> userIdList) {
    List<MailSendTargetModel> mailSendTarModelList = new ArrayList<>();
    for (String userId : userIdList) {
      // One supplier id may map to several users. Only those holding the CPMSSUPPLIER role become
      // entries, and that check uses the role code and user id without the site. For ids [S1],
      // where user U1 holds the role and U2 does not, the result is one entry for U1 with supplier
      // S1.
      List<UserModel> userLit = ecoreCommonService.findBySiteIdAndSupplierId(siteId, userId);
      for (UserModel user : userLit) {
        if (ecoreCommonService.existsUserByRoleCd("CPMSSUPPLIER", user.getUserId())) {
          MailSendTargetModel tempModel = new MailSendTargetModel();
          tempModel.setSendtoUserId(user.getUserId());
          tempModel.setSendtoUserCd(user.getUserCode());
          tempModel.setSendtoUserEmail(user.getMail());
          // Records which supplier id produced this entry, since the users of all ids share one
          // list.
          tempModel.setSupplier(userId);
          mailSendTarModelList.add(tempModel);
        }
      }
    }
    return mailSendTarModelList;
  }

  /**
   * ユーザ情報から夜間処理対象のメールアドレス情報取得
   *
   * @param userList UserModel一覧
   * @return メールアドレス
   */
  @Override
  public List<MailSendTargetModel> getNighttimesProcessUserInfo(String siteId,
      List<UserModel> userList) {
    // First collects every user linked to each input user's code. Only the code of each input user
    // is read, and a user found for more than one input appears more than once.
    List<UserModel> userLit = new ArrayList<>();
    // ユーザー情報取得
    for (UserModel user : userList) {
      userLit.addAll(ecoreCommonService.findNighttimesProcessUser(siteId, user.getUserCode()));
    }
    // ユーザー情報設定
    List<MailSendTargetModel> mailSendTarModelList = new ArrayList<>();
    // A new model is created on each pass, so entries never share an instance; no names are set,
    // only id, code and mail.
    MailSendTargetModel tempModel = null;
    for (UserModel user : userLit) {
      tempModel = new MailSendTargetModel();
      tempModel.setSendtoUserId(user.getUserId());
      tempModel.setSendtoUserCd(user.getUserCode());
      tempModel.setSendtoUserEmail(user.getMail());

      mailSendTarModelList.add(tempModel);
    }

    return mailSendTarModelList;
  }
}
