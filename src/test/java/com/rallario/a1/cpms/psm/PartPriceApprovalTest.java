/*
 * Drives the part-price approval flow on site T090 through its services: listing and exporting
 * pending lots, batch submit into workflow approvals, return, cleanup of trial data, the desktop
 * and mobile task lists, approve and reject actions, and printing of approval sheets. Each test
 * starts from psm.sql and ends with psm-clean.sql, and tests set the current workflow user in
 * IbpsContext to act as submitter or approver, with @AfterEach clearing it. Mail the services send
 * is caught by the greenMail server inherited from MailTestSupport and read back as "recipient
 * subject" strings. Helpers submit as T9U1 and wait for the notices, build mobile actions, and
 * read approve numbers, statuses and snapshot counts through JDBC.
 */
package com.rallario.a1.cpms.psm;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;
import static org.springframework.test.context.jdbc.Sql.ExecutionPhase.AFTER_TEST_METHOD;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.test.context.jdbc.Sql;

import com.a1.solid.plugins.workflow.ibps.context.IbpsContext;
import com.rallario.a1.cpms.Application;
import com.rallario.a1.cpms.MailTestSupport;
import com.rallario.a1.cpms.common.repository.ICommonSpRepository;
import com.rallario.a1.cpms.ipsm.ipsm02.model.Ipsm02CompleteIbpsModel;
import com.rallario.a1.cpms.ipsm.ipsm02.model.Ipsm02_01ResultDetailModel;
import com.rallario.a1.cpms.ipsm.ipsm02.model.Ipsm02_01ResultModel;
import com.rallario.a1.cpms.ipsm.ipsm02.model.Ipsm02_02ResultDetailModel;
import com.rallario.a1.cpms.ipsm.ipsm02.model.Ipsm02_02ResultModel;
import com.rallario.a1.cpms.ipsm.ipsm02.service.Ipsm02_01Service;
import com.rallario.a1.cpms.ipsm.ipsm02.service.Ipsm02_02Service;
import com.rallario.a1.cpms.psm.psm01.model.Psm01_01ResultDetailModel;
import com.rallario.a1.cpms.psm.psm01.model.Psm01_01ResultModel;
import com.rallario.a1.cpms.psm.psm01.service.Psm01_01Service;
import com.rallario.a1.cpms.psm.psm02.model.Psm02_01ResultDetailModel;
import com.rallario.a1.cpms.psm.psm02.model.Psm02_01ResultModel;
import com.rallario.a1.cpms.psm.psm02.service.Psm02_01Service;

/** Part-price approval J12-J24: site T090; approvers JG05 = T9U2, JG01 = T9U3, JG03 = T9U4 (test settings). */
@SpringBootTest(classes = Application.class)
@Sql("/sql/psm/psm.sql")
@Sql(scripts = "/sql/psm/psm-clean.sql", executionPhase = AFTER_TEST_METHOD)
class PartPriceApprovalTest extends MailTestSupport {

    /**
     * Site passed to the services and set on the search models.
     */
    private static final String SITE = "T090";

    @Inject
    private Psm01_01Service psm01;

    @Inject
    private Psm02_01Service psm02;

    @Inject
    private Ipsm02_01Service ipsm0201;

    @Inject
    private Ipsm02_02Service ipsm0202;

    /**
     * Holds the current workflow user id; which list rows are the user's own tasks depends on it.
     */
    @Inject
    private IbpsContext ibpsContext;

    @Inject
    private JdbcTemplate jdbc;

    /**
     * Gives direct access to the stored procedure that prices special prices into lots in j19.
     */
    @Inject
    private ICommonSpRepository commonSp;

    @AfterEach
    void clear() {
        // Beans are shared by the tests, so a user left set here would carry into the next test.
        ibpsContext.setCurrentUserId(null);
    }

    @Test
    void j12ListAndExport() throws Exception {
        Psm01_01ResultModel model = new Psm01_01ResultModel();
        model.setSiteId(SITE);
        model.setSupplier("Maker One");
        List<Psm01_01ResultDetailModel> list = psm01.getDetailList(model, "T9C1", "1");
        // The three pending lots of the supplier found by the name "Maker One", in this order.
        assertThat(list).extracting(Psm01_01ResultDetailModel::getMakeLotNo)
                .containsExactly("N9010001", "S9010001", "N9010002");
        assertThat(list.get(0).getCreateName()).isEqualTo("Buyer");

        byte[] bytes = psm01.export(model, SITE, Locale.CHINESE, "T9C1", "1").getContent();
        XSSFSheet sheet = new XSSFWorkbook(new ByteArrayInputStream(bytes)).getSheetAt(0);
        // Row 0 is the header: row 1 is the first lot's status text, and row 3, column 10 is the
        // third lot, matching the list order.
        assertThat(sheet.getRow(1).getCell(4).getStringCellValue()).isEqualTo("未提交");
        assertThat(sheet.getRow(3).getCell(10).getStringCellValue()).isEqualTo("N9010002");
    }

