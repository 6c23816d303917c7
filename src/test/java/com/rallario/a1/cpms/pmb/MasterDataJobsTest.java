/*
 * Spring Boot integration tests that drive the master-data services against a database the setup
 * script fills before each test, while the clean script runs after each test with the whole file
 * as one statement (EOF separator). Each test builds request models from lenient JSON literals and
 * calls service query, check, save, delete, export or template methods. It then verifies the
 * result through returned rows, the cells of the generated workbook, the exact message text of a
 * thrown exception, or direct SQL reads through the JdbcTemplate. The tests share only the
 * database and site and user constants, and none relies on another having run first.
 */
package com.rallario.a1.cpms.pmb;

import static com.rallario.a1.cpms.common.message.MesMessageFactory.getZhMesMessage;
import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;
import static org.springframework.test.context.jdbc.Sql.ExecutionPhase.AFTER_TEST_METHOD;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.inject.Inject;

import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.Test;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.datasource.init.ScriptUtils;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.test.context.jdbc.Sql;
import org.springframework.test.context.jdbc.SqlConfig;

import com.alibaba.fastjson.JSON;
import com.rallario.a1.cpms.Application;
import com.rallario.a1.cpms.pmb.pmb01.model.Pmb01_01ResultDetailModel;
import com.rallario.a1.cpms.pmb.pmb01.model.Pmb01_01ResultModel;
import com.rallario.a1.cpms.pmb.pmb01.service.Pmb01_01Service;
import com.rallario.a1.cpms.pmb.pmb01.service.Pmb01_02Service;
import com.rallario.a1.cpms.pmb.pmb02.model.Pmb02_01ResultDetailModel;
import com.rallario.a1.cpms.pmb.pmb02.model.Pmb02_01ResultModel;
import com.rallario.a1.cpms.pmb.pmb02.model.Pmb02_02ResultModel;
import com.rallario.a1.cpms.pmb.pmb02.service.Pmb02_01Service;
import com.rallario.a1.cpms.pmb.pmb02.service.Pmb02_02Service;
import com.rallario.a1.cpms.pmb.pmb03.model.Pmb03_01ResultDetailModel;
import com.rallario.a1.cpms.pmb.pmb03.model.Pmb03_01ResultModel;
import com.rallario.a1.cpms.pmb.pmb03.service.Pmb03_01Service;
import com.rallario.a1.cpms.pmb.pmb04.model.Pmb04_01ResultDetailModel;
import com.rallario.a1.cpms.pmb.pmb04.model.Pmb04_01ResultModel;
import com.rallario.a1.cpms.pmb.pmb04.model.Pmb04_03ResultModel;
import com.rallario.a1.cpms.pmb.pmb04.service.Pmb04_01Service;
import com.rallario.a1.cpms.pmb.pmb04.service.Pmb04_02Service;
import com.rallario.a1.cpms.pmb.pmb04.service.Pmb04_03Service;
import com.rallario.a1.cpms.pmb.pmb05.model.Pmb05_01ResultDetailModel;
import com.rallario.a1.cpms.pmb.pmb05.model.Pmb05_01ResultModel;
import com.rallario.a1.cpms.pmb.pmb05.service.Pmb05_01Service;
import com.rallario.a1.cpms.pmb.pmb05.service.Pmb05_02Service;
import com.rallario.a1.cpms.pmb.pmb06.model.Pmb06_01QuerylModel;
import com.rallario.a1.cpms.pmb.pmb06.model.Pmb06_01ResultDetailModel;
import com.rallario.a1.cpms.pmb.pmb06.service.Pmb06_01Service;
import com.rallario.a1.cpms.pmy.pmy01.model.Pmy01_01ResultDetailModel;
import com.rallario.a1.cpms.pmy.pmy01.model.Pmy01_01ResultModel;
import com.rallario.a1.cpms.pmy.pmy01.service.Pmy01_01Service;
import com.rallario.a1.cpms.pmy.pmy02.model.Pmy02_01ResultModel;
import com.rallario.a1.cpms.pmy.pmy02.service.Pmy02_01Service;

/** Master data jobs J43-J57 on site T701 (seed sql/master/master.sql). */
@SpringBootTest(classes = Application.class)
@Sql("/sql/master/master.sql")
@Sql(scripts = "/sql/master/master-clean.sql", executionPhase = AFTER_TEST_METHOD,
        config = @SqlConfig(separator = ScriptUtils.EOF_STATEMENT_SEPARATOR))
class MasterDataJobsTest {

    /**
     * Site key handed to the services and bound as site_id or sys_owner_cd in the direct SQL
     * checks; the seeded rows the assertions expect all sit under it.
     */
    private static final String SITE = "T701";
    /**
     * Acting user passed to saves, deletes and user-scoped queries; J54 shows another user name
     * sees no rows, so results depend on this value matching the seed.
     */
    private static final String USER = "T7U1";

    /**
     * Reads and writes tables directly, bypassing the services, to prove what a service call
     * really persisted or to plant a row a service cannot create.
     */
    @Inject private JdbcTemplate jdbc;
    /**
     * Services under test, injected from the application context; the four beans whose names end
     * in 02 (and pmb0403) are used here only for their save or approval-list methods, the others
     * for query, check, export and delete.
     */
    @Inject private Pmb01_01Service pmb01;
    @Inject private Pmb01_02Service pmb0102;
    @Inject private Pmb02_01Service pmb02;
    @Inject private Pmb02_02Service pmb0202;
    @Inject private Pmb03_01Service pmb03;
    @Inject private Pmb04_01Service pmb04;
    @Inject private Pmb04_02Service pmb0402;
    @Inject private Pmb04_03Service pmb0403;
    @Inject private Pmb05_01Service pmb05;
    @Inject private Pmb05_02Service pmb0502;
    @Inject private Pmb06_01Service pmb06;
    @Inject private Pmy01_01Service pmy01;
    @Inject private Pmy02_01Service pmy02;

