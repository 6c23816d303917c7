/*
 * Integration tests for the price-contract screens, run against a full Spring Boot context:
 * psp.sql seeds rows before each test and psp-clean.sql runs after it, so each test starts from
 * the same data and may change it. Each test calls service beans directly. It then checks the
 * returned models, the first sheet of exported XLSX bytes, table rows read back through
 * JdbcTemplate, text pulled from a generated PDF, and mail caught by greenMail from
 * MailTestSupport. The helpers query and selection build list-screen models. selection filters the
 * service's own list output, so checks and actions get rows in the shape the service produces.
 */
package com.rallario.a1.cpms.psp;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;
import static org.springframework.test.context.jdbc.Sql.ExecutionPhase.AFTER_TEST_METHOD;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;

import javax.inject.Inject;
import javax.mail.internet.MimeMessage;

import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.Test;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.test.context.jdbc.Sql;

import com.a1.solid.base.io.download.DownloadResponse;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;
import com.rallario.a1.cpms.Application;
import com.rallario.a1.cpms.MailTestSupport;
import com.rallario.a1.cpms.common.exception.BusinessException;
import com.rallario.a1.cpms.common.utils.DateUtils;
import com.rallario.a1.cpms.psp.psp01.model.Psp01_01ResultDetailModel;
import com.rallario.a1.cpms.psp.psp01.model.Psp01_01ResultModel;
import com.rallario.a1.cpms.psp.psp01.model.Psp01_02ResultDetailModel;
import com.rallario.a1.cpms.psp.psp01.model.Psp01_02ResultModel;
import com.rallario.a1.cpms.psp.psp01.service.Psp01_01Service;
import com.rallario.a1.cpms.psp.psp01.service.Psp01_02Service;
import com.rallario.a1.cpms.psp.psp02.model.Psp02_01ResultDetailModel;
import com.rallario.a1.cpms.psp.psp02.model.Psp02_01ResultModel;
import com.rallario.a1.cpms.psp.psp02.model.Psp02_02ResultModel;
import com.rallario.a1.cpms.psp.psp02.service.Psp02_01Service;
import com.rallario.a1.cpms.psp.psp02.service.Psp02_02Service;
import com.rallario.a1.cpms.psp.psp03.model.Psp03_01ResultDetailModel;
import com.rallario.a1.cpms.psp.psp03.model.Psp03_01ResultModel;
import com.rallario.a1.cpms.psp.psp03.service.Psp03_01Service;
import com.rallario.a1.cpms.psp.psp04.model.Psp04_01ResultDetailModel;
import com.rallario.a1.cpms.psp.psp04.model.Psp04_01ResultModel;
import com.rallario.a1.cpms.psp.psp04.service.Psp04_01Service;

/** Price contracts J25-J35 on site T025: approvals A1 (details), A2 (none), B1+B2 on contract T250000001, C1 on returned T250000002. */
@SpringBootTest(classes = Application.class)
@Sql("/sql/psp/psp.sql")
@Sql(scripts = "/sql/psp/psp-clean.sql", executionPhase = AFTER_TEST_METHOD)
class PriceContractTest extends MailTestSupport {

    /**
     * Site id passed to every service call; the raw SQL strings below also hard-code 'T025', so
     * changing this constant means changing those literals too.
     */
    private static final String SITE = "T025";

    @Inject
    private Psp01_01Service psp0101;

    @Inject
    private Psp01_02Service psp0102;

    @Inject
    private Psp02_01Service psp0201;

    @Inject
    private Psp02_02Service psp0202;

    @Inject
    private Psp03_01Service psp03;

    @Inject
    private Psp04_01Service psp04;

    @Inject
    private JdbcTemplate jdbc;

    @Test
    void j25ApprovedListExportAndInvalidFilePath() throws IOException {
        // Status "0" lists exactly T25A1 then T25A2; containsExactly also fixes their order.
        Psp01_01ResultModel model = query("0");
        assertThat(psp0101.getDetailList(model)).extracting(Psp01_01ResultDetailModel::getApproveNo)
                .containsExactly("T25A1", "T25A2");
        DownloadResponse zh = psp0101.export(model, SITE, Locale.CHINESE);
        // Row 0 of the export is taken as the header here, so row 1 is the first listed approval.
        assertThat(cell(zh, 1, 1)).isEqualTo("T25A1");
        assertThat(cell(zh, 1, 10)).isEqualTo("none");
        // The same export under status "1" puts contract T250000001 in column 2 of its first data
        // row.
        assertThat(cell(psp0101.export(query("1"), SITE, Locale.ENGLISH), 1, 2)).isEqualTo("T250000001");
        assertThat(psp0101.getInvalidFilePathByApproveNo("T25A1")).isEqualTo("/t025/a1-invalid.pdf");
    }

