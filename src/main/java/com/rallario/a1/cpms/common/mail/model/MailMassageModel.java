/*
 * Serializable holder for a massageId, its massage text and an uploadFlg, with Lombok-generated
 * accessors.
 */
package com.rallario.a1.cpms.common.mail.model;

import java.io.Serializable;

import lombok.Data;

@Data
public class MailMassageModel implements Serializable {

  /**
   * 消息ID
   */
  private String massageId;

  /**
   * 消息内容
   */
  private String massage;

  /**
   * UPLOAD標識
   */
  private String uploadFlg;

}