    /**
     * Lets the tests write models as compact literals: fastjson accepts unquoted keys and
     * single-quoted strings by default, and coerces numbers such as itemPrice:2 into the model's
     * numeric field types.
     */
    static <T> T of(String json, Class<T> type) {
        return JSON.parseObject(json, type);
    }

    /**
     * Flattens the first sheet of an xlsx byte array into one list of displayed cell texts in
     * row-major order, so assertions can check headers and values without caring about columns.
     * Row and cell iteration visit only cells that exist, so blank gaps add nothing.
     */
    static List<String> cells(byte[] xlsx) throws IOException {
        List<String> cells = new ArrayList<>();
        // Try-with-resources closes the workbook even when parsing fails; a non-xlsx byte array
        // throws here.
        try (XSSFWorkbook book = new XSSFWorkbook(new ByteArrayInputStream(xlsx))) {
            // DataFormatter renders each value as Excel would show it, so numbers and dates come
            // back as their formatted text rather than raw doubles.
            book.getSheetAt(0).forEach(row -> row.forEach(cell -> cells.add(new DataFormatter().formatCellValue(cell))));
        }
        return cells;
    }

    /**
     * Returns the first column of the first row, or null when the query finds nothing.
     * queryForList keeps columns in select order, so iterator().next() is the selected expression.
     * count(*) comes back as a Long, which is why callers compare with 0L.
     */
    private Object value(String sql, Object... args) {
        return jdbc.queryForList(sql, args).stream().findFirst().map(r -> r.values().iterator().next()).orElse(null);
    }

    // ---- PMB01 ----

    @Test
    void j43Pmb01QueryAndExport() throws IOException {
        // The filter 'Supplier One' differs from the shown abbreviation 'Sup1', so the match is
        // made on a longer supplier name; containsExactly also pins the item-number order.
        Pmb01_01ResultModel query = of("{supplier:'Supplier One'}", Pmb01_01ResultModel.class);
        assertThat(pmb01.getDetailList(query, SITE)).extracting(r -> r.getItemno() + "/" + r.getItemName() + "/" + r.getSupplierName())
                .containsExactly("T7-I1/Item One/Sup1", "T7-I2/Item Two/Sup1");
        // An item name placed in the item-number filter still narrows the export to T7-I2, so that
        // filter also matches names.
        query.setItemno("Item Two");
        // The Chinese export shows the localized header and coded values rendered as Chinese
        // words, and omits the filtered-out T7-I1.
        assertThat(cells(pmb01.export(query, SITE, Locale.CHINESE).getContent())).contains("部品件号", "T7-I2", "月", "有").doesNotContain("T7-I1");
        // Only the locale changes here, switching the header text to English.
        assertThat(cells(pmb01.export(query, SITE, Locale.ENGLISH).getContent())).contains("Item No.", "T7-I2");
    }

    @Test
    void j44Pmb01DeleteThroughPmsc0003() {
        // One delete call with one result row must remove both the item master row and its
        // material relations, hence the two counts that follow.
        pmb01.getOnDelete(of("{result:[{itemno:'T7-I2',supplier:'S701',materialFlag:'Y',makeLotNo:''}]}", Pmb01_01ResultModel.class), SITE, USER);
        assertThat(value("SELECT count(*) FROM pm_itemmast WHERE site_id = ? AND itemno = 'T7-I2'", SITE)).isEqualTo(0L);
        assertThat(value("SELECT count(*) FROM pm_item_material_relation WHERE site_id = ? AND itemno = 'T7-I2'", SITE)).isEqualTo(0L);
    }

    @Test
    void j45Pmb01UploadCheckAndSave() {
        // The months use mixed separators on purpose: checkData normalizes '2024/1' to '202401'.
        String good = "{itemno:'T7-I3',supplier:'S701',periodType:'M',calMethod:'1',expireFlag:'N',materialFlag:'N',"
                + "materialCost:1,otherCost:1,itemPrice:2,effectMonth:'2024/1',endMonth:'2024-12'}";
        // Collects the key of every row checked so far; passing the same list to later calls is
        // how a repeated row within one upload gets reported.
        List<String> keys = new ArrayList<>();
        Pmb01_01ResultDetailModel row = of(good, Pmb01_01ResultDetailModel.class);
        // Null means no errors, and the call also rewrites fields of the row in place, as the next
        // line shows.
        assertThat(pmb01.checkData(SITE, row, keys)).isNull();
        assertThat(row.getEffectMonth()).isEqualTo("202401");
        // Saving the valid row makes T7-I3 exist, and the same row object is reused for the
        // failing save below.
        pmb0102.updateDatailList(SITE, USER, List.of(row));

        // the same row again, an unparsable effect month and a month after the end month
        Pmb01_01ResultDetailModel bad = of(good.replace("2024/1", "x").replace("2024-12", "2024/13").replace(":'M'", ":'Z'"), Pmb01_01ResultDetailModel.class);
        // checkData joins all its messages with '|' in the fixed order of its checks. The first
        // message names the periodType label because 'M' became 'Z', and keys already holds T7-I3
        // from the first check.
        assertThat(pmb01.checkData(SITE, bad, keys).split("\\|")).containsExactly(
                getZhMesMessage("M.E.000020", getZhMesMessage("label.periodType")), getZhMesMessage("M.E.000006"),
                getZhMesMessage("M.E.000014"), getZhMesMessage("M.E.000021"));
        // T7-I1 is seeded and the price is negative; keys holds only T7-I3, so no repeated-row
        // message appears, leaving exactly two.
        Pmb01_01ResultDetailModel known = of(good.replace("T7-I3", "T7-I1").replace("itemPrice:2", "itemPrice:-1"), Pmb01_01ResultDetailModel.class);
        assertThat(pmb01.checkData(SITE, known, keys).split("\\|")).containsExactly(
                getZhMesMessage("M.E.000028"), getZhMesMessage("M.E.000019", getZhMesMessage("label.itemPrice")));

        // The save validates again on its own and throws with the bare message code, not the
        // translated text.
        assertThatThrownBy(() -> pmb0102.updateDatailList(SITE, USER, List.of(known))).hasMessage("M.E.000028");
        // Mutates the already-saved row object to an item the seed lacks, so the save fails on a
        // different check.
        row.setItemno("T7-NONE");
        assertThatThrownBy(() -> pmb0102.updateDatailList(SITE, USER, List.of(row))).hasMessage("M.E.000005");
    }

