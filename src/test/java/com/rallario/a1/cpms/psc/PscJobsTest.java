/*
 * Runs the special-price, price-calculation and internal-processing-price services against a full
 * Spring context and database, with psc.sql seeding site T808 before each test and psc-clean.sql
 * removing the rows after it. Each test calls a service directly and then checks the outcome in
 * one of three ways: through the service's return value, through rows read back with JdbcTemplate,
 * or by opening an exported workbook with Apache POI. The helpers build special-price detail rows
 * with fixed defaults, wrap one row into a result model, count a table's rows for the site, and
 * read one formatted cell from the first sheet.
 */
package com.rallario.a1.cpms.psc;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;
import static org.assertj.core.api.Assertions.tuple;
import static org.springframework.test.context.jdbc.Sql.ExecutionPhase.AFTER_TEST_METHOD;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.Test;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.test.context.jdbc.Sql;

import com.a1.solid.base.io.download.DownloadResponse;
import com.rallario.a1.cpms.Application;
import com.rallario.a1.cpms.common.message.MesMessageFactory;
import com.rallario.a1.cpms.psc.psc01.model.Psc01_01ResultDetailModel;
import com.rallario.a1.cpms.psc.psc01.model.Psc01_01ResultModel;
import com.rallario.a1.cpms.psc.psc01.service.Psc01_01Service;
import com.rallario.a1.cpms.psc.psc01.service.Psc01_02Service;
import com.rallario.a1.cpms.psc.psc02.model.Psc02_01ResultDetailModel;
import com.rallario.a1.cpms.psc.psc02.model.Psc02_01ResultModel;
import com.rallario.a1.cpms.psc.psc02.model.Psc02_03ResultDetailModel;
import com.rallario.a1.cpms.psc.psc02.model.Psc02_03ResultModel;
import com.rallario.a1.cpms.psc.psc02.service.Psc02_01Service;
import com.rallario.a1.cpms.psc.psc02.service.Psc02_03Service;
import com.rallario.a1.cpms.psc.psc04.model.Psc04_01ResultModel;
import com.rallario.a1.cpms.psc.psc04.service.Psc04_01Service;

/** J36-J42: special prices, price calculation, internal processing price; seeds on site T808. */
@SpringBootTest(classes = Application.class)
@Sql("/sql/psc/psc.sql")
@Sql(scripts = "/sql/psc/psc-clean.sql", executionPhase = AFTER_TEST_METHOD)
class PscJobsTest {

    /**
     * Site passed to every service call; count() also filters on it, so only rows of this site are
     * counted.
     */
    private static final String SITE = "T808";

    /**
     * Operator id passed to the services that write or delete.
     */
    private static final String USER = "T8U";

    @Inject
    private Psc01_01Service psc01;

    @Inject
    private Psc01_02Service psc0102;

    @Inject
    private Psc02_01Service psc0201;

    @Inject
    private Psc02_03Service psc0203;

    @Inject
    private Psc04_01Service psc04;

    /**
     * Reads results back and, in one test, inserts a row whose effect month cannot be parsed as a
     * month.
     */
    @Inject
    private JdbcTemplate jdbc;

    @Test
    void j36QueryAndExportSpecialPrices() throws IOException {
        // The conditions combine item name, supplier name, a from-month and the admit flag, and
        // only the seeded price T8SP1 matches them.
        Psc01_01ResultModel cond = new Psc01_01ResultModel();
        cond.setItemno("Item One");
        cond.setSupplier("Sup8");
        cond.setEffectMonthFrom("202401");
        cond.setAdmitFlg("N");
        List<Psc01_01ResultDetailModel> rows = psc01.getDetailList(cond, SITE);
        // containsExactly checks both the number of rows and their order.
        assertThat(rows).extracting(Psc01_01ResultDetailModel::getSpecialItemnoDbid,
                Psc01_01ResultDetailModel::getMaterialClass).containsExactly(tuple("T8SP1", "C1"));
        // Both locales must give the same Chinese file name and cell text, so the workbook content
        // here does not change with the locale.
        for (Locale locale : List.of(Locale.CHINESE, Locale.ENGLISH)) {
            DownloadResponse file = psc01.export(cond, SITE, locale);
            assertThat(file.getFileName()).startsWith("特殊定价维护_");
            // Row 0 is the header, so row 1 is the first data row; joining column 1 (item number)
            // and column 11 checks both cells in one assertion.
            assertThat(cell(file.getContent(), 1, 1) + cell(file.getContent(), 1, 11)).isEqualTo("T8-IT1是");
        }
        // With the from-month moved to 202402, the seeded row, whose effect month is 202401, no
        // longer matches.
        cond.setEffectMonthFrom("202402");
        assertThat(psc01.getDetailList(cond, SITE)).isEmpty();
    }

