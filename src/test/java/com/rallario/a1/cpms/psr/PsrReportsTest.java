/*
 * Integration tests for the report screens, run against a full Spring Boot context: psr.sql seeds
 * site T711 before each test and psr-clean.sql runs after it. Each test fills a screen model with
 * filters, calls a service's list method, and checks the rows and their order. It then reads the
 * first sheet of that service's XLSX export, or of printExcel output written into a
 * MockHttpServletResponse, as formatted cell text. The helpers open, sheet and text turn export
 * bytes into readable cells. The model objects are reused within a test, so filters set earlier
 * stay in force until they are reset.
 */
package com.rallario.a1.cpms.psr;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;
import static org.springframework.test.context.jdbc.Sql.ExecutionPhase.AFTER_TEST_METHOD;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.Test;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.test.context.jdbc.Sql;

import com.a1.solid.base.io.download.DownloadResponse;
import com.rallario.a1.cpms.Application;
import com.rallario.a1.cpms.common.entity.MstCode;
import com.rallario.a1.cpms.psr.psr01.model.Psr01_01ResultDetailModel;
import com.rallario.a1.cpms.psr.psr01.model.Psr01_01ResultModel;
import com.rallario.a1.cpms.psr.psr01.service.Psr01_01Service;
import com.rallario.a1.cpms.psr.psr02.model.Psr02_01ResultDetailModel;
import com.rallario.a1.cpms.psr.psr02.model.Psr02_01ResultModel;
import com.rallario.a1.cpms.psr.psr02.service.Psr02_01Service;
import com.rallario.a1.cpms.psr.psr03.model.Psr03_01ResultDetailModel;
import com.rallario.a1.cpms.psr.psr03.model.Psr03_01ResultModel;
import com.rallario.a1.cpms.psr.psr03.service.Psr03_01Service;
import com.rallario.a1.cpms.psr.psr04.model.Psr04_01ResultModel;
import com.rallario.a1.cpms.psr.psr04.service.Psr04_01Service;
import com.rallario.a1.cpms.psr.psr05.model.Psr05_01ResultDetailModel;
import com.rallario.a1.cpms.psr.psr05.model.Psr05_01ResultLoopModel;
import com.rallario.a1.cpms.psr.psr05.model.Psr05_01ResultModel;
import com.rallario.a1.cpms.psr.psr05.service.Psr05_01Service;
import com.rallario.a1.cpms.psr.psr07.model.Psr07_01ResultDetailModel;
import com.rallario.a1.cpms.psr.psr07.model.Psr07_01ResultModel;
import com.rallario.a1.cpms.psr.psr07.service.Psr07_01Service;
import com.rallario.a1.cpms.psr.psr08.model.Psr08_01ResultModel;
import com.rallario.a1.cpms.psr.psr08.service.Psr08_01Service;
import com.rallario.a1.cpms.psr.psr09.model.Psr09_01ResultDetailModel;
import com.rallario.a1.cpms.psr.psr09.model.Psr09_01ResultModel;
import com.rallario.a1.cpms.psr.psr09.service.Psr09_01Service;
import com.rallario.a1.cpms.psr.psr12.model.Psr12_01ResultDetailModel;
import com.rallario.a1.cpms.psr.psr12.model.Psr12_01ResultModel;
import com.rallario.a1.cpms.psr.psr12.model.Psr12_02ResultDetailModel;
import com.rallario.a1.cpms.psr.psr12.model.Psr12_02ResultModel;
import com.rallario.a1.cpms.psr.psr12.model.Psr12_03ResultDetailModel;
import com.rallario.a1.cpms.psr.psr12.model.Psr12_03ResultModel;
import com.rallario.a1.cpms.psr.psr12.service.Psr12_01Service;
import com.rallario.a1.cpms.psr.psr12.service.Psr12_02Service;
import com.rallario.a1.cpms.psr.psr12.service.Psr12_03Service;

@SpringBootTest(classes = Application.class)
@Sql("/sql/psr/psr.sql")
@Sql(scripts = "/sql/psr/psr-clean.sql", executionPhase = AFTER_TEST_METHOD)
class PsrReportsTest {

    /**
     * Site id for every service call; the insert in j07ContractPriceHistoryWorkbook hard-codes
     * 'T711' to match it.
     */
    private static final String SITE = "T711";

