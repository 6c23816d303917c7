package com.rallario.a1.cpms.common.mail.logic;

import com.rallario.a1.cpms.common.mail.model.MailConfigModel;
import com.rallario.a1.cpms.common.mail.model.MailDataModel;
import com.rallario.a1.cpms.common.mail.model.MailSendTargetModel;
import com.rallario.a1.plugins.userauth.model.UserModel;

import java.util.List;

/**
 * Sends template mail and builds recipient lists from roles, user codes, user IDs, supplier IDs or
 * night-process users. Each lookup returns a new list, empty when its input list is empty.
 */
public interface IMailSendLogic {

  /**
   * メール送信
   *
   * @throws Exception
   */
  public void execute(MailDataModel modelData, MailConfigModel configModel) throws Exception;

  /**
   * ロール情報からメールアドレス情報取得
   *
   * @param roleCd ロールCD
   * @return メールアドレス
   */
  public List<MailSendTargetModel> getUserInfoByRoleCd(String siteId, String roleCd);

  /**
   * ユーザ情報からメールアドレス情報取得
   *
   * @param userCodes 社員ID
   * @return メールアドレス
   */
  public List<MailSendTargetModel> getUserInfoByUserCodeId(String siteId, List<String> userCodes);

  /**
   * ユーザID情報からメールアドレス情報取得
   *
   * @param userIds ユーザID
   * @return メールアドレス
   */
  public List<MailSendTargetModel> getUserInfoByUserId(List<String> userIds);

  /**
   * 仕入先ID情報からメールアドレス情報取得
   *
   * @param userIds 仕入先ID
   * @return メールアドレス
   */
  public List<MailSendTargetModel> getUserInfoBySupplieId(String siteId, List<String> userIds);

  /**
   * ユーザ情報から夜間処理対象のメールアドレス情報取得
   *
   * @param user UserModel一覧
   * @return メールアドレス
   */
  public List<MailSendTargetModel> getNighttimesProcessUserInfo(String siteId,
      List<UserModel> user);
}