    // ---- PMB02 ----

    @Test
    void j46Pmb02QueryAndExport() throws IOException {
        // rawMaterial 'T7RM' is a prefix of the stored T7RM1, so the match is partial; flag '1'
        // selects the ordinary items.
        Pmb02_01ResultModel query = of("{newItemFlag:'1',rawMaterial:'T7RM'}", Pmb02_01ResultModel.class);
        // The last field of each line comes from getExistApprove: 1 for T7-I1, 0 for T7-I2.
        assertThat(pmb02.getRelationDetailList(query, SITE, "0", USER))
                .extracting(r -> r.getItemno() + "/" + r.getTrackRawMaterial() + "/" + r.getExistApprove())
                .containsExactly("T7-I1/T7RM1/1", "T7-I2/T7RM1/0");
        // Flag '0' with no raw-material filter switches to the other item set, which holds only
        // T7-N1.
        query.setNewItemFlag("0");
        query.setRawMaterial(null);
        List<Pmb02_01ResultDetailModel> srm = pmb02.getRelationDetailList(query, SITE, "0", USER);
        assertThat(srm).extracting(r -> r.getItemno() + "/" + r.getItemPrice() + "/" + r.getMoldCost()).containsExactly("T7-N1/9/2");
        // The raw-material filter stays null from above, so the export covers all flag-'1' rows.
        query.setNewItemFlag("1");
        assertThat(cells(pmb02.export(query, SITE, Locale.CHINESE, "0", USER).getContent())).contains("T7-I2", "T7RM1", "是", "月");
    }

    @Test
    void j47Pmb02DeleteItemsAndMaterials() {
        // T7-I1 has existApprove '1' and a lot number, so deleting its material relation is
        // refused.
        Pmb02_01ResultModel model = of("{newItemFlag:'1',result:[{itemno:'T7-I1',supplier:'S701',materialClass:'C1',materialQuality:'Q1',"
                + "materialStandard:'ST1',trackRawMaterial:'T7RM1',periodFlag:'Y',existApprove:'1',makeLotNo:'T7LOT1'}]}", Pmb02_01ResultModel.class);
        assertThatThrownBy(() -> pmb02.getOnDeleteMaterial(model, SITE, USER)).hasMessage("M.E.000016");

        // T7-I2 has existApprove '0' and no lot, so its relation is deleted.
        pmb02.getOnDeleteMaterial(of("{newItemFlag:'1',result:[{itemno:'T7-I2',supplier:'S701',materialClass:'C2',materialQuality:'Q2',"
                + "materialStandard:'ST2',trackRawMaterial:'T7RM1',periodFlag:'Y',existApprove:'0',makeLotNo:''}]}", Pmb02_01ResultModel.class), SITE, USER);
        assertThat(value("SELECT count(*) FROM pm_item_material_relation WHERE site_id = ? AND itemno = 'T7-I2'", SITE)).isEqualTo(0L);
        // "0.0000NNN" is material_cost reset to 0.0000 followed by material_flag, period_flag and
        // cal_flag, all N.
        assertThat(value("SELECT material_cost || material_flag || period_flag || cal_flag FROM pm_itemmast WHERE site_id = ? AND itemno = 'T7-I2'", SITE))
                .isEqualTo("0.0000NNN");

        // With its relation gone, the item row itself is deleted by the second method.
        pmb02.getOnDeleteItemno(of("{newItemFlag:'1',result:[{itemno:'T7-I2',supplier:'S701',periodFlag:'N',makeLotNo:''}]}",
                Pmb02_01ResultModel.class), SITE, USER);
        assertThat(value("SELECT count(*) FROM pm_itemmast WHERE site_id = ? AND itemno = 'T7-I2'", SITE)).isEqualTo(0L);
    }