    @Inject private Psr01_01Service psr01;
    @Inject private Psr02_01Service psr02;
    @Inject private Psr03_01Service psr03;
    @Inject private Psr04_01Service psr04;
    @Inject private Psr05_01Service psr05;
    @Inject private Psr07_01Service psr07;
    @Inject private Psr08_01Service psr08;
    @Inject private Psr09_01Service psr09;
    @Inject private Psr12_01Service psr12_01;
    @Inject private Psr12_02Service psr12_02;
    @Inject private Psr12_03Service psr12_03;
    @Inject private JdbcTemplate jdbc;

    /**
     * Parses the bytes as an XLSX workbook; the caller chooses which sheet to read.
     */
    private static Workbook open(byte[] bytes) throws IOException {
        return new XSSFWorkbook(new ByteArrayInputStream(bytes));
    }

    /**
     * Export shortcut: the first sheet of the DownloadResponse content.
     */
    private static Sheet sheet(DownloadResponse response) throws IOException {
        return open(response.getContent()).getSheetAt(0);
    }

    /**
     * Row and column are zero-based. DataFormatter returns the text as shown, so numbers and dates
     * compare as strings; a missing row throws instead of giving an empty string.
     */
    private static String text(Sheet sheet, int row, int col) {
        return new DataFormatter().formatCellValue(sheet.getRow(row).getCell(col));
    }

    @Test
    void j01CalculationPeriodsQueryAndExport() throws Exception {
        Psr01_01ResultModel model = new Psr01_01ResultModel();
        // Period bounds are given as yyyyMM, while the list shows them as yyyy-MM, newest first.
        model.setHdCalPeriodFrom("202401");
        model.setHdCalPeriodTo("202402");
        assertThat(psr01.getDetailList(model, SITE)).extracting(Psr01_01ResultDetailModel::getCalSectionNo)
                .containsExactly("2024-02", "2024-01");
        Sheet sheet = sheet(psr01.export(model, SITE, Locale.CHINESE));
        // This export is read from row 2, whereas the other exports here put their first data row
        // at 1.
        assertThat(text(sheet, 2, 1)).isEqualTo("2024-01");
        assertThat(text(sheet, 2, 4)).isEqualTo("2024-03");
        assertThat(text(sheet, 2, 10)).isEqualTo("-");
        assertThat(text(sheet, 2, 14)).isEqualTo("U711");
        assertThat(text(sheet, 2, 15)).isEqualTo("2024-01-31 10:00:00");
    }

    @Test
    void dateFormattingPassesDashAndNullAndRejectsOtherText() throws Exception {
        SimpleDateFormat ym = new SimpleDateFormat("yyyyMM");
        SimpleDateFormat out = new SimpleDateFormat("yyyy-MM");
        // "-" and null come back unchanged; other input is parsed with the first format and
        // printed with the second. An empty string or non-numeric text throws ParseException, so a
        // missing value has to arrive as "-" or null, never "". Both services are used to show the
        // same behaviour.
        assertThat(psr01.setFomat("-", ym, out)).isEqualTo("-");
        assertThat(psr02.setFomat(null, ym, out)).isNull();
        assertThat(psr02.setFomat("202403", ym, out)).isEqualTo("2024-03");
        assertThatThrownBy(() -> psr01.setFomat("", ym, out)).isInstanceOf(ParseException.class);
        assertThatThrownBy(() -> psr02.setFomat("March", ym, out)).isInstanceOf(ParseException.class);
    }

    @Test
    void j02PriceChangeHistoryQueryAndExport() throws Exception {
        Psr02_01ResultModel model = new Psr02_01ResultModel();
        model.setHdEffectMonthFrom("202401");
        model.setHdEffectMonthTo("202412");
        List<Psr02_01ResultDetailModel> list = psr02.getDetailList(model, SITE);
        // The date range matches one change row; its before price keeps two decimals.
        assertThat(list).extracting(Psr02_01ResultDetailModel::getBeforePrice).containsExactly("10.12");
        // The stored author id is resolved to the display name "Tester".
        assertThat(list.get(0).getCommitAuthor()).isEqualTo("Tester");
        Sheet sheet = sheet(psr02.export(model, SITE, Locale.ENGLISH));
        assertThat(text(sheet, 1, 10)).isEqualTo("2024-03");
        assertThat(text(sheet, 1, 11)).isEqualTo("2024-03-01");
        assertThat(text(sheet, 1, 13)).isEqualTo("has");
    }

