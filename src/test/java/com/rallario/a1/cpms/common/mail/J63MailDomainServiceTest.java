/*
 * Checks mail sent through MailDomainService and IMailSendLogic. GreenMail, inherited from the
 * shared base class, catches the SMTP traffic and is emptied before each test. The first test
 * returns two approval rows and expects one template-built mail with HTML-escaped values,
 * delivered as one copy per address. The second sends a mail with a file and reads it back as a
 * two-part MIME message. Both tests poll for up to 100 × 100 ms = 10 s instead of asserting right
 * after the call.
 */
package com.rallario.a1.cpms.common.mail;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.context.jdbc.Sql.ExecutionPhase.AFTER_TEST_METHOD;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;
import javax.mail.Message.RecipientType;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

import org.junit.jupiter.api.Test;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.test.context.jdbc.Sql;

import com.a1.solid.plugins.workflow.ibps.model.IbpsApiResponse;
import com.rallario.a1.cpms.Application;
import com.rallario.a1.cpms.MailTestSupport;
import com.rallario.a1.cpms.common.mail.logic.IMailSendLogic;
import com.rallario.a1.cpms.common.mail.model.MailConfigModel;
import com.rallario.a1.cpms.common.mail.model.MailDataModel;
import com.rallario.a1.cpms.common.mail.model.MailSendContentModel;
import com.rallario.a1.cpms.common.mail.service.MailDomainService;

@SpringBootTest(classes = Application.class)
@Sql("/sql/mail/j63.sql")
@Sql(scripts = "/sql/mail/j63-clean.sql", executionPhase = AFTER_TEST_METHOD)
class J63MailDomainServiceTest extends MailTestSupport {

    @Inject
    private MailDomainService mailDomainService;

    @Inject
    private IMailSendLogic mailSendLogic;

    @Test
    void j63ReturnedApprovalMailReachesEveryAddressOfTheSubmitter() throws Exception {
        // Two rows from different submitters. Only T7631 has addresses, so only its row may appear
        // in the mail.
        MailSendContentModel mine = row("T7631", "A&B");
        MailSendContentModel other = row("T7632", "Other");

        // returned ("oppose") to two submitters: T7631 has two ';'-joined addresses, T7632 none
        assertThat(mailDomainService.partPriceApprovalNotice(List.of(mine, other),
                new IbpsApiResponse(Map.of("procEnd", true, "procInstId", "P763")), "T763", "oppose", List.of("T7631", "T7632"))
                .getMassageId()).isNull();

        // one mail, a copy for each address
        for (int i = 0; i < 100 && greenMail.getReceivedMessages().length < 2; i++) {
            // Stops waiting as soon as two copies exist, or after ten seconds at most.
            Thread.sleep(100);
        }
        MimeMessage[] received = greenMail.getReceivedMessages();
        assertThat(received).hasSize(2);
        // Both copies are the same message, so inspecting the first is enough.
        MimeMessage mail = received[0];
        assertThat(mail.getSubject()).isEqualTo("T763 returned");
        assertThat(mail.getFrom()).containsExactly(new InternetAddress("from763@t7.invalid"));
        assertThat(mail.getRecipients(RecipientType.TO))
                .containsExactly(new InternetAddress("m1a@t7.invalid"), new InternetAddress("m1b@t7.invalid"));
        // The supplier name A&B appears as A&amp;B, which shows template values are HTML-escaped.
        // The other submitter's row must not appear.
        assertThat((String) mail.getContent()).contains("<h3>T763 returned</h3>", "<p>Submitter1</p>",
                "以下有1个厂家的部品价格已被退回", "厂家名称: A&amp;B", "批注: too high").doesNotContain("Other");
    }

    @Test
    void attachedFilesGoWithTheMail() throws Exception {
        // A temporary file with known content; its name is compared with the attachment's name
        // below.
        Path file = Files.writeString(Files.createTempFile("j63-", ".txt"), "attached");
        MailDataModel data = new MailDataModel();
        data.setTo("a1@t7.invalid");
        data.setSubject("T763 attached");
        data.setTemplateFile("new_product.html");
        data.setSendMailData(Map.of("title", "T763"));
        data.setAttachedFile(file.toFile());
        // Renders template new_product.html with a single title value and attaches the file.
        mailSendLogic.execute(data, new MailConfigModel());

        for (int i = 0; i < 100 && greenMail.getReceivedMessages().length < 1; i++) {
            Thread.sleep(100);
        }
        MimeMultipart parts = (MimeMultipart) greenMail.getReceivedMessages()[0].getContent();
        // Two parts: the rendered body first, then the attachment, whose file name must equal the
        // temporary file's name.
        assertThat(parts.getCount()).isEqualTo(2);
        assertThat(parts.getBodyPart(1).getFileName()).isEqualTo(file.getFileName().toString());
        Files.delete(file);
    }

    /**
     * Every row shares supplier S763, 3 item points and the same opinion; only the submitter and
     * the supplier name vary.
     */
    private static MailSendContentModel row(String commitAuthor, String supplierName) {
        MailSendContentModel row = new MailSendContentModel();
        row.setCommitAuthor(commitAuthor);
        row.setSupplier("S763");
        row.setSupplierName(supplierName);
        row.setItemPoints(3);
        row.setPurchaseUserName("Returner");
        row.setOpinion("too high");
        return row;
    }
}
