/*
 * Holds site, supplier, item-count and purchase-user details plus approval opinion, date and
 * number as plain fields for building mail content.
 */
package com.rallario.a1.cpms.common.mail.model;

import com.fasterxml.jackson.annotation.JsonFormat;

import java.time.LocalDateTime;

import lombok.Data;

/**
 * Lombok generates getters, setters, equals, hashCode and toString; Jackson writes
 * purchaseConfirmDatetime as yyyy-MM-dd HH:mm:ss, while approveDateTime is kept as a plain string.
 */
@Data
public class MailSendContentModel {

  /**
   * 站点识别字符
   */
  private String siteId;

  /**
   * 供应商
   */
  private String supplier;

  /**
   * 供应商名
   */
  private String supplierName;

  /**
   * 件数
   */
  private int itemPoints;

  /**
   * 采购担当者
   */
  private String purchaseUserId;

  /**
   * 采购担当者
   */
  private String purchaseUserName;

  /**
   * 入力者
   */
  private String commitAuthor;

  /**
   * 发注日付
   */
  @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss")
  private LocalDateTime purchaseConfirmDatetime;

  /**
   * 审核意见
   */
  private String opinion;

  /**
   * 审核日付
   */
  private String approveDateTime;

  /**
   * 审核NO
   */
  private String approveNo;

}