    @Test
    void optionalFiltersApplyOnlyWhenGiven() {
        Psr02_01ResultModel psr02Model = new Psr02_01ResultModel();
        psr02Model.setHdEffectMonthFrom("202401");
        psr02Model.setHdEffectMonthTo("202412");
        psr02Model.setHdSupplier("Alpha");
        // Supplier "Alpha" alone keeps the one row.
        assertThat(psr02.getDetailList(psr02Model, SITE)).hasSize(1);
        // The supplier filter is still set here, so the unmatched item number narrows the same
        // query down to nothing.
        psr02Model.setHdItemno("NO-SUCH");
        assertThat(psr02.getDetailList(psr02Model, SITE)).isEmpty();

        Psr03_01ResultModel psr03Model = new Psr03_01ResultModel();
        // The creation-date lower bound leaves only T7C0000002.
        psr03Model.setContractCreateDatetimeFrom("20240222");
        assertThat(psr03.getDetailList(psr03Model, SITE, null, null)).extracting(Psr03_01ResultDetailModel::getContractNo)
                .containsExactly("T7C0000002");
        // The date bound is cleared first; otherwise it would still apply together with the
        // contract-number upper bound.
        psr03Model.setContractCreateDatetimeFrom(null);
        psr03Model.setHdContractNoTo("T7C0000001");
        assertThat(psr03.getDetailList(psr03Model, SITE, null, null)).extracting(Psr03_01ResultDetailModel::getContractNo)
                .containsExactly("T7C0000001");

        Psr07_01ResultModel psr07Model = new Psr07_01ResultModel();
        // Calc flag "Y" keeps only T7-NEW2 out of the two new items.
        psr07Model.setCalFlag("Y");
        assertThat(psr07.getDetailList(SITE, psr07Model)).extracting(Psr07_01ResultDetailModel::getItemno)
                .containsExactly("T7-NEW2");
    }

    @Test
    void j03ContractProgressQueryAndExport() throws Exception {
        Psr03_01ResultModel model = new Psr03_01ResultModel();
        // Null role and user give the unrestricted list of both contracts, in contract-number
        // order.
        assertThat(psr03.getDetailList(model, SITE, null, null)).extracting(Psr03_01ResultDetailModel::getContractNo)
                .containsExactly("T7C0000001", "T7C0000002");
        // a GM sees only the suppliers whose category-56 org row names him
        List<Psr03_01ResultDetailModel> mine = psr03.getDetailList(model, SITE, "1", "U711");
        assertThat(mine).extracting(Psr03_01ResultDetailModel::getContractNo).containsExactly("T7C0000001");
        assertThat(mine.get(0).getChangeReason()).isEqualTo("01");
        // The export applies the same role and user, so its only data row is T7C0000001, with the
        // author shown by name.
        Sheet sheet = sheet(psr03.export(model, SITE, Locale.CHINESE, "1", "U711"));
        assertThat(text(sheet, 1, 4)).isEqualTo("T7C0000001");
        assertThat(text(sheet, 1, 5)).isEqualTo("Tester");
    }

    @Test
    void j04PeriodTypesBySupplierOrAll() {
        Psr04_01ResultModel model = new Psr04_01ResultModel();
        model.setSupplier("T71A");
        // Supplier T71A has one period type, key "T", whose code data is "term".
        List<MstCode> bySupplier = psr04.getDropDownValueList(model, SITE);
        assertThat(bySupplier).extracting(MstCode::getKey1).containsExactly("T");
        assertThat(bySupplier.get(0).getCodeData1()).isEqualTo("term");
        // A blank supplier made of one space returns every type, M and T, like no supplier at all.
        model.setSupplier(" ");
        assertThat(psr04.getDropDownValueList(model, SITE)).extracting(MstCode::getKey1).containsExactly("M", "T");
    }

    @Test
    void j05RawMaterialPricePivot() {
        Psr05_01ResultModel model = new Psr05_01ResultModel();
        model.setEffectMonthFrom("202401");
        // From the start month on, both tracked materials are listed, each with one loop entry per
        // month; prices carry four decimals.
        List<Psr05_01ResultDetailModel> list = psr05.getRelationDetailList(model, SITE);
        assertThat(list).extracting(Psr05_01ResultDetailModel::getTrackRawMaterial).containsExactly("T7RAW1", "T7RAW2");
        assertThat(list.get(0).getLoopList()).extracting(Psr05_01ResultLoopModel::getPrice).containsExactly("12.5000", "13.0000");
        // a month without a price shows "0"
        assertThat(list.get(1).getLoopList()).extracting(Psr05_01ResultLoopModel::getPrice).containsExactly("0", "5.0000");
        // Moving the start month and filtering by raw material "Resin" leaves only T7RAW2.
        model.setEffectMonthFrom("202402");
        model.setRawMaterial("Resin");
        assertThat(psr05.getRelationDetailList(model, SITE)).extracting(Psr05_01ResultDetailModel::getTrackRawMaterial)
                .containsExactly("T7RAW2");
    }