    @Test
    void j13SubmitStartsOneFlowPerSupplierAndFlag() throws Exception {
        // the flags of T901 alternate: the third row joins the first row's group and number
        Psm01_01ResultDetailModel first = row("T901", "N9010001", "1", "T9I1");
        // Flags 1, 2, 1: the first and third rows go into one flag-1 flow, and the second row
        // starts a flag-2 flow.
        Psm01_01ResultDetailModel second = row("T901", "S9010001", "2", "T9I6");
        Psm01_01ResultDetailModel third = row("T901", "N9010002", "1", "T9I7");
        first.setFilePath("a.pdf");
        second.setFilePath("b.pdf");
        third.setFilePath("c.pdf");
        Psm01_01ResultModel result = submit(first, second, third);
        // Two flows were started, matching the two flags.
        assertThat(result.getSupplierNum()).isEqualTo("2");
        String newNo = approveNo("T9I1");
        assertThat(approveNo("T9I7")).isEqualTo(newNo);
        // The flag-2 number shares its first nine characters with the flag-1 number but is a
        // different number.
        assertThat(approveNo("T9I6")).isNotEqualTo(newNo).startsWith(newNo.substring(0, 9));
        // Rows are read in flag order, each as status, item points and file paths: the flag-1
        // collect row reads 05, 2 and "a.pdf|c.pdf", and the flag-2 row reads 01, 1 and "b.pdf".
        assertThat(jdbc.queryForList("SELECT approve_status || item_points || file_path FROM pm_supplier_approve_collect"
                + " WHERE supplier = 'T901' ORDER BY approve_flag", String.class)).containsExactly("052a.pdf|c.pdf", "011b.pdf");
        // Submitting sets the lot's admit flag to Y; a return sets it back to N.
        assertThat(jdbc.queryForObject("SELECT admit_flg FROM pm_itemmast WHERE make_lot_no = 'N9010001'", String.class))
                .isEqualTo("Y");
        // One snapshot row is written for each of the two items under the shared flag-1 number.
        assertThat(hisRows(newNo)).isEqualTo(2);
        // the first approvers of both flows are told: JG05 (new) and JG01 (stiff)
        assertThat(mails()).containsExactlyInAnyOrder("t9c2@test.local 审批通知", "t9c3@test.local 审批通知");
    }

    @Test
    void j13SubmitRefusesItemsAlreadyInApproval() {
        // T904's lot is refused with code M.E.000055.
        assertThatThrownBy(() -> submit(row("T904", "N9040002", "1", "T9I5")))
                .hasMessage("M.E.000055");
        // isEmpty also fails on null, so the column holds an empty string when no approval was
        // started.
        assertThat(approveNo("T9I5")).isEmpty();
    }

    @Test
    void j14ReturnStopsTheFlowAndUndoesTheSubmit() throws Exception {
        submit(row("T901", "N9010001", "1", "T9I1"));
        Psm01_01ResultDetailModel row = row("T901", "N9010001", "1", "T9I1");
        // The return needs the approve number the submit just wrote.
        row.setApproveNo(approveNo("T9I1"));
        psm01.batchReturn(SITE, "T9C1", List.of(row));
        assertThat(approveNo("T9I1")).isEmpty();
        // After the return the collect row still exists with status 00, while the lot's approve
        // number, its snapshot rows and its admit flag are undone.
        assertThat(jdbc.queryForObject("SELECT approve_status FROM pm_supplier_approve_collect WHERE approve_no = ?",
                String.class, row.getApproveNo())).isEqualTo("00");
        assertThat(hisRows(row.getApproveNo())).isZero();
        assertThat(jdbc.queryForObject("SELECT admit_flg FROM pm_itemmast WHERE make_lot_no = 'N9010001'", String.class))
                .isEqualTo("N");
        ibpsContext.setCurrentUserId("T9U2");
        // Rows the current user can act on are marked by disable; after the return, the first
        // approver has none.
        assertThat(psm02.getDetailList(list(), "T9C2")).noneMatch(Psm02_01ResultDetailModel::getDisable);
    }

