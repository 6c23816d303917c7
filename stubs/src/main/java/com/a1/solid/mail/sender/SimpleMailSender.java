// Stand-in for the maker's framework (not served by any registry): hands out template mail
// builders bound to Spring's JavaMailSender and FreeMarker.
package com.a1.solid.mail.sender;

import com.a1.solid.mail.builder.TemplateMailBuilder;

import freemarker.template.Configuration;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.mail.javamail.JavaMailSender;
import org.springframework.stereotype.Component;

@Component
public class SimpleMailSender {

    @Autowired
    private JavaMailSender javaMailSender;

    @Autowired
    private Configuration freemarkerConfiguration;

    /** Sender used when the builder gets no from address. */
    @Value("${mail.default-from:cpms@localhost}")
    private String defaultFrom;

    /** A new builder for each mail. */
    public TemplateMailBuilder createTemplateMailBuilder() {
        return new TemplateMailBuilder(javaMailSender, freemarkerConfiguration, defaultFrom);
    }
}