    @Test
    void j48Pmb02UploadCheckHelpersAndTemplate() throws IOException {
        // The row uses display forms ('是', '月', '计算方法1') and slashed months that checkData must
        // turn into codes.
        String good = "{newItemFlag:'1',itemno:'T7-I3',supplier:'S701',periodFlag:'是',periodType:'月',calMethod:'计算方法1',expireFlag:'N',"
                + "trackRawMaterial:'T7RM1',materialClass:'C3',materialQuality:'',materialStandard:'',effectMonth:'2024/02',"
                + "changeReason:'01',itemPrice:8,materialCost:3,startMonth:'2024/01',endMonth:'2024/12'}";
        // Maps change-reason codes to their text; a reason code absent from this map gets an
        // error.
        Map<String, String> reasons = Map.of("01", "材料调整");
        List<String> keys = new ArrayList<>();
        Pmb02_01ResultDetailModel row = of(good, Pmb02_01ResultDetailModel.class);
        assertThat(pmb02.checkData(SITE, row, keys, reasons)).isNull();
        // "YM1999912" traces the conversion: periodFlag Y, periodType M, calMethod 1, and an
        // expire month defaulted to 999912.
        assertThat(row.getPeriodFlag() + row.getPeriodType() + row.getCalMethod() + row.getExpireMonth()).isEqualTo("YM1999912");

        // a repeated row whose material relation exists, with an unknown reason and months in the wrong order
        Pmb02_01ResultDetailModel bad = of(good.replace("T7-I3", "T7-I1").replace("C3", "C1").replace("'',materialStandard:''", "'Q1',materialStandard:'ST1'")
                .replace("'01'", "'99'").replace("2024/01", "2024/06").replace("2024/12", "2024/05"), Pmb02_01ResultDetailModel.class);
        // Flag '2' on a row whose item is T7-I1 is part of what makes the first messages appear.
        bad.setNewItemFlag("2");
        // The preloaded key is itemno, supplier, class, quality and standard concatenated, the
        // same key this row yields, so it counts as repeated. Warning-coded messages are joined in
        // the same '|' list as errors.
        assertThat(pmb02.checkData(SITE, bad, new ArrayList<>(List.of("T7-I1S701C1Q1ST1")), reasons).split("\\|")).containsExactly(
                getZhMesMessage("M.E.000057"), getZhMesMessage("M.E.000058"), getZhMesMessage("M.E.000030"),
                getZhMesMessage("M.E.000020", getZhMesMessage("label.changeReason")),
                getZhMesMessage("M.E.000014", getZhMesMessage("label.yearStartMonthItem"), getZhMesMessage("label.endMonth")),
                getZhMesMessage("M.W.000020", getZhMesMessage("label.effectMonthRelation"), getZhMesMessage("label.yearStartMonthItem")),
                getZhMesMessage("M.E.000021"));

        // The three seeded items give the three values 0, 1 and 2, which match the newItemFlag
        // values the query screens use for them.
        assertThat(pmb02.checkNewItemFlag(of("{itemno:'T7-N1',supplier:'S701'}", Pmb02_02ResultModel.class), SITE)).isZero();
        assertThat(pmb02.checkNewItemFlag(of("{itemno:'T7-I1',supplier:'S701'}", Pmb02_02ResultModel.class), SITE)).isEqualTo(1);
        assertThat(pmb02.checkNewItemFlag(of("{itemno:'T7-E1',supplier:'S701'}", Pmb02_02ResultModel.class), SITE)).isEqualTo(2);
        // Reads price 7 and other cost 2 from T7-I1's item master row.
        assertThat(pmb02.pmItemmastData(of("{itemno:'T7-I1',supplier:'S701'}", Pmb02_02ResultModel.class), SITE))
                .extracting(r -> r.getItemPrice().intValue() + "/" + r.getOtherCost().intValue()).containsExactly("7/2");
        // True because T7RM1 is a known track raw material.
        assertThat(pmb02.materialCheck(of("{trackRawMaterial:'T7RM1'}", Pmb02_02ResultModel.class), SITE)).isTrue();

        // The template is written to the servlet response, so its bytes are read back from the
        // mock.
        MockHttpServletResponse response = new MockHttpServletResponse();
        pmb02.excelTempleteExport(response);
        assertThat(cells(response.getContentAsByteArray())).contains("部品件号", "跟踪原材料", "变更理由");
    }

    @Test
    void j49Pmb02SaveRelationsThroughPmsc0002And0007() {
        // Dates are already in stored form (202401, 999912) because the save path, unlike
        // checkData, gets no display forms.
        String row = "{newItemFlag:'1',processType:'0',itemno:'T7-I2',supplier:'S701',periodFlag:'Y',admitFlg:'N',periodType:'M',calMethod:'1',"
                + "changeReason:'01',itemPrice:9,otherCost:1,startMonth:'202401',endMonth:'999912',expireFlag:'N',materialClass:'C9',"
                + "materialQuality:'',materialStandard:'',trackRawMaterial:'T7RM1',materialCost:4,effectMonth:'202401',expireMonth:'999912',remark:''}";
        pmb0202.updateDatailList(SITE, USER, List.of(of(row, Pmb02_01ResultDetailModel.class)));
        // T7-I2 now has two relations: the seeded C2 and the new C9.
        assertThat(value("SELECT count(*) FROM pm_item_material_relation WHERE site_id = ? AND itemno = 'T7-I2'", SITE)).isEqualTo(2L);
        // PMSC0002 sums the relations into the item master, PMSC0007 then prices the item into a new lot
        assertThat(value("SELECT material_cost || '/' || item_price || '/' || cal_flag FROM pm_itemmast WHERE site_id = ? AND itemno = 'T7-I2'", SITE))
                .isEqualTo("7.0000/9.0000/Y");
        // The material cost 7.0000 checked just above is C2's cost 3 plus this row's 4, and item
        // price 9 comes from the row; one approval detail row was created for T7-I2.
        assertThat(value("SELECT count(*) FROM pm_item_price_approve_detail WHERE site_id = ? AND itemno = 'T7-I2'", SITE)).isEqualTo(1L);

        // The middle replace turns every empty string, remark included, into 'Q2', so the third
        // puts ST2 back into the standard, making the row name the existing C2/Q2/ST2 relation.
        assertThatThrownBy(() -> pmb0202.updateDatailList(SITE, USER, List.of(of(row.replace("'C9'", "'C2'").replace("''", "'Q2'")
                .replace("materialStandard:'Q2'", "materialStandard:'ST2'"), Pmb02_01ResultDetailModel.class)))).hasMessage("M.E.000056");
        // Only the reason code changes, to one with no matching reason.
        assertThatThrownBy(() -> pmb0202.updateDatailList(SITE, USER, List.of(of(row.replace("'01'", "'99'"), Pmb02_01ResultDetailModel.class))))
                .hasMessage("M.E.000020");
        // An item missing from the item master fails with a different code.
        assertThatThrownBy(() -> pmb0202.updateDatailList(SITE, USER, List.of(of(row.replace("T7-I2", "T7-NONE"), Pmb02_01ResultDetailModel.class))))
                .hasMessage("M.E.000038");
        // period and admit flags N/N drop the item's relations, the row's own one included, and save the row anew
        String c9 = (String) value("SELECT material_relation_dbid FROM pm_item_material_relation WHERE itemno = 'T7-I2' AND material_class = 'C9'");
        // The lookup just above has no site filter and relies on C9 being T7-I2's only such class.
        // Its id goes into the row so the row refers to its own relation while periodFlag becomes
        // N.
        pmb0202.updateDatailList(SITE, USER, List.of(of(row.replace("periodFlag:'Y'", "periodFlag:'N',materialRelationDbid:'" + c9 + "'"),
                Pmb02_01ResultDetailModel.class)));
        // Only C9 remains, so the seeded C2 relation was dropped.
        assertThat(value("SELECT string_agg(material_class, ',') FROM pm_item_material_relation WHERE itemno = 'T7-I2'")).isEqualTo("C9");

        // the open SRM new item T7-N1 is left out with flag "1", and priced into a lot of its own with flag "0"
        String srm = row.replace("T7-I2", "T7-N1");
        // Saved with flag '1', T7-N1 stays uncalculated, as the cal_flag N below shows.
        pmb0202.updateDatailList(SITE, USER, List.of(of(srm, Pmb02_01ResultDetailModel.class)));
        assertThat(value("SELECT cal_flag FROM pm_itemmast WHERE site_id = ? AND itemno = 'T7-N1'", SITE)).isEqualTo("N");
        // Flag '0' and a new class C8 route the same item through the SRM path.
        pmb0202.updateDatailList(SITE, USER, List.of(of(srm.replace("newItemFlag:'1'", "newItemFlag:'0'").replace("'C9'", "'C8'"), Pmb02_01ResultDetailModel.class)));
        // The join follows the lot from the new-item info to its lot header; "Y0" is cal_flag Y
        // plus new_item_flag 0.
        assertThat(value("SELECT n.cal_flag || i.new_item_flag FROM pm_srm_new_item_info n JOIN pm_supplier_approve_initial i"
                + " ON (i.site_id = n.site_id AND i.make_lot_no = n.make_lot_no) WHERE n.site_id = ? AND n.itemno = 'T7-N1'", SITE)).isEqualTo("Y0");
    }

