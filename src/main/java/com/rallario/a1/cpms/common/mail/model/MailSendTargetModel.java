/*
 * Carries one mail recipient's site, user identifiers and names, email and copy-to email, plus
 * supplier values; Lombok @Data generates the accessors, equals, hashCode and toString.
 */
package com.rallario.a1.cpms.common.mail.model;

import lombok.Data;

@Data
public class MailSendTargetModel {
    private String siteId;

    private String sendtoUserId;

    private String sendtoUserName;

    private String sendtoUserNm;

    private String sendtoUserCd;

    private String sendtoUserEmail;

    private String sendCcUserEmail;

    private String supplier;

    private String supplierNm;
}
