/*
 * Runs each scheduled batch through the ILocalBeanJobExecutor beans that Spring injects as a map
 * keyed by bean name, then checks the return value and the mail GreenMail catches. Per-method @Sql
 * scripts are merged with the class-level users script, so each test loads the users plus its own
 * data, and clean.sql runs after every test. The mails helper waits for an exact number of
 * per-recipient copies and then collapses them into distinct "subject|to|cc|body" strings. Tests
 * therefore state the copy count first and the distinct mails second.
 */
package com.rallario.a1.cpms.common.scheduler;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;
import static org.springframework.test.context.jdbc.Sql.ExecutionPhase.AFTER_TEST_METHOD;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.inject.Inject;
import javax.mail.Address;
import javax.mail.Message.RecipientType;
import javax.mail.internet.MimeMessage;

import org.junit.jupiter.api.Test;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.test.context.jdbc.Sql;
import org.springframework.test.context.jdbc.SqlMergeMode;

import com.rallario.a1.cpms.Application;
import com.rallario.a1.cpms.MailTestSupport;
import com.rallario.a1.plugins.scheduler.factory.ILocalBeanJobExecutor;

/** J64-J70: each batch called by its bean name, as the scheduler runner calls it; site '0000' as the batches hard-code. */
@SpringBootTest(classes = Application.class)
@SqlMergeMode(SqlMergeMode.MergeMode.MERGE)
@Sql("/sql/scheduler/users.sql")
@Sql(scripts = "/sql/scheduler/clean.sql", executionPhase = AFTER_TEST_METHOD)
class SchedulerJobsTest extends MailTestSupport {

    /**
     * Spring fills this map with every ILocalBeanJobExecutor bean keyed by its bean name, so
     * get("PZT01") returns the bean named PZT01, and an unknown name gives null.
     */
    @Inject
    private Map<String, ILocalBeanJobExecutor> jobs;

    @Test
    void j64Pzt01MailsStartAndEndAroundTheNightlyFunction() throws Exception {
        // PZT01 returns the function status as JSON; rnStatus 0 is what these tests accept as
        // success.
        assertThat(jobs.get("PZT01").execute(null)).contains("\"rnStatus\":0");

        // Two copies for two distinct mails, the start and end notices, each with one To recipient
        // and no Cc.
        assertThat(mails(2)).hasSize(2)
                .anySatisfy(m -> assertThat(m).startsWith("价格夜间处理开始执行通知|t701@t7.invalid||")
                        .contains("<h3>价格夜间处理开始执行通知</h3>", "<p>夜间处理开始执行了，祈祷今晚一切顺利！</p>"))
                .anySatisfy(m -> assertThat(m).startsWith("价格夜间处理结束通知|t701@t7.invalid||")
                        .contains("<h3>价格夜间处理结束通知</h3>", "<p>夜间处理结束了！</p>"));
    }

    @Test
    void j65Pzt02AnswersTheFunctionStatus() {
        assertThat(jobs.get("PZT02").execute(null)).contains("\"rnStatus\":0");
    }

    @Test
    void j67Pzt04AnswersTheFunctionStatus() {
        assertThat(jobs.get("PZT04").execute(null)).contains("\"rnStatus\":0");
    }

    @Test
    @Sql("/sql/scheduler/failing-functions.sql")
    @Sql(scripts = "/sql/scheduler/clean-functions.sql", executionPhase = AFTER_TEST_METHOD)
    void failingFunctionIsReportedOrThrown() throws Exception {
        // When the function fails, PZT01 returns the literal "error" and still sends its end
        // notice, with the exception text appended to the body.
        assertThat(jobs.get("PZT01").execute(null)).isEqualTo("error");
        assertThat(mails(2)).anySatisfy(m -> assertThat(m).startsWith("价格夜间处理结束通知|t701@t7.invalid||")
                .contains("夜间处理结束了！</br>错误信息：java.lang.RuntimeException: T7 failure 1"));

        // PZT02 and PZT04 instead let the exception through, carrying the function's message.
        assertThatThrownBy(() -> jobs.get("PZT02").execute(null)).hasMessage("T7 failure 2");
        assertThatThrownBy(() -> jobs.get("PZT04").execute(null)).hasMessage("T7 failure 3");
    }

    @Test
    @Sql("/sql/scheduler/pzt03.sql")
    void j66Pzt03MailsTodaysMoldExpiryPrices() throws Exception {
        // PZT03 returns null; its only visible result is the mail.
        assertThat(jobs.get("PZT03").execute(null)).isNull();

        // Only one item's expiry is listed, and T7-ITEM-2 must be left out.
        assertThat(mails(1)).singleElement().satisfies(m -> assertThat(m)
                .startsWith("模具到期部品价格确认|t702@t7.invalid||").contains("Pricer", "以下有1个部品的模具到期", "T7-ITEM-1")
                .doesNotContain("T7-ITEM-2"));
    }