    @Test
    void j15ApprovalSheetsByLotAndByApproveNo() throws Exception {
        Psm01_01ResultModel model = new Psm01_01ResultModel();
        model.setSiteId(SITE);
        model.setResult(List.of(row("T901", "N9010001", "1", "T9I1")));
        MockHttpServletResponse response = new MockHttpServletResponse();
        psm01.printExcel(response, model);
        XSSFSheet sheet = new XSSFWorkbook(new ByteArrayInputStream(response.getContentAsByteArray())).getSheetAt(0);
        // A flag-1 lot prints on the sheet with this name, and its first item is in row 8, column
        // 1.
        assertThat(sheet.getSheetName()).isEqualTo("月周期定价");
        assertThat(sheet.getRow(8).getCell(1).getStringCellValue()).isEqualTo("T9-ITEM1");

        Psm01_01ResultDetailModel row = row("T904", "N9040001", "1", "T9I4");
        // The approve number of T904 in the seed.
        row.setApproveNo("T9A000000001");
        model.setResult(List.of(row));
        MockHttpServletResponse byNo = new MockHttpServletResponse();
        assertSheetOfT904(byNo, () -> psm01.printExcelByApproveNo(byNo, model));
        // the seeded site lists no supplier: its default digits row serves them all
        model.setSiteId("0000");
        // This call passes as long as it throws nothing.
        psm01.printExcel(new MockHttpServletResponse(), model);
    }

    @Test
    void j16PendingCountRefusesTrialSuppliers() {
        // T903's trial lot is refused with code M.E.000065.
        assertThatThrownBy(() -> psm01.getSupplierNumber(SITE, List.of(row("T903", "N9030001", "1", "T9I3")), "T9C1"))
                .hasMessage("M.E.000065");
        // One row is passed in, yet T901's count is 3, so the count covers all of the supplier's
        // pending lots, not just the rows given.
        assertThat(psm01.getSupplierNumber(SITE, List.of(row("T901", "N9010001", "1", "T9I1")), "T9C1"))
                .filteredOn(r -> r.getSupplier().equals("T901")).extracting(Psm01_01ResultDetailModel::getSupplierNumber)
                .containsExactly(3);
    }

    @Test
    void j17DeleteTrialData() {
        psm01.deleteTrialData(SITE, "T9C1", List.of(row("T903", "N9030001", "1", "T9I3")));
        // The three table counts for the lot are summed in one query, so any leftover row makes
        // the total nonzero.
        assertThat(jdbc.queryForObject("SELECT (SELECT count(*) FROM pm_supplier_approve_initial WHERE make_lot_no = 'N9030001')"
                + " + (SELECT count(*) FROM pm_item_price_approve_detail WHERE make_lot_no = 'N9030001')"
                + " + (SELECT count(*) FROM pm_supplier_calculate_period WHERE make_lot_no = 'N9030001')", Integer.class))
                .isZero();
    }

    @Test
    void j18ApprovalListPutsMyTasksFirst() throws Exception {
        submit(row("T901", "N9010001", "1", "T9I1"));
        ibpsContext.setCurrentUserId("T9U2");
        List<Psm02_01ResultDetailModel> list = psm02.getDetailList(list(), "T9C2");
        // The new approval, a task of T9U2, comes before the seeded one.
        assertThat(list).extracting(Psm02_01ResultDetailModel::getApproveNo).containsExactly(approveNo("T9I1"), "T9A000000001");
        assertThat(list.get(0).getDisable()).isTrue();
        // The form id tells which approval form the task opens.
        assertThat(list.get(0).getFormId()).isEqualTo("componentPriceNew");

        Psm02_01ResultModel model = list();
        // With the status filter set to 0, only the running approval is exported.
        model.setApproveStatus("0");
        byte[] bytes = psm02.export(model, SITE, Locale.ENGLISH, "T9C2").getContent();
        XSSFSheet sheet = new XSSFWorkbook(new ByteArrayInputStream(bytes)).getSheetAt(0);
        assertThat(sheet.getRow(1).getCell(3).getStringCellValue()).isEqualTo(approveNo("T9I1"));
        // The status text is in Chinese even with Locale.ENGLISH.
        assertThat(sheet.getRow(1).getCell(4).getStringCellValue()).isEqualTo("审批中");
        // A last row index of 1 means one data row below the header.
        assertThat(sheet.getLastRowNum()).isEqualTo(1);
    }