    // ---- PMB03 ----

    @Test
    void j50Pmb03RawMaterialPrices() throws IOException {
        // One month on both ends; 'Steel' matches the material name, while the result is keyed by
        // track T7RM1.
        Pmb03_01ResultModel query = of("{monthFrom:'202401',monthTo:'202401',rawMaterial:'Steel'}", Pmb03_01ResultModel.class);
        assertThat(pmb03.getDetailList(query, SITE)).extracting(Pmb03_01ResultDetailModel::getTrackRawMaterial).containsExactly("T7RM1");
        assertThat(cells(pmb03.export(query, SITE, Locale.CHINESE).getContent())).contains("跟踪原材料", "T7RM1", "Steel", "202401");

        // The save replaces the stored row; the check below reads "12.0000Y" as the price at four
        // decimals with cal_status appended, and containsExactly proves one row remains for the
        // site.
        pmb03.updateDatailList(SITE, USER, List.of(of("{trackRawMaterial:'T7RM1',materialClass:'C1',materialName:'Steel',"
                + "materialStandard:'ST1',priceMonth:'202401',price:12}", Pmb03_01ResultDetailModel.class)));
        // the row is replaced, and PMSC0001 marks it calculated
        assertThat(jdbc.queryForList("SELECT price || cal_status AS p FROM pm_raw_material_price WHERE site_id = ?", String.class, SITE))
                .containsExactly("12.0000Y");
        // another site's price of the same track and month stays
        assertThat(jdbc.queryForList("SELECT price FROM pm_raw_material_price WHERE site_id = 'T702'", String.class))
                .containsExactly("11.0000");

        // Same template pattern as PMB02: bytes come back through the mock response.
        MockHttpServletResponse response = new MockHttpServletResponse();
        pmb03.excelTempleteExport(response);
        assertThat(cells(response.getContentAsByteArray())).contains("跟踪原材料", "单价年月");
    }

    // ---- PMB04 ----

    @Test
    void j51Pmb04ChangeAmountsQueryExportCheckDelete() throws IOException {
        // Filters T7-I2 on change subject '1'.
        Pmb04_01ResultModel query = of("{itemno:'T7-I2',changeSubject:'1'}", Pmb04_01ResultModel.class);
        // Unlike the PMB01 services, the site comes first here; mode "1" is the user-scoped list.
        List<Pmb04_01ResultDetailModel> rows = pmb04.getDetailList(SITE, query, "1", USER);
        assertThat(rows).extracting(r -> r.getItemName() + "/" + r.getChangeAmount()).containsExactly("Item Two/1.5000");
        // The export formats the date with dashes and shows the subject as code and text joined by
        // a colon.
        assertThat(cells(pmb04.export(query, SITE, Locale.CHINESE, "0", USER).getContent())).contains("T7-I2", "2024-03-01", "1:其他费用");

        // Upload rows carry display forms: code:text subject and reason, a slashed date and an
        // empty expire date.
        String upload = "{itemno:'T7-I2',supplier:'S701',changeSubject:'1:其他费用',changeReason:'02:其他调整',effectYmd:'2024/04/01',"
                + "expireYmd:'',changeAmount:2,materialClass:'',materialQuality:'',materialStandard:'',trackRawMaterial:'',admitFlag:'N'}";
        Pmb04_01ResultDetailModel row = of(upload, Pmb04_01ResultDetailModel.class);
        List<String> keys1 = new ArrayList<>();
        assertThat(pmb04.checkData(SITE, row, keys1, new ArrayList<>())).isNull();
        // "10299991201" traces checkData's rewrite: subject 1, reason 02, and an empty expire date
        // defaulted to 99991201.
        assertThat(row.getChangeSubject() + row.getChangeReason() + row.getExpireYmd()).isEqualTo("10299991201");
        // the stored row again (same reason), an effect date before the item's effect month, repeated in the upload
        Pmb04_01ResultDetailModel bad = of(upload.replace("2024/04/01", "2023/12/01"), Pmb04_01ResultDetailModel.class);
        // keys1 now holds the first row's key, so this row also gets the repeated-row message
        // after the date message.
        assertThat(pmb04.checkData(SITE, bad, keys1, new ArrayList<>()).split("\\|")).containsExactly(
                getZhMesMessage("M.E.000037"), getZhMesMessage("M.E.000072"));
        Pmb04_01ResultDetailModel stored = of(upload.replace("02:其他调整", "材料调整"), Pmb04_01ResultDetailModel.class);
        // The reason is given as text only, and the key lists are fresh, so just one message comes
        // back.
        assertThat(pmb04.checkData(SITE, stored, new ArrayList<>(), new ArrayList<>())).isEqualTo(getZhMesMessage("M.E.000028"));
        // an item and supplier that the item master does not hold, with the subject in its exported form
        assertThat(pmb04.checkData(SITE, of(upload.replace("S701", "S799"), Pmb04_01ResultDetailModel.class), new ArrayList<>(),
                new ArrayList<>())).startsWith(getZhMesMessage("M.E.000038", "T7-I2", "S799"));

        // Deletes by the dbid returned from the first query, so that row must still exist.
        pmb04.getOnDelete(of("{result:[{otherChangeDbid:'" + rows.get(0).getOtherChangeDbid() + "'}]}", Pmb04_01ResultModel.class), SITE, USER);
        // Mode "0" also finds nothing once the seeded change is deleted.
        assertThat(pmb04.getDetailList(SITE, query, "0", USER)).isEmpty();

        // Template check as before.
        MockHttpServletResponse response = new MockHttpServletResponse();
        pmb04.excelTempleteExport(response);
        assertThat(cells(response.getContentAsByteArray())).contains("变动科目", "变动原因");
    }