    @Test
    void j06NewItemPricingQueryAndExport() throws Exception {
        Psr07_01ResultModel model = new Psr07_01ResultModel();
        assertThat(psr07.getDetailList(SITE, model)).extracting(Psr07_01ResultDetailModel::getItemno)
                .containsExactly("T7-NEW1", "T7-NEW2");
        Sheet sheet = sheet(psr07.export(model, SITE, Locale.CHINESE));
        // Column 2 of the first data row holds T7-NEW1; columns 16 and 17 show its two flags as
        // yes and no.
        assertThat(text(sheet, 1, 2)).isEqualTo("T7-NEW1");
        assertThat(text(sheet, 1, 16)).isEqualTo("yes");
        assertThat(text(sheet, 1, 17)).isEqualTo("no");
    }

    @Test
    void j07ContractPriceHistoryWorkbook() throws Exception {
        // The years limit is returned as the string "3".
        assertThat(psr08.getYearsLimit()).isEqualTo("3");
        Psr08_01ResultModel model = new Psr08_01ResultModel();
        model.setSiteId(SITE);
        model.setRange("1");
        model.setEffectYmdFrom("20240101");
        model.setEffectYmdTo("20241231");
        model.setNewItemFlag("1");
        // The partial contract number "T7C" is enough to match T7C0000001.
        model.setContractNo("T7C");
        // T7-ITEM3's first half year was corrected after its second half was priced: the newest price is the second half's
        jdbc.update("INSERT INTO pm_item_price_contract_detail (site_id, approve_no, contract_no, supplier, itemno, effect_ymd, expire_ymd,"
                + " period_type, change_reason, mold_cost, except_mold_cost, price_total, update_datetime) VALUES"
                + " ('T711', 'T7AP001', 'T7C0000001', 'T71A', 'T7-ITEM3', '20240101', '20240630', 'T', '01', 0, 5, 5, '2024-03-01'),"
                + " ('T711', 'T7AP001', 'T7C0000001', 'T71A', 'T7-ITEM3', '20240701', '20241231', 'T', '01', 0, 6, 6, '2024-02-21')");
        MockHttpServletResponse response = new MockHttpServletResponse();
        // The workbook is written into the mock response body rather than returned.
        psr08.printExcel(response, model);
        Sheet sheet = open(response.getContentAsByteArray()).getSheetAt(0);
        // Row 1 column 9 carries the contract number, and supplier data begins on row 3.
        assertThat(text(sheet, 1, 9)).isEqualTo("T7C0000001");
        assertThat(text(sheet, 3, 1)).isEqualTo("T71A");
        assertThat(text(sheet, 3, 6)).isEqualTo("10.46");
        assertThat(text(sheet, 3, 8)).isEqualTo("term");
        // Effect dates are shown as "yyyy/MM/dd - yyyy/MM/dd".
        assertThat(text(sheet, 3, 11)).isEqualTo("2024/01/01 - 2024/12/31");
        assertThat(text(sheet, 4, 6)).isEqualTo("6");
        // The last row index 4 means exactly two data rows, 3 and 4, including the one for
        // T7-ITEM3.
        assertThat(sheet.getLastRowNum()).isEqualTo(4);
        // equipment suppliers only: none
        model.setNewItemFlag("2");
        // A fresh response is needed because MockHttpServletResponse keeps appending to its body,
        // so a second workbook written into the old one would not parse as a single file.
        response = new MockHttpServletResponse();
        psr08.printExcel(response, model);
        // With flag "2" no supplier matches, so the sheet ends at row 2 with headers only.
        assertThat(open(response.getContentAsByteArray()).getSheetAt(0).getLastRowNum()).isEqualTo(2);
    }

