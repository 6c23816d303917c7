package com.rallario.a1.cpms.common.mail.model;

import java.io.File;
import java.util.Date;
import java.util.Map;

import lombok.Data;

@Data
public class MailDataModel {

  /**
   * 地点 Id
   */
  private String siteId;

  /**
   * 邮件编码 默认为UTF-8
   */
  private String encoding = "utf-8";

  /**
   * 寄信时间
   */
  private Date sentDate;

  /**
   * 寄件人 必要项目
   */
  private String from;

  /**
   * 收件人 必要项目 传送list请使用toList
   */
  private String to;

  /**
   * 收件人 必要项目 传送list须使用toList
   */
  private String[] toList;

  /**
   * 副本收件人
   */
  private String cc;

  /**
   * 副本收件人 传送list须使用ccList
   */
  private String[] ccList;

  /**
   * 密件收件人
   */
  private String bcc;

  /**
   * 密件收件人 传送list须使用bccList
   */
  private String[] bccList;

  /**
   * 邮件名 必要项目
   */
  private String subject;

  /**
   * 有附件时必要项目 传送多个附件时请使用attachedFileList
   */
  private File attachedFile;

  /**
   * 多个附件时必要项目
   */
  private File[] attachedFileList;

  /**
   * 模板文件必要项目
   */
  private String templateFile;

  /**
   * 邮件内容 必要项目（key:VALUE）
   */
  private Map<String, Object> sendMailData;

}
