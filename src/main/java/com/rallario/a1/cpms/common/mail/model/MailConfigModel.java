package com.rallario.a1.cpms.common.mail.model;

import lombok.Data;

/**
 * Mail settings of a site: the sender address (null when not configured).
 */
@Data
public class MailConfigModel {
    private String from;
}
