// Stand-in for the maker's framework (not served by any registry): builds one HTML mail from a
// FreeMarker template and sends it through Spring's JavaMailSender.
package com.a1.solid.mail.builder;

import freemarker.template.Configuration;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.mail.internet.MimeMessage;

import org.springframework.mail.javamail.JavaMailSender;
import org.springframework.mail.javamail.MimeMessageHelper;
import org.springframework.ui.freemarker.FreeMarkerTemplateUtils;

public class TemplateMailBuilder {

    private final JavaMailSender mailSender;
    private final Configuration freemarker;
    private final String defaultFrom;

    private String subject;
    private String from;
    private String templateFile;
    private Map<String, Object> templateParameters;
    private final List<String> to = new ArrayList<>();
    private final List<String> cc = new ArrayList<>();
    private final List<String> bcc = new ArrayList<>();
    private final List<File> attachments = new ArrayList<>();

    public TemplateMailBuilder(JavaMailSender mailSender, Configuration freemarker, String defaultFrom) {
        this.mailSender = mailSender;
        this.freemarker = freemarker;
        this.defaultFrom = defaultFrom;
    }

    public TemplateMailBuilder subject(String subject) {
        this.subject = subject;
        return this;
    }

    /** A null sender falls back to the configured default. */
    public TemplateMailBuilder from(String from) {
        this.from = from;
        return this;
    }

    public TemplateMailBuilder templateFile(String templateFile) {
        this.templateFile = templateFile;
        return this;
    }

    public TemplateMailBuilder templateParameters(Map<String, Object> templateParameters) {
        this.templateParameters = templateParameters;
        return this;
    }

    /** Each entry may hold several addresses joined by ";"; calls add up. */
    public TemplateMailBuilder to(String[] addresses) {
        addAll(to, addresses);
        return this;
    }

    public TemplateMailBuilder cc(String[] addresses) {
        addAll(cc, addresses);
        return this;
    }

    public TemplateMailBuilder bcc(String[] addresses) {
        addAll(bcc, addresses);
        return this;
    }

    /** Each file is sent as an attachment under its own name; calls add up. */
    public TemplateMailBuilder attach(File[] files) {
        attachments.addAll(Arrays.asList(files));
        return this;
    }

    /** Renders mail/templateFile (below FreeMarker's template loader path) as the UTF-8 HTML body and sends. */
    public void sendMail() throws Exception {
        String body = FreeMarkerTemplateUtils.processTemplateIntoString(
                freemarker.getTemplate("mail/" + templateFile, "UTF-8"), templateParameters);
        MimeMessage message = mailSender.createMimeMessage();
        MimeMessageHelper helper = new MimeMessageHelper(message, !attachments.isEmpty(), "UTF-8");
        helper.setFrom(from != null ? from : defaultFrom);
        helper.setTo(to.toArray(new String[0]));
        helper.setCc(cc.toArray(new String[0]));
        helper.setBcc(bcc.toArray(new String[0]));
        helper.setSubject(subject != null ? subject : "");
        helper.setText(body, true);
        for (File file : attachments) {
            helper.addAttachment(file.getName(), file);
        }
        mailSender.send(message);
    }

    private static void addAll(List<String> list, String[] addresses) {
        for (String entry : addresses) {
            for (String address : entry.split(";")) {
                if (!address.trim().isEmpty()) {
                    list.add(address.trim());
                }
            }
        }
    }
}