    @Test
    void j19ApproveToTheEndFillsTheFinalTables() throws Exception {
        // the special price of T905 is calculated into a lot, which is submitted
        assertThat(commonSp.callPMSC0007(SITE, "S", "1", "T9C1").getRnStatus().intValue()).isZero();
        Psm01_01ResultModel search = new Psm01_01ResultModel();
        search.setSiteId(SITE);
        search.setSupplier("T905");
        Psm01_01ResultDetailModel lot = psm01.getDetailList(search, "T9C1", "1").get(0);
        // An empty file path is set so the submit can go ahead.
        lot.setFilePath("");
        submit(lot);
        // The lot's dbid leads to the approve number written by the submit.
        String no = approveNo(lot.getSupplierApproveDbid());
        ibpsContext.setCurrentUserId("T9U2");
        Psm02_01ResultModel model = list();
        model.setActionName("agree");
        model.setResult(myTasks());
        // The result lists the approvals that ended with this step; a single agree by T9U2
        // finishes this flow and sets status 99.
        Psm02_01ResultModel result = psm02.completeMyTask(model, "Boss", "T9C2");
        assertThat(result.getApproveNoEndList()).containsExactly(no);
        assertThat(collectStatus(no)).isEqualTo("99");
        // The end notice is sent here, not in completeMyTask.
        psm02.completeAfter(result, "Boss", "T9C2");
        // the submit notice, then the end notice to the submitter
        assertThat(greenMail.waitForIncomingEmail(10000, 2)).isTrue();
        assertThat(mails()).containsExactlyInAnyOrder("t9c2@test.local 审批通知", "t9c1@test.local 完成通知");
        // After the flow ends, the priced item appears in the contract detail under the approve
        // number.
        assertThat(jdbc.queryForObject("SELECT itemno || ':' || price_total FROM pm_item_price_contract_detail"
                + " WHERE approve_no = ?", String.class, no)).isEqualTo("T9-ITEM9:15.0000");
    }

    @Test
    void j19RejectUndoesTheApproval() throws Exception {
        submit(row("T902", "S9020001", "2", "T9I2"));
        String no = approveNo("T9I2");
        // T9U3 is the first approver of the flag-2 flow started for T902.
        ibpsContext.setCurrentUserId("T9U3");
        Psm02_01ResultModel model = list();
        model.setActionName("oppose");
        model.setResult(myTasks());
        // The outcome of completeMyTask goes straight into completeAfter, as the screen would send
        // it.
        psm02.completeAfter(psm02.completeMyTask(model, "Boss1", "T9C3"), "Boss1", "T9C3");
        // A rejection sets status N, clears the lot's approve number and resets the special
        // price's admit flag to N.
        assertThat(collectStatus(no)).isEqualTo("N");
        assertThat(approveNo("T9I2")).isEmpty();
        assertThat(jdbc.queryForObject("SELECT admit_flg FROM pm_special_itemno_price WHERE make_lot_no = 'S9020001'",
                String.class)).isEqualTo("N");
        assertThat(greenMail.waitForIncomingEmail(10000, 2)).isTrue();
        assertThat(mails()).containsExactlyInAnyOrder("t9c3@test.local 审批通知", "t9c1@test.local 退回通知");
    }

    @Test
    void j20ApprovalSheetPrint() throws Exception {
        Psm02_01ResultDetailModel row = new Psm02_01ResultDetailModel();
        row.setSupplier("T904");
        row.setApproveNo("T9A000000001");
        Psm02_01ResultModel model = list();
        model.setResult(List.of(row));
        MockHttpServletResponse response = new MockHttpServletResponse();
        // The same sheet check as the print by approve number, done here through the approval-list
        // service.
        assertSheetOfT904(response, () -> psm02.printExcel(response, model));
    }

    @Test
    void j21MobileTaskList() throws Exception {
        // After this submit, T9U2 has exactly one mobile task.
        submit(row("T901", "N9010001", "1", "T9I1"));
        ibpsContext.setCurrentUserId("T9U2");
        Ipsm02_01ResultModel model = new Ipsm02_01ResultModel();
        model.setSiteId(SITE);
        model.setFormId("componentPriceNew");
        List<Ipsm02_01ResultDetailModel> list = ipsm0201.getMyTaskList(model);
        // Only the task of the current user, T9U2, is listed.
        assertThat(list).hasSize(1);
        assertThat(list.get(0).getApproveNo()).isEqualTo(approveNo("T9I1"));
        assertThat(list.get(0).getSupplierName()).isEqualTo("M1");
        assertThat(list.get(0).getIndex()).isEqualTo("1");
        // The task id comes from the workflow and is needed to complete the task.
        assertThat(list.get(0).getTaskId()).isNotBlank();
    }