    @Test
    @Sql("/sql/scheduler/pzt05.sql")
    void j68Pzt05RemindsGmPerStatusAndSupplierOfUnconfirmed() throws Exception {
        assertThat(jobs.get("PZT05").execute(null)).isNull();

        // GM mails go To the GM (PAM11) with APPROVER105/106 in cc; the supplier mail leaves out supplier-confirmed T7C2
        List<String> mails = mails(7);
        assertThat(mails).hasSize(3);
        String gm = "合同签回待确认(GM)|t703@t7.invalid|t704@t7.invalid,t705@t7.invalid|";
        assertThat(mails).anySatisfy(m -> assertThat(m).startsWith(gm).contains("未打印", "T7Sup", "T7C1").doesNotContain("T7C2"));
        assertThat(mails).anySatisfy(m -> assertThat(m).startsWith(gm).contains("未返回", "T7C2").doesNotContain("T7C1"));
        assertThat(mails).anySatisfy(m -> assertThat(m).startsWith("合同签回待确认(供应商)|t706@t7.invalid||")
                .contains("T7Sup", "以下1个合同已生成", "T7C1").doesNotContain("T7C2", "T7C3"));
    }

    @Test
    @Sql("/sql/scheduler/pzt06.sql")
    void j69Pzt06MailsEachPurchaserItsNewItems() throws Exception {
        assertThat(jobs.get("PZT06").execute(null)).isNull();

        // Both purchaser mails share this Cc set, so 2 mails × (1 To + 3 Cc) = 8 copies.
        String cc = "|t702@t7.invalid,t704@t7.invalid,t705@t7.invalid|";
        assertThat(mails(8)).hasSize(2)
                .anySatisfy(m -> assertThat(m).startsWith("新品信息未维护提醒|t707@t7.invalid" + cc)
                        .contains("Purchaser7", "以下2个新品", "T7-N1", "T7-N3").doesNotContain("T7-N2", "T7-N4", "T7-N5"))
                .anySatisfy(m -> assertThat(m).startsWith("新品信息未维护提醒|t708@t7.invalid" + cc)
                        .contains("以下1个新品", "T7-N2").doesNotContain("T7-N1"));
    }

    @Test
    void j70SchedulerTestAnswersItsJson() {
        // Both key orders are accepted, so the test does not depend on how the map is serialised.
        assertThat(jobs.get("schedulerTest").execute(null)).isIn("{\"TEST1\":100,\"TEST5\":500}", "{\"TEST5\":500,\"TEST1\":100}");
    }

    @Test
    @Sql("/sql/scheduler/no-recipient.sql")
    void nothingDueOrNoRecipientSendsNoMail() throws Exception {
        assertThat(jobs.get("PZT03").execute(null)).isNull();
        assertThat(jobs.get("PZT05").execute(null)).isNull();
        assertThat(jobs.get("PZT06").execute(null)).isNull();
        // A false result after 1.5 s means none of the three jobs delivered a single copy.
        assertThat(greenMail.waitForIncomingEmail(1500, 1)).isFalse();
    }

    @Test
    @Sql({"/sql/scheduler/pzt05.sql", "/sql/scheduler/pzt06.sql", "/sql/scheduler/nomail.sql"})
    void copiedRoleHolderWithoutMailIsSkipped() throws Exception {
        jobs.get("PZT05").execute(null);
        jobs.get("PZT06").execute(null);

        // 15 copies equal 7 from PZT05 plus 8 from PZT06, as in the separate tests, and the 5
        // distinct mails equal 3 + 2. The role holder without a mail address therefore adds
        // nothing.
        assertThat(mails(15)).hasSize(5);
    }

    /** The distinct mails of the deliveries as "subject|to|cc|body". */
    private static List<String> mails(int deliveries) throws Exception {
        // GreenMail keeps a copy a recipient; its waitForIncomingEmail counts sends, so poll the copies
        for (int i = 0; i < 100 && greenMail.getReceivedMessages().length < deliveries; i++) {
            // Polls at most 100 × 100 ms = 10 s, stopping once enough copies have arrived.
            Thread.sleep(100);
        }
        MimeMessage[] received = greenMail.getReceivedMessages();
        // The count must be exact, so extra copies fail the test as well as missing ones.
        assertThat(received).hasSize(deliveries);
        List<String> mails = new ArrayList<>();
        for (MimeMessage m : received) {
            // addresses sorts the recipients, so copies of one mail build the same string whatever
            // order their headers list them in.
            String mail = m.getSubject() + "|" + addresses(m, RecipientType.TO) + "|" + addresses(m, RecipientType.CC) + "|"
                    + m.getContent();
            // Identical copies are kept once, and the list keeps the order in which mails were
            // first seen.
            if (!mails.contains(mail)) {
                mails.add(mail);
            }
        }
        return mails;
    }

    private static String addresses(MimeMessage m, RecipientType type) throws Exception {
        Address[] addresses = m.getRecipients(type);
        // A missing recipient type becomes an empty string, which is why a mail without Cc shows
        // "||" before its body.
        return addresses == null ? "" : Arrays.stream(addresses).map(Address::toString).sorted().collect(Collectors.joining(","));
    }
}