    @Test
    void j26ContractGenerationWritesContractPdfProcessRowAndMail() throws Exception {
        Psp01_01ResultModel model = selection("T25A1");
        model.getResult().get(0).setRemark("gen remark");
        // The check runs before generation, in the order the screen uses; generation then writes
        // the PDF into the mock response body and stores the contract number in the tables.
        psp0101.GenerationCheck(model);
        MockHttpServletResponse response = new MockHttpServletResponse();
        psp0101.contractGeneration(response, model, "U251");

        // The contract number is generated, so it is read back from the collect row and reused in
        // every later assertion.
        String contractNo = jdbc.queryForObject(
                "SELECT contract_no FROM pm_supplier_approve_collect WHERE approve_no = 'T25A1'", String.class);
        // The number must be the current year-month from DateUtils followed by exactly four
        // digits.
        assertThat(contractNo).matches(DateUtils.nowDateYYYYMM() + "\\d{4}");
        // DISTINCT over T25A1's detail rows must give exactly the one new number, so every detail
        // row was stamped with it.
        assertThat(jdbc.queryForList("SELECT DISTINCT contract_no FROM pm_item_price_contract_detail WHERE approve_no = 'T25A1'",
                String.class)).containsExactly(contractNo);
        // The remark set on the selected row must reach both the process row and the PDF text.
        assertThat(jdbc.queryForMap("SELECT supplier, item_points, contract_status, remark FROM pm_price_contract_process"
                + " WHERE site_id = 'T025' AND contract_no = ?", contractNo))
                .containsEntry("supplier", "S251").containsEntry("item_points", 2)
                .containsEntry("contract_status", "1").containsEntry("remark", "gen remark");
        // Only page 1 is read; the asserted strings, including the page marker, must all appear on
        // it.
        String pdf = new PdfTextExtractor(new PdfReader(response.getContentAsByteArray())).getTextFromPage(1);
        assertThat(pdf).contains("合同编号：" + contractNo, "IT-251-A", "IT-251-B", "11.50", "备注：gen remark", "第1页");
        assertMail("T025 contract generated", "s251@t025.test");
    }

    @Test
    void generationCheckRejectsApprovalsWithoutContractDetails() {
        // T25A2 has no contract details, so a selection with it fails with M.E.000075; the coded
        // data begins with S252.
        assertThatThrownBy(() -> psp0101.GenerationCheck(selection("T25A1", "T25A2")))
                .isInstanceOf(BusinessException.class).hasMessage("M.E.000075")
                .satisfies(e -> assertThat(((BusinessException) e).getCodedMessage().getData()).startsWith("S252"));
    }

    @Test
    void j27InvalidationRestoresPricesRemovesContractAndMails() throws Exception {
        // B1 and B2 together make up contract T250000001; they are selected together because
        // invalidating only one is rejected (next test).
        Psp01_01ResultModel model = selection("T25B1", "T25B2");
        psp0101.invalidCheck(model);
        psp0101.invalid(model, "U251");

        // After invalidation the process row and all detail rows are gone. B1's collect row is
        // deleted, while B2's is kept and reset to status "00" with an empty contract number.
        assertThat(count("pm_price_contract_process WHERE contract_no = 'T250000001'")).isZero();
        assertThat(count("pm_item_price_contract_detail WHERE approve_no IN ('T25B1', 'T25B2')")).isZero();
        assertThat(count("pm_supplier_approve_collect WHERE approve_no = 'T25B1'")).isZero();
        assertThat(jdbc.queryForMap("SELECT approve_status, contract_no FROM pm_supplier_approve_collect WHERE approve_no = 'T25B2'"))
                .containsEntry("approve_status", "00").containsEntry("contract_no", "");
        // queryForObject needs exactly one matching row; the restored current-period price must be
        // 7.
        assertThat(jdbc.queryForObject("SELECT current_period_new_price FROM pm_final_item_price_detail WHERE site_id = 'T025'",
                Integer.class)).isEqualTo(7);
        // Two history rows, one per invalidated approval, are expected for the site.
        assertThat(count("pm_supplier_approve_collect_del_his WHERE site_id = 'T025'")).isEqualTo(2);
        assertMail("T025 contract invalidated", "s251@t025.test");
    }

    @Test
    void invalidCheckRejectsPartOfAContractAndReturnedContracts() {
        // Selecting only B1 of a two-approval contract fails with M.E.000024, and the coded data
        // is that contract's number.
        assertThatThrownBy(() -> psp0101.invalidCheck(selection("T25B1"))).isInstanceOf(BusinessException.class)
                .hasMessage("M.E.000024")
                .satisfies(e -> assertThat(((BusinessException) e).getCodedMessage().getData()).isEqualTo("T250000001"));
        // T25C1 sits on returned contract T250000002, which fails with a different code,
        // M.E.000025.
        assertThatThrownBy(() -> psp0101.invalidCheck(selection("T25C1"))).isInstanceOf(BusinessException.class)
                .hasMessage("M.E.000025");
    }