    @Test
    void j22MobileApproveThenReject() throws Exception {
        submit(row("T902", "S9020001", "2", "T9I2"));
        String no = approveNo("T9I2");
        // JG01 approves: the flow moves on to JG03, whose approver is told
        Ipsm02_01ResultModel result = ipsm0201.completeMyTask(mobileAction("T9U3", "agree"));
        ipsm0201.completeAfter(result, "Boss1", "T9C3");
        // After the first agree the status moves to 03 while the flow goes on.
        assertThat(collectStatus(no)).isEqualTo("03");
        assertThat(greenMail.waitForIncomingEmail(10000, 2)).isTrue();
        assertThat(mails()).containsExactlyInAnyOrder("t9c3@test.local 审批通知", "t9c4@test.local 审批通知");
        // JG03 rejects
        ipsm0201.completeAfter(ipsm0201.completeMyTask(mobileAction("T9U4", "oppose")), "Boss3", "T9C4");
        assertThat(collectStatus(no)).isEqualTo("N");
        assertThat(approveNo("T9I2")).isEmpty();
        // waitForIncomingEmail counts every message received so far, so 3 means the rejection sent
        // one more notice.
        assertThat(greenMail.waitForIncomingEmail(10000, 3)).isTrue();
    }

    @Test
    void j23ApprovalDetailAndStatusUpdate() throws Exception {
        submit(row("T901", "N9010001", "1", "T9I1"));
        String no = approveNo("T9I1");
        Ipsm02_02ResultModel model = new Ipsm02_02ResultModel();
        model.setHdApproveNo(no);
        // The detail is looked up by the approve number alone.
        Ipsm02_02ResultDetailModel detail = ipsm0202.getApproval(SITE, model);
        assertThat(detail.getSupplierName()).isEqualTo("M1");
        assertThat(detail.getSubmitFlagName()).isEqualTo("审批中");
        detail.setUserId("T9C2");
        detail.setUserName("Boss");
        detail.setActionName("agree");
        // Task key 99 with agree ends the approval in one call and sets status 99.
        detail.setTaskKey("99");
        ipsm0202.updateStatus(detail, SITE);
        assertThat(collectStatus(no)).isEqualTo("99");
        // the submit took every pending flag-1 lot of T901 into the approval
        assertThat(jdbc.queryForList("SELECT itemno || ':' || price_total FROM pm_item_price_contract_detail"
                + " WHERE approve_no = ? ORDER BY 1", String.class, no)).containsExactly("T9-ITEM1:12.0000", "T9-ITEM6:12.0000");
        // Two mails in all: the submit notice and one more sent by updateStatus.
        assertThat(greenMail.waitForIncomingEmail(10000, 2)).isTrue();
    }

    @Test
    void j24ApprovalSheetPrint() throws Exception {
        Ipsm02_02ResultModel model = new Ipsm02_02ResultModel();
        model.setSiteId(SITE);
        model.setSupplier("T904");
        model.setHdApproveNo("T9A000000001");
        MockHttpServletResponse response = new MockHttpServletResponse();
        // The same sheet check, reached through the mobile detail service.
        assertSheetOfT904(response, () -> ipsm0202.printExcel(response, model));
    }

    /**
     * Like Runnable, but may throw checked exceptions, so print calls can be passed as lambdas.
     */
    private interface Print {
        void run() throws Exception;
    }

    private void assertSheetOfT904(MockHttpServletResponse response, Print print) throws Exception {
        // Deleting the file first means the later exists() check proves the print wrote it again.
        new File("/usr/local/services/cpms/file/other/workbook.xlsx").delete();
        print.run();
        XSSFWorkbook workbook = new XSSFWorkbook(new ByteArrayInputStream(response.getContentAsByteArray()));
        // Row 8, column 1 is the first item row of the sheet, which must be T904's item.
        assertThat(workbook.getSheetAt(0).getRow(8).getCell(1).getStringCellValue()).isEqualTo("T9-ITEM4");
        assertThat(new File("/usr/local/services/cpms/file/other/workbook.xlsx")).exists();
    }