    @Test
    void j37DeleteMaterialRowsThenSpecialPrice() {
        // stored() carries the dbid T8SP1, so both deletes target the seeded price.
        Psc01_01ResultModel model = result(stored());
        // Only the material rows go: the "0/1" string shows zero material rows and the special
        // price itself still present.
        psc01.getOnDeleteMaterial(model, SITE, USER);
        assertThat(count("pm_material_special_price") + "/" + count("pm_special_itemno_price")).isEqualTo("0/1");
        // The special price can be deleted only after its material rows are gone.
        psc01.getOnDelete(model, SITE, USER);
        assertThat(count("pm_special_itemno_price")).isZero();
    }

    @Test
    void j37DeleteIsRefusedOrRolledBack() {
        // The expire month is changed from the seeded 202406 to 202405, so the row no longer
        // matches what is stored, and the delete throws with code M.E.000047.
        Psc01_01ResultDetailModel notLatest = stored();
        notLatest.setExpireMonth("202405");
        assertThatThrownBy(() -> psc01.getOnDelete(result(notLatest), SITE, USER)).hasMessage("M.E.000047");
        // PMSC0007 fails on an unreadable month: the material delete before it is undone
        jdbc.update("INSERT INTO pm_special_itemno_price (site_id, itemno, supplier, effect_month, expire_month, item_price,"
                + " material_cost, other_cost, cal_flag, admit_flg, file_path, make_lot_no, remark)"
                + " VALUES (?, 'T8-IT1', 'S801', 'BADMON', '202412', 1, 0, 0, 'N', 'N', '', '', '')", SITE);
        // Only the exception type is checked here, not its message.
        assertThatThrownBy(() -> psc01.getOnDeleteMaterial(result(stored()), SITE, USER)).isInstanceOf(RuntimeException.class);
        assertThat(count("pm_material_special_price")).isEqualTo(1);
    }

    @Test
    void j38UploadCheckAndBlankTemplate() throws IOException {
        // The effect month uses the dashed form 2024-07, and the other cost is cleared, so that
        // checkData has to normalise both.
        Psc01_01ResultDetailModel row = row("T8-IT1", "2024-07", "202412", "RM1");
        row.setOtherCost(null);
        // A null result means no rule failed.
        assertThat(psc01.checkData(SITE, row, new ArrayList<>())).isNull();
        // checkData rewrites the row in place: the effect month becomes 202407, the period flag
        // becomes Y and the null other cost becomes 0, so the joined text reads "202407Y0".
        assertThat(row.getEffectMonth() + row.getPeriodFlag() + row.getOtherCost()).isEqualTo("202407Y0");

        MockHttpServletResponse response = new MockHttpServletResponse();
        // The template is written straight into the servlet response.
        psc01.excelTempleteExport(response);
        // The UTF-8'' prefix is the RFC 5987 form of an encoded file name, needed for the
        // non-ASCII name.
        assertThat(response.getHeader("Content-Disposition")).contains("UTF-8''");
        // Row 0, column 0 is the first header cell of the template.
        assertThat(cell(response.getContentAsByteArray(), 0, 0)).isEqualTo("部品件号");
    }

    @Test
    void j38UploadCheckCollectsEveryFailure() {
        // One row breaks several rules at once: the item T8-NONE is unknown, the effect month
        // 202409 is after the expire month 202408, the material cost is -1 and the item price is
        // zero.
        Psc01_01ResultDetailModel row = row("T8-NONE", "202409", "202408", "RM1");
        row.setMaterialCost(new BigDecimal("-1"));
        row.setItemPrice(BigDecimal.ZERO);
        // checkData reports every failure, joined by "|", in a fixed order; isEqualTo compares the
        // whole string, so both the order and the Chinese texts built by msg must match.
        assertThat(psc01.checkData(SITE, row, new ArrayList<>())).isEqualTo(String.join("|",
                msg("M.E.000038", "T8-NONE", "S801"), msg("M.E.000014", msg("label.effectMonth"), msg("label.expireMonth")),
                msg("M.E.000012"), msg("M.E.000036", msg("label.materialCost")), msg("M.E.000060"),
                msg("M.E.000019", msg("label.itemPrice")), msg("M.E.000022", "T8-NONE")));
        // T8-IT2 with valid months and a blank track still fails two rules; the first message
        // takes 202407 as its argument.
        Psc01_01ResultDetailModel late = row("T8-IT2", "202409", "202412", "");
        assertThat(psc01.checkData(SITE, late, new ArrayList<>()))
                .isEqualTo(msg("M.E.000045", "202407") + "|" + msg("M.E.000022", "T8-IT2"));
    }