    @Test
    void j52Pmb04RunAndCancelOtherCostCalculation() {
        Pmb02_02ResultModel item = of("{itemno:'T7-I2',supplier:'S701'}", Pmb02_02ResultModel.class);
        // isEqualByComparingTo ignores BigDecimal scale, so "1" matches 1.0000; the sum 1.5 is the
        // seeded change amount.
        assertThat(pmb04.reOtherCost(item, SITE)).isEqualByComparingTo("1");
        assertThat(pmb04.sumOtherCost(item, SITE)).isEqualByComparingTo("1.5");

        // a material change of T7-I2's relation C2 (cost 3), which has no final material price yet
        jdbc.update("INSERT INTO pm_other_change_amount (site_id, itemno, supplier, effect_ymd, expire_ymd, change_reason, change_subject,"
                + " period_flag, change_amount, material_class, material_quality, material_standard, track_raw_material, record_datetime,"
                + " price_create_author, cal_flag, admit_flg, file_path, make_lot_no, remark) VALUES"
                + " (?,'T7-I2','S701','20240301','99991201','02','2','Y',-2,'C2','Q2','ST2','T7RM1',now(),'','N','N','','','')", SITE);
        // An empty model runs the calculation over all pending changes of the site; it returns
        // false here, yet the rows still get calculated.
        assertThat(pmb04.getOnExecute(new Pmb04_01ResultModel(), SITE, USER)).isFalse();
        // DISTINCT flags aggregated to "Y" means every change row of the site now has cal_flag Y.
        assertThat(value("SELECT string_agg(DISTINCT cal_flag, '') FROM pm_other_change_amount WHERE site_id = ?", SITE)).isEqualTo("Y");
        // "3.0000/1.0000": the last material cost is C2's 3, and the new cost is 3 plus the
        // inserted change of -2.
        assertThat(value("SELECT last_material_cost || '/' || material_cost FROM pm_material_price_approve_detail"
                + " WHERE site_id = ? AND itemno = 'T7-I2'", SITE)).isEqualTo("3.0000/1.0000");
        // After calculation no pending other cost is left to sum.
        assertThat(pmb04.sumOtherCost(item, SITE)).isEqualByComparingTo("0");

        // another user's cancel leaves this user's lots
        pmb04.cancelCalculation(SITE, "T7U2");
        // The cancel by T7U2 just above leaves the flags as they were, so cancelling is scoped to
        // the user who ran the calculation.
        assertThat(value("SELECT string_agg(DISTINCT cal_flag, '') FROM pm_other_change_amount WHERE site_id = ?", SITE)).isEqualTo("Y");
        // Cancelling as the calculating user reverts the lots.
        pmb04.cancelCalculation(SITE, USER);
        // "N" is the flag with an empty lot number appended, so the row was detached from its lot.
        assertThat(value("SELECT cal_flag || make_lot_no FROM pm_other_change_amount WHERE site_id = ?", SITE)).isEqualTo("N");
        // The approval detail rows made by the calculation are removed.
        assertThat(value("SELECT count(*) FROM pm_item_price_approve_detail WHERE site_id = ? AND itemno = 'T7-I2'", SITE)).isEqualTo(0L);
    }