    @Test
    void j08ApprovalStatusQueryAndExport() throws Exception {
        Psr09_01ResultModel model = new Psr09_01ResultModel();
        model.setSiteId(SITE);
        // Without a status every approval is listed, highest number first.
        assertThat(psr09.getDetailList(model, null, null)).extracting(Psr09_01ResultDetailModel::getApproveNo)
                .containsExactly("T7AP003", "T7AP002", "T7AP001");
        model.setApproveStatus("0");
        assertThat(psr09.getDetailList(model, null, null)).extracting(Psr09_01ResultDetailModel::getApproveNo)
                .containsExactly("T7AP003");
        model.setApproveStatus("1");
        // The export with status "1" and role "1" for U711 has T7AP001 as its only data row, which
        // the null row 2 confirms.
        Sheet sheet = sheet(psr09.export(model, SITE, Locale.CHINESE, "1", "U711"));
        assertThat(text(sheet, 1, 3)).isEqualTo("T7AP001");
        assertThat(text(sheet, 1, 4)).isEqualTo("approved");
        assertThat(text(sheet, 1, 6)).isEqualTo("2024-02-10 08:00:00");
        assertThat(sheet.getRow(2)).isNull();
    }

    @Test
    void j09InvalidatedContractsQueryAndExport() throws Exception {
        Psr12_01ResultModel model = new Psr12_01ResultModel();
        model.setSiteId(SITE);
        // An empty supplier disables that filter; the invalidation-date lower bound leaves
        // T7C0000009.
        model.setSupplier("");
        model.setInvalidDatetimeFrom("20240401");
        assertThat(psr12_01.getDetailList(model)).extracting(Psr12_01ResultDetailModel::getContractNo)
                .containsExactly("T7C0000009");
        Sheet sheet = sheet(psr12_01.export(model, SITE, Locale.ENGLISH));
        // The English export shows the reason text and flag text rather than codes.
        assertThat(text(sheet, 1, 6)).isEqualTo("wrong price");
        assertThat(text(sheet, 1, 10)).isEqualTo("made");
        assertThat(text(sheet, 1, 13)).isEqualTo("2024-04-05 10:00:00");
    }

    @Test
    void j10InvalidatedContractDetailsQueryAndExport() throws Exception {
        Psr12_02ResultModel model = new Psr12_02ResultModel();
        model.setSiteId(SITE);
        model.setApproveNo("T7AP009");
        // An empty item number lists both items of approval T7AP009.
        model.setItemno("");
        List<Psr12_02ResultDetailModel> list = psr12_02.getDetailList(model);
        assertThat(list).extracting(Psr12_02ResultDetailModel::getItemno).containsExactly("T7-ITEM1", "T7-ITEM2");
        assertThat(list.get(0).getEffectPeriod()).isEqualTo("2024/01/01 - 2024/12/31");
        Sheet sheet = sheet(psr12_02.export(model, SITE, Locale.CHINESE));
        // Row 1 column 6 is the "-" placeholder while row 2 shows 2.50 in that column.
        assertThat(text(sheet, 1, 6)).isEqualTo("-");
        assertThat(text(sheet, 2, 6)).isEqualTo("2.50");
        assertThat(text(sheet, 1, 10)).isEqualTo("month");
    }

    @Test
    void j11InvalidatedApprovalsQueryExportAndSheet() throws Exception {
        Psr12_03ResultModel model = new Psr12_03ResultModel();
        model.setSiteId(SITE);
        model.setContractNo("T7C0000009");
        // Null role and user give the unrestricted approvals of contract T7C0000009.
        List<Psr12_03ResultDetailModel> list = psr12_03.getDetailList(model, null, null);
        assertThat(list).extracting(Psr12_03ResultDetailModel::getApproveNo).containsExactly("T7AP009");
        Sheet sheet = sheet(psr12_03.export(model, SITE, Locale.CHINESE, null, null));
        assertThat(text(sheet, 1, 4)).isEqualTo("approved");

        // printExcel works from the rows in the model, so the list result is put back into it
        // first.
        model.setResult(list);
        MockHttpServletResponse response = new MockHttpServletResponse();
        psr12_03.printExcel(response, model);
        Workbook workbook = open(response.getContentAsByteArray());
        // This workbook has several sheets with fixed names, and item data on sheet 0 begins at
        // row 8.
        assertThat(workbook.getSheetName(0)).isEqualTo("month周期定价");
        assertThat(text(workbook.getSheetAt(0), 8, 1)).isEqualTo("T7-ITEM1");
        assertThat(workbook.getSheetName(1)).isEqualTo("量产品价格审批");
    }
}