    @Test
    void j39SaveSpecialPrices() {
        // A new T8-IT1 price starting 202407 is saved in the same call as a change to the seeded
        // row.
        Psc01_01ResultDetailModel added = row("T8-IT1", "202407", "202412", "RM1");
        Psc01_01ResultDetailModel changed = stored();
        changed.setProcessType("2");
        changed.setItemPrice(new BigDecimal("20"));
        changed.setMaterialCost(new BigDecimal("7"));
        // Expected rows trace back to the inputs: the changed seed keeps effect 202401 with price
        // 20 and material cost 7, and the added row has effect 202407, price 10 and material cost
        // 5 from row().
        psc0102.updateDatailList(SITE, USER, List.of(added, changed));
        // both rows saved, then priced by PMSC0007 'S' (cal_flag Y, lot S...)
        assertThat(jdbc.queryForList("SELECT s.effect_month || ':' || s.item_price::int || ':' || s.cal_flag || left(s.make_lot_no, 1)"
                + " || ':' || m.material_cost::int FROM pm_special_itemno_price s JOIN pm_material_special_price m"
                + " ON m.special_itemno_dbid = s.special_itemno_dbid WHERE s.site_id = ? ORDER BY 1", String.class, SITE))
                .containsExactly("202401:20:YS:7", "202407:10:YS:5");
    }

    @Test
    void j39SaveRefusesRowsThatFailTheRules() {
        // Each case pairs one row that breaks a rule with the message code the save must throw.
        Object[][] cases = { { row("T8-NONE", "202407", "202412", ""), "M.E.000038" },
                { row("T8-IT1", "202409", "202412", ""), "M.E.000012" },
                { row("T8-IT2", "202409", "202412", ""), "M.E.000045" },
                { row("T8-IT1", "202407", "202412", "RM9"), "M.E.000060" },
                { row("T8-IT2", "202407", "202412", ""), "M.E.000022" } };
        for (Object[] c : cases) {
            // a valid row saved first is rolled back with the failing one
            List<Psc01_01ResultDetailModel> rows = List.of(row("T8-IT1", "202407", "202412", "RM1"),
                    (Psc01_01ResultDetailModel) c[0]);
            // The save throws with the bare code as its message, whereas checkData returns
            // resolved texts.
            assertThatThrownBy(() -> psc0102.updateDatailList(SITE, USER, rows)).hasMessage((String) c[1]);
        }
        // After five refused saves only the seeded price is left, so none of the valid T8-IT1 rows
        // stayed.
        assertThat(count("pm_special_itemno_price")).isEqualTo(1);
    }

    @Test
    void j40RunPriceCalculationOfSection() {
        Psc02_01ResultModel cond = new Psc02_01ResultModel();
        // The calculation section is picked by its number, 202407.
        cond.setCalSectionNo("202407");
        Psc02_01ResultModel model = psc0201.getDetailList(cond, SITE);
        // The section query lists no suppliers, so the first run below gets an empty result.
        assertThat(model.getResult()).isEmpty();
        // The trial flag is set on the model before it is executed.
        model.setTrialFlag("Y");
        assertThat(psc0201.getOnExecute(model, SITE, USER)).isTrue();
        Psc02_01ResultDetailModel supplier = new Psc02_01ResultDetailModel();
        supplier.setSupplier("S801");
        // The second run names supplier S801 explicitly.
        model.setResult(List.of(supplier));
        assertThat(psc0201.getOnExecute(model, SITE, USER)).isTrue();
        // one trial lot per run with T8-IT1 and T8-IT4; T8-IT3 is in approval and is listed instead
        assertThat(jdbc.queryForList("SELECT item_points || trial_flag FROM pm_supplier_approve_initial"
                + " WHERE site_id = ? AND cal_section_no = '202407'", String.class, SITE)).containsExactly("2Y", "2Y");
        // The items listed for approval are recorded with USER as their creator.
        assertThat(jdbc.queryForList("SELECT itemno FROM pm_approving_item_info WHERE site_id = ? AND create_author = ?",
                String.class, SITE, USER)).containsExactly("T8-IT3");
    }