    @Test
    void j28ContractDetailQueryAndExport() throws IOException {
        Psp01_02ResultModel model = new Psp01_02ResultModel();
        model.setSiteId(SITE);
        model.setApproveNo("T25A1");
        // An empty item number leaves the item filter off, so both items of T25A1 are listed.
        model.setItemno("");
        assertThat(psp0102.getDetailList(model)).extracting(Psp01_02ResultDetailModel::getItemno)
                .containsExactly("IT-251-A", "IT-251-B");
        DownloadResponse zh = psp0102.export(model, SITE, Locale.CHINESE);
        assertThat(cell(zh, 1, 6)).isEqualTo("1.50");
        // Row 1 shows 1.50 in column 6 and row 2 shows "-" there, so both a value and a
        // placeholder are covered.
        assertThat(cell(zh, 2, 6)).isEqualTo("-");
        assertThat(cell(zh, 2, 10)).isEqualTo("month");
    }

    @Test
    void j29ReturnConfirmationListAndExport() throws IOException {
        Psp02_01ResultModel model = new Psp02_01ResultModel();
        model.setReturnStatus("0");
        // Return status "0" lists only T250000003.
        assertThat(psp0201.getDetailList(model, SITE)).extracting(Psp02_01ResultDetailModel::getContractNo)
                .containsExactly("T250000003");
        DownloadResponse en = psp0201.export(model, SITE, Locale.ENGLISH);
        assertThat(cell(en, 1, 1)).isEqualTo("T250000003");
        assertThat(cell(en, 1, 5)).isEqualTo("no");
        assertThat(cell(en, 1, 10)).isEqualTo("not returned");
    }

    @Test
    void j30ConfirmReturnedContractRunsPmsc0012() {
        Psp02_01ResultModel model = new Psp02_01ResultModel();
        model.setReturnStatus("0");
        // Rows to confirm are taken from the service's own list, as the screen would pass them
        // back.
        model.setResult(psp0201.getDetailList(model, SITE));
        psp0201.getOnConfirm(model, SITE, "U251");
        assertThat(jdbc.queryForMap("SELECT contract_return_status, contract_return_author FROM pm_price_contract_process"
                + " WHERE contract_no = 'T250000003'")).containsEntry("contract_return_status", "1")
                .containsEntry("contract_return_author", "U251");
        // queryForObject throws unless exactly one row exists for the site, so this also checks
        // that no second new-item row appears.
        assertThat(jdbc.queryForObject("SELECT contract_flag FROM pm_srm_new_item_info WHERE site_id = 'T025'", String.class))
                .isEqualTo("Y");
    }

    @Test
    void j31InterfaceGateAndLhasc003() {
        // Flag "1" is refused with M.E.000076, while "0" returns normally and callLHASC003 must
        // not throw.
        assertThatThrownBy(() -> psp0201.isDataProcessing(SITE, "1")).isInstanceOf(BusinessException.class)
                .hasMessage("M.E.000076");
        psp0201.isDataProcessing(SITE, "0");
        psp0201.callLHASC003(SITE, "1");
    }

    @Test
    void j32PriceContractDetailsQueryAndExport() throws IOException {
        Psp02_02ResultModel model = new Psp02_02ResultModel();
        model.setContractNo("T250000003");
        // singleElement fails on zero or several rows; the one row's supplier name must resolve to
        // Sup252.
        assertThat(psp0202.getDetailList(model, SITE)).singleElement()
                .satisfies(row -> assertThat(row.getSupplierName()).isEqualTo("Sup252"));
        DownloadResponse en = psp0202.export(model, SITE, Locale.ENGLISH);
        assertThat(cell(en, 1, 1)).isEqualTo("IT-251-B");
        assertThat(cell(en, 1, 6)).isEqualTo("2.00");
    }