    @Test
    void j53Pmb04SaveChangeAmounts() {
        // Codes and compact dates here, as on the save path.
        String row = "{itemno:'T7-I2',supplier:'S701',changeSubject:'1',changeReason:'02',effectYmd:'20240401',expireYmd:'99991201',"
                + "changeAmount:2,materialClass:'',materialQuality:'',materialStandard:'',trackRawMaterial:'',remark:'new'}";
        // the caller signs the user in: the saved row is the user's own (J51's list for "1")
        SecurityContextHolder.getContext().setAuthentication(new UsernamePasswordAuthenticationToken(USER, null, List.of()));
        // Returns the dbid of the saved row; the security context is set before and cleared right
        // after so no later test runs signed in.
        String dbid = pmb0402.updateDatailList(SITE, USER, List.of(of(row, Pmb04_01ResultDetailModel.class)));
        SecurityContextHolder.clearContext();
        // "022.0000YN" is reason 02, amount 2.0000, period flag Y and cal flag N.
        assertThat(value("SELECT change_reason || change_amount || period_flag || cal_flag FROM pm_other_change_amount WHERE other_change_dbid = ?", dbid))
                .isEqualTo("022.0000YN");
        assertThat(pmb04.getDetailList(SITE, of("{itemno:'T7-I2'}", Pmb04_01ResultModel.class), "1", USER))
                .extracting(Pmb04_01ResultDetailModel::getOtherChangeDbid).contains(dbid);

        // Giving the row its dbid makes the save an edit of that row, and the same dbid is
        // returned.
        Pmb04_01ResultDetailModel edit = of(row.replace("'new'", "'edited'"), Pmb04_01ResultDetailModel.class);
        edit.setOtherChangeDbid(dbid);
        assertThat(pmb0402.updateDatailList(SITE, USER, List.of(edit))).isEqualTo(dbid);
        assertThat(value("SELECT remark FROM pm_other_change_amount WHERE other_change_dbid = ?", dbid)).isEqualTo("edited");

        // Reason 01 with effect date 20240301 fails with its own code.
        assertThatThrownBy(() -> pmb0402.updateDatailList(SITE, USER, List.of(of(row.replace("'02'", "'01'").replace("20240401", "20240301"),
                Pmb04_01ResultDetailModel.class)))).hasMessage("M.E.000053");
        // Same row for T7-I1 fails with another code.
        assertThatThrownBy(() -> pmb0402.updateDatailList(SITE, USER, List.of(of(row.replace("T7-I2", "T7-I1"),
                Pmb04_01ResultDetailModel.class)))).hasMessage("M.E.000078");
        // An effect date before the item's start fails with the same code checkData gave in J51.
        assertThatThrownBy(() -> pmb0402.updateDatailList(SITE, USER, List.of(of(row.replace("20240401", "20231201"),
                Pmb04_01ResultDetailModel.class)))).hasMessage("M.E.000037");
        // T7-I3 is absent from the seed, so the item-master check fails.
        assertThatThrownBy(() -> pmb0402.updateDatailList(SITE, USER, List.of(of(row.replace("T7-I2", "T7-I3"),
                Pmb04_01ResultDetailModel.class)))).hasMessage("M.E.000038");
        // Only changeSubject holds '1', so this turns it into subject 2 while the material fields
        // stay empty.
        assertThatThrownBy(() -> pmb0402.updateDatailList(SITE, USER, List.of(of(row.replace("'1'", "'2'"),
                Pmb04_01ResultDetailModel.class)))).hasMessage("M.E.000051");
    }

    @Test
    void j54Pmb04PartsUnderApproval() throws IOException {
        // Filters by the supplier abbreviation 'Sup1'.
        Pmb04_03ResultModel query = of("{supplier:'Sup1'}", Pmb04_03ResultModel.class);
        // The list depends on the user: USER sees T7-I2, and the unknown user "OTHER" sees
        // nothing.
        assertThat(pmb0403.getDetailList(SITE, USER, query)).extracting(r -> r.getItemno() + "/" + r.getItemName()).containsExactly("T7-I2/Item Two");
        assertThat(pmb0403.getDetailList(SITE, "OTHER", query)).isEmpty();
        // English export of the same list.
        assertThat(cells(pmb0403.export(query, SITE, Locale.ENGLISH, USER).getContent())).contains("T7-I2", "Item Two");
    }

    // ---- PMB05 ----

    @Test
    void j55Pmb05EquipmentMasters() throws IOException {
        // productOrSupplier '0' searches equipment items and '1' supplier records; both filters
        // are partial text.
        Pmb05_01ResultModel items = of("{productOrSupplier:'0',item:'Equip'}", Pmb05_01ResultModel.class);
        Pmb05_01ResultModel suppliers = of("{productOrSupplier:'1',item:'S7'}", Pmb05_01ResultModel.class);
        assertThat(pmb05.queryData(items, SITE)).extracting(Pmb05_01ResultDetailModel::getEquipmentCode).containsExactly("T7-E1");
        assertThat(pmb05.queryData(suppliers, SITE)).extracting(r -> r.getEquipmentCode() + "/" + r.getPurchaser()).containsExactly("S7E1/T7U1");
        assertThat(cells(pmb05.export(items, SITE, Locale.CHINESE).getContent())).contains("资材编号", "T7-E1", "Equip One");
        assertThat(cells(pmb05.export(suppliers, SITE, Locale.ENGLISH).getContent())).contains("S7E1", "T7U1");

        // Shared keys again: the first check passes and records T7-E3, so the identical second
        // check is reported.
        List<String> keys = new ArrayList<>();
        assertThat(pmb05.checkData(SITE, of("{equipmentCode:'T7-E3',equipmentName:'Three'}", Pmb05_01ResultDetailModel.class), keys, "0")).isNull();
        assertThat(pmb05.checkData(SITE, of("{equipmentCode:'T7-E3',equipmentName:'Three'}", Pmb05_01ResultDetailModel.class), keys, "0"))
                .isEqualTo(getZhMesMessage("M.E.000021"));
        // S7E1 already exists as a supplier record, so mode '1' rejects it.
        assertThat(pmb05.checkData(SITE, of("{equipmentCode:'S7E1',equipmentName:'x'}", Pmb05_01ResultDetailModel.class), keys, "1"))
                .isEqualTo(getZhMesMessage("M.E.000066"));

        // added rows reach the materialized views the name look-ups read
        pmb0502.updateDetailList(List.of(of("{equipmentCode:'T7-E3',equipmentName:'Three'}", Pmb05_01ResultDetailModel.class)), "0", "1", USER, SITE);
        // List first and site last, unlike the other services; the third argument is "1" for new
        // rows and "2" for edits of queried rows, as used below.
        pmb0502.updateDetailList(List.of(of("{equipmentCode:'S7E3',equipmentName:'Sup Three',purchaser:'T7U1'}", Pmb05_01ResultDetailModel.class)),
                "1", "1", USER, SITE);
        // Both checks read materialized views keyed by sys_owner_cd, so a save shows up only once
        // those views are refreshed.
        assertThat(value("SELECT item_name FROM la_itemcomn_view WHERE sys_owner_cd = ? AND itemno = 'T7-E3'", SITE)).isEqualTo("Three");
        // "Sup ThreeT7U1" is the abbreviation followed by the purchaser's person id.
        assertThat(value("SELECT org_abbr || person_id FROM la_orgmast_view WHERE sys_owner_cd = ? AND org_code = 'S7E3'", SITE)).isEqualTo("Sup ThreeT7U1");
        // Adding an existing code fails.
        assertThatThrownBy(() -> pmb0502.updateDetailList(List.of(of("{equipmentCode:'T7-E1',equipmentName:'x'}", Pmb05_01ResultDetailModel.class)),
                "0", "1", USER, SITE)).hasMessage("M.E.000061");
        // Editing S7E3 so its code collides with S7E1 fails with the same code as the add.
        Pmb05_01ResultDetailModel s7e3 = pmb05.queryData(of("{productOrSupplier:'1',item:'S7E3'}", Pmb05_01ResultModel.class), SITE).get(0);
        s7e3.setEquipmentCode("S7E1");
        assertThatThrownBy(() -> pmb0502.updateDetailList(List.of(s7e3), "1", "2", USER, SITE)).hasMessage("M.E.000061");

        // Re-queried so the edit carries the stored identity of T7-E1.
        Pmb05_01ResultDetailModel e1 = pmb05.queryData(items, SITE).get(0);
        e1.setEquipmentName("Equip Renamed");
        pmb0502.updateDetailList(List.of(e1), "0", "2", USER, SITE);
        // The rename is visible in the view.
        assertThat(value("SELECT item_name FROM la_itemcomn_view WHERE sys_owner_cd = ? AND itemno = 'T7-E1'", SITE)).isEqualTo("Equip Renamed");

        // A batch with seeded T7-E1 is refused as a whole with M.E.000067; S7E1 below is refused
        // the same way.
        assertThatThrownBy(() -> pmb05.onDelete(of("{productOrSupplier:'0',result:[{equipmentCode:'T7-E3'},{equipmentCode:'T7-E1'}]}",
                Pmb05_01ResultModel.class), SITE)).hasMessage("M.E.000067");
        assertThatThrownBy(() -> pmb05.onDelete(of("{productOrSupplier:'1',result:[{equipmentCode:'S7E1'}]}", Pmb05_01ResultModel.class), SITE))
                .hasMessage("M.E.000067");
        // The codes added in this test delete one at a time.
        pmb05.onDelete(of("{productOrSupplier:'0',result:[{equipmentCode:'T7-E3'}]}", Pmb05_01ResultModel.class), SITE);
        pmb05.onDelete(of("{productOrSupplier:'1',result:[{equipmentCode:'S7E3'}]}", Pmb05_01ResultModel.class), SITE);
        // Both views no longer list the deleted codes.
        assertThat(value("SELECT count(*) FROM la_itemcomn_view WHERE sys_owner_cd = ? AND itemno = 'T7-E3'", SITE)).isEqualTo(0L);
        assertThat(value("SELECT count(*) FROM la_orgmast_view WHERE sys_owner_cd = ? AND org_code = 'S7E3'", SITE)).isEqualTo(0L);

        // Template check as before.
        MockHttpServletResponse response = new MockHttpServletResponse();
        pmb05.excelTempleteExport(response);
        assertThat(cells(response.getContentAsByteArray())).contains("资材编号", "资材名称");
    }