    @Test
    void j41CalculationFailuresQueryAndExport() throws IOException {
        Psc02_03ResultModel cond = new Psc02_03ResultModel();
        // Item and supplier are matched by name fragments, and together they match only T8-IT2.
        cond.setItemno("Two");
        cond.setSupplier("Sup8");
        assertThat(psc0203.getDetailList(SITE, cond)).extracting(Psc02_03ResultDetailModel::getItemno,
                Psc02_03ResultDetailModel::getCalculateDate).containsExactly(tuple("T8-IT2", "2024-07-01 08:30:00"));
        for (Locale locale : List.of(Locale.CHINESE, Locale.ENGLISH)) {
            DownloadResponse file = psc0203.export(cond, SITE, locale);
            assertThat(file.getFileName()).startsWith("计算失败明细_");
            // In row 1, column 0 holds "1" and column 5 holds the calculate date; the two are
            // joined into the expected "12024-07-01 08:30:00".
            assertThat(cell(file.getContent(), 1, 0) + cell(file.getContent(), 1, 5)).isEqualTo("12024-07-01 08:30:00");
        }
    }

    @Test
    void j42InternalProcessingPriceRun() {
        // Runs with an empty condition model.
        psc04.getExecute(new Psc04_01ResultModel(), SITE, USER);
        // The single resulting row must show the author's name resolved from the seed and a
        // creation time that begins with today's date in the yyyy-MM-dd form LocalDate.toString
        // gives.
        assertThat(psc04.getDetailList(new Psc04_01ResultModel(), SITE)).singleElement()
                .satisfies(r -> assertThat(r.getPriceCreateAuthor()).isEqualTo("Tester Eight"))
                .satisfies(r -> assertThat(r.getPriceCreateDatetimeStr()).startsWith(LocalDate.now().toString()));
    }

    /**
     * Builds a process-type 1 row for supplier S801 with fixed material fields, material cost 5,
     * other cost 1 and item price 10; tests override fields as needed.
     */
    private static Psc01_01ResultDetailModel row(String itemno, String effect, String expire, String track) {
        Psc01_01ResultDetailModel row = new Psc01_01ResultDetailModel();
        row.setProcessType("1");
        row.setItemno(itemno);
        row.setSupplier("S801");
        row.setEffectMonth(effect);
        row.setExpireMonth(expire);
        row.setMaterialClass("C1");
        row.setMaterialQuality("Q1");
        row.setMaterialStandard("ST1");
        row.setTrackRawMaterial(track);
        row.setMaterialCost(new BigDecimal("5"));
        row.setOtherCost(BigDecimal.ONE);
        row.setItemPrice(BigDecimal.TEN);
        row.setRemark("");
        row.setMakeLotNo("");
        return row;
    }

    /** The seeded special price T8SP1 as the list shows it. */
    private static Psc01_01ResultDetailModel stored() {
        // The months 202401 to 202406 and the track RM1 must match the seed, or the service treats
        // the row as changed.
        Psc01_01ResultDetailModel row = row("T8-IT1", "202401", "202406", "RM1");
        row.setSpecialItemnoDbid("T8SP1");
        return row;
    }

    /**
     * Wraps the row in an immutable one-element list.
     */
    private static Psc01_01ResultModel result(Psc01_01ResultDetailModel row) {
        Psc01_01ResultModel model = new Psc01_01ResultModel();
        model.setResult(List.of(row));
        return model;
    }

    /**
     * Resolves messages in Chinese, the same texts checkData returns in these tests.
     */
    private static String msg(String code, Object... args) {
        return MesMessageFactory.getZhMesMessage(code, args);
    }

    private int count(String table) {
        // The table name is concatenated into the SQL, so callers pass literal table names; the
        // site is bound as a parameter.
        return jdbc.queryForObject("SELECT count(*) FROM " + table + " WHERE site_id = ?", Integer.class, SITE);
    }

    private static String cell(byte[] xlsx, int row, int col) throws IOException {
        // try-with-resources closes the workbook; DataFormatter returns each cell as its displayed
        // text, so numeric cells compare as strings.
        try (XSSFWorkbook workbook = new XSSFWorkbook(new ByteArrayInputStream(xlsx))) {
            return new DataFormatter().formatCellValue(workbook.getSheetAt(0).getRow(row).getCell(col));
        }
    }
}