    @Test
    void j33SupplierConfirmsItsContract() {
        Psp03_01ResultModel model = new Psp03_01ResultModel();
        model.setSupplier("S251");
        // Supplier S251 in supplier mode sees only its own contract, T250000001.
        model.setIsSupplier("1");
        List<Psp03_01ResultDetailModel> rows = psp03.getDetailList(model, SITE);
        assertThat(rows).extracting(Psp03_01ResultDetailModel::getContractNo).containsExactly("T250000001");
        // The same list instance is handed back, so the timestamp assertion below sees what
        // getOnConfirm wrote into these row objects.
        model.setResult(rows);
        psp03.getOnConfirm(model, SITE, "U251");
        // The column name supplier_confrim_author is spelled as in the table.
        assertThat(jdbc.queryForMap("SELECT supplier_confirm_status, supplier_confrim_author FROM pm_price_contract_process"
                + " WHERE contract_no = 'T250000001'")).containsEntry("supplier_confirm_status", "1")
                .containsEntry("supplier_confrim_author", "S251");
        assertThat(rows.get(0).getSupplierConfirmDatetime()).isNotBlank();
    }

    @Test
    void j34SealListExportAndQrScan() throws IOException {
        Psp04_01ResultModel model = new Psp04_01ResultModel();
        // An empty model with flag "0" and user U251 lists T250000002 and T250000003 in that
        // order.
        assertThat(psp04.getDetailList(model, SITE, "0", "U251")).extracting(Psp04_01ResultDetailModel::getContractNo)
                .containsExactly("T250000002", "T250000003");
        model.setUseSealStatus("0");
        assertThat(cell(psp04.export(model, SITE, Locale.CHINESE, "0", "U251"), 1, 4)).isEqualTo("not sealed");
        // The QR scan lookup finds one row for T250000003 and none for T250000001.
        assertThat(psp04.getDetailListScan(SITE, "T250000003")).hasSize(1);
        assertThat(psp04.getDetailListScan(SITE, "T250000001")).isEmpty();
    }

    @Test
    void j35ApplyForSealAndRecordSeal() {
        Psp04_01ResultModel model = new Psp04_01ResultModel();
        // A bare row carrying only the contract number is enough input for both apply and useSeal.
        Psp04_01ResultDetailModel row = new Psp04_01ResultDetailModel();
        row.setContractNo("T250000003");
        model.setResult(List.of(row));
        // Apply and seal run in this order with different users, so the assertion can show each
        // author stored in its own column.
        psp04.apply(model, SITE, "U251");
        psp04.useSeal(model, SITE, "U252");
        assertThat(jdbc.queryForMap("SELECT application_status, application_author, use_seal_status, use_seal_author"
                + " FROM pm_price_contract_process WHERE contract_no = 'T250000003'"))
                .containsEntry("application_status", "1").containsEntry("application_author", "U251")
                .containsEntry("use_seal_status", "1").containsEntry("use_seal_author", "U252");
    }

    private Psp01_01ResultModel query(String contractStatus) {
        Psp01_01ResultModel model = new Psp01_01ResultModel();
        model.setSiteId(SITE);
        // An empty supplier means the supplier filter is not applied.
        model.setSupplier("");
        model.setContractStatus(contractStatus);
        return model;
    }

    /** The approvals a user ticks in the list, as the screen hands them back. */
    private Psp01_01ResultModel selection(String... approveNos) {
        // An empty status lets rows from several states be picked, such as T25A1 (listed under
        // "0") and T25B1 (on contract T250000001).
        Psp01_01ResultModel model = query("");
        // The filter keeps the service's list order, not the argument order; an approval number
        // the list lacks is dropped silently, giving a shorter or empty selection.
        model.setResult(psp0101.getDetailList(model).stream()
                .filter(row -> Arrays.asList(approveNos).contains(row.getApproveNo())).collect(Collectors.toList()));
        return model;
    }

    /**
     * The caller passes table name and WHERE clause as one fragment that is appended after FROM.
     */
    private int count(String fromWhere) {
        return jdbc.queryForObject("SELECT count(*) FROM " + fromWhere, Integer.class);
    }

    /**
     * Opens a new workbook on every call and reads sheet 0; row and column are zero-based.
     * DataFormatter returns the shown text, so numbers compare as strings like "1.50". A missing
     * row gives a NullPointerException rather than an empty string.
     */
    private static String cell(DownloadResponse response, int row, int col) throws IOException {
        try (XSSFWorkbook workbook = new XSSFWorkbook(new ByteArrayInputStream(response.getContent()))) {
            return new DataFormatter().formatCellValue(workbook.getSheetAt(0).getRow(row).getCell(col));
        }
    }

    private static void assertMail(String subject, String to) throws Exception {
        // Waits up to 10000 ms for at least one message before reading them.
        assertThat(greenMail.waitForIncomingEmail(10000, 1)).isTrue();
        List<String> received = new ArrayList<>();
        for (MimeMessage message : greenMail.getReceivedMessages()) {
            // Only the first recipient of each message goes into the "subject -> recipient"
            // string.
            received.add(message.getSubject() + " -> " + message.getAllRecipients()[0]);
        }
        assertThat(received).contains(subject + " -> " + to);
    }
}