    // ---- PMB06 ----

    @Test
    void j56Pmb06BatchUpdateOfItemAttributes() throws IOException {
        // Flag '1' lists the ordinary items, with the supplier's full name.
        Pmb06_01QuerylModel query = of("{newItemFlag:'1'}", Pmb06_01QuerylModel.class);
        List<Pmb06_01ResultDetailModel> rows = pmb06.queryData(query, SITE, USER);
        assertThat(rows).extracting(r -> r.getItemno() + "/" + r.getSupplierName()).containsExactly("T7-I1/Supplier One Co", "T7-I2/Supplier One Co");
        // Flag '2' lists the equipment item T7-E1.
        query.setNewItemFlag("2");
        assertThat(pmb06.queryData(query, SITE, USER)).extracting(Pmb06_01ResultDetailModel::getItemno).containsExactly("T7-E1");
        // Chinese export of the flag-'2' list, with coded values rendered as words.
        assertThat(cells(pmb06.export(query, SITE, Locale.CHINESE, "0", USER).getContent())).contains("T7-E1", "Equip One", "月", "否");

        // Only the first row is passed via subList(0, 1), so T7-I2 is untouched.
        pmb06.updateData("H", null, "N", "", rows.subList(0, 1));
        // "HNN1N" traces the result: period type H, period flag N, material flag N, cal method 1
        // and expire flag N, read by the row's itemno_dbid.
        assertThat(value("SELECT period_type || period_flag || material_flag || cal_method || expire_flag FROM pm_itemmast WHERE itemno_dbid = ?",
                rows.get(0).getItemno_dbid())).isEqualTo("HNN1N");
    }

    // ---- PMY01 / PMY02 ----

    @Test
    void j57Pmy01AndPmy02Pickers() {
        // The prefix 'T7-I' finds just the two seeded items; the clean script that runs after each
        // test keeps rows from other tests, such as T7-I3, out of this list.
        assertThat(pmy01.getDetailList(of("{itemno:'T7-I'}", Pmy01_01ResultModel.class), SITE))
                .extracting(Pmy01_01ResultDetailModel::getItemno).containsExactly("T7-I1", "T7-I2");
        // Single mode matches on the supplier name and returns code and abbreviation.
        assertThat(pmy02.getDetailList(of("{isMultiFlag:false,supplier:'Supplier One'}", Pmy02_01ResultModel.class), SITE))
                .extracting(r -> r.getSupplier() + "/" + r.getSupplierNameabbr()).containsExactly("S701/Sup1");
        // Multi mode filters by calculation section: 2024-01 has two suppliers.
        assertThat(pmy02.getDetailList(of("{isMultiFlag:true,calSectionNo:'2024-01'}", Pmy02_01ResultModel.class), SITE))
                .extracting(r -> r.getSupplier() + "/" + r.getSupplierName()).containsExactly("S701/Supplier One Co", "S7E1/Equip Sup");
        // 2024-02 has none, so the section filter is exact.
        assertThat(pmy02.getDetailList(of("{isMultiFlag:true,calSectionNo:'2024-02'}", Pmy02_01ResultModel.class), SITE)).isEmpty();
    }
}