    /** Each mail received as "recipient subject". */
    private static List<String> mails() throws Exception {
        List<String> mails = new ArrayList<>();
        for (javax.mail.internet.MimeMessage message : greenMail.getReceivedMessages()) {
            // Only the first recipient of each message is taken.
            mails.add(message.getAllRecipients()[0] + " " + message.getSubject());
        }
        return mails;
    }

    private Psm01_01ResultModel submit(Psm01_01ResultDetailModel... rows) {
        // Submits are always made as user T9U1.
        ibpsContext.setCurrentUserId("T9U1");
        // The rows are copied into an ArrayList, so the service gets a growable list rather than a
        // fixed-size one.
        Psm01_01ResultModel result = psm01.batchSubmit(SITE, "T9C1", "Buyer", new ArrayList<>(List.of(rows)));
        // the notices name the flows' current approvers when they are sent: wait before going on
        assertThat(greenMail.waitForIncomingEmail(10000, result.getResponse().size())).isTrue();
        return result;
    }

    /**
     * Builds the row shape the submit, return and delete calls take; the file path starts out
     * empty.
     */
    private static Psm01_01ResultDetailModel row(String supplier, String lot, String flag, String dbid) {
        Psm01_01ResultDetailModel row = new Psm01_01ResultDetailModel();
        row.setSupplier(supplier);
        row.setMakeLotNo(lot);
        row.setApproveFlag(flag);
        row.setSupplierApproveDbid(dbid);
        row.setFilePath("");
        return row;
    }

    private static Psm02_01ResultModel list() {
        // Only the site is set, so the list is not filtered.
        Psm02_01ResultModel model = new Psm02_01ResultModel();
        model.setSiteId(SITE);
        return model;
    }

    /** The current user's rows of the approval list, with an annotation, as the screen sends them back. */
    private List<Psm02_01ResultDetailModel> myTasks() {
        List<Psm02_01ResultDetailModel> rows = new ArrayList<>();
        // Rows marked disable are the current user's tasks; each one is given an annotation and
        // kept.
        for (Psm02_01ResultDetailModel row : psm02.getDetailList(list(), "T9C2")) {
            if (row.getDisable()) {
                row.setAnnotation("ok");
                rows.add(row);
            }
        }
        return rows;
    }

    /** The mobile request of user approverId on their single task. */
    private Ipsm02_01ResultModel mobileAction(String approverId, String action) {
        // The workflow user is set before the task list is read, since that list holds only this
        // user's tasks.
        ibpsContext.setCurrentUserId(approverId);
        Ipsm02_01ResultModel model = new Ipsm02_01ResultModel();
        model.setSiteId(SITE);
        model.setFormId("componentPriceNew");
        // The user id is the approver id with U replaced by C; for example, T9U3 becomes T9C3.
        model.setUserId(approverId.replace('U', 'C'));
        model.setUserName("Approver");
        model.setOperation(action);
        // Each test has exactly one task for the approver, so the first entry is taken.
        Ipsm02_01ResultDetailModel task = ipsm0201.getMyTaskList(model).get(0);
        // Task fields are copied into the complete model as the mobile client sends them, with a
        // fixed opinion.
        Ipsm02CompleteIbpsModel complete = new Ipsm02CompleteIbpsModel();
        complete.setTaskId(task.getTaskId());
        complete.setActionName(action);
        complete.setFormId(task.getFormId());
        complete.setBusinessKey(task.getApproveNo());
        complete.setSupplier(task.getSupplier());
        complete.setSupplierName(task.getSupplierName());
        complete.setItemPoints(task.getItemPoints());
        complete.setOpinion("fine");
        complete.setCommitAuthor(task.getCommitAuthor());
        model.setCompleteModelList(List.of(complete));
        return model;
    }

    private String approveNo(String dbid) {
        // queryForObject throws EmptyResultDataAccessException when no row has the dbid, so the
        // lot must exist.
        return jdbc.queryForObject("SELECT approve_no FROM pm_supplier_approve_initial WHERE supplier_approve_dbid = ?",
                String.class, dbid);
    }

    /** The approval-sheet snapshot rows (PMSC0015) of the approve number. */
    private int hisRows(String approveNo) {
        // Counts the snapshot rows stored under the approve number.
        return jdbc.queryForObject("SELECT count(*) FROM pm_item_price_approve_his WHERE approve_no = ?", Integer.class,
                approveNo);
    }

    private String collectStatus(String approveNo) {
        // Reads the status of the collect row with this approve number.
        return jdbc.queryForObject("SELECT approve_status FROM pm_supplier_approve_collect WHERE approve_no = ?",
                String.class, approveNo);
    }
}
