/*
 * Checks the generic Excel export. A JSON column list, an empty settings object, a filter and a
 * function id go to CommonService, and the returned download is opened with Apache POI so its
 * header and data cells can be inspected. The second test shows that an id with no export fails
 * with NoSuchFieldException instead of producing a file.
 */
package com.rallario.a1.cpms.common;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;
import static org.springframework.test.context.jdbc.Sql.ExecutionPhase.AFTER_TEST_METHOD;

import java.io.ByteArrayInputStream;

import javax.inject.Inject;

import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.Test;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.test.context.jdbc.Sql;

import com.a1.solid.base.io.download.DownloadResponseAdapter;
import com.rallario.a1.cpms.Application;
import com.rallario.a1.cpms.common.service.CommonService;
import com.rallario.a1.cpms.common.utils.JsonBinaryMap;

@SpringBootTest(classes = Application.class)
@Sql("/sql/common/j59.sql")
@Sql(scripts = "/sql/common/j59-clean.sql", executionPhase = AFTER_TEST_METHOD)
class J59CommonExportTest {

    /**
     * Column definitions in display order: the raw-material column, then two price columns. The
     * last entry names only loopList, the same property passed as the last argument of the export
     * call. The second price title contains <br/>, which ends up as a CRLF inside the header cell,
     * as the test asserts.
     */
    private static final String COLUMNS = "[{\"title\":\"主材\",\"property\":\"trackRawMaterial\",\"align\":\"left\","
            + "\"fixedColIndex\":\"1\",\"width\":\"100\"},{\"title\":\"2024-01\",\"property\":\"price0\",\"align\":\"right\","
            + "\"format\":\"0.00\",\"fixedColIndex\":\"1\",\"width\":\"80\"},{\"title\":\"2024<br/>03\",\"property\":\"price1\","
            + "\"align\":\"right\",\"fixedColIndex\":\"1\",\"width\":\"80\"},{\"property\":\"loopList\"}]";

    @Inject
    private CommonService commonService;

    @Test
    void j59Psr05PricesToGenericXlsx() throws Exception {
        // Arguments in order: columns, an empty object, the filter (raw material T7RAW9 from
        // effect month 202401), function id PSR05_01 and the name of the looped property.
        DownloadResponseAdapter response = commonService.getExcelFileData(new JsonBinaryMap(COLUMNS), new JsonBinaryMap("{}"),
                new JsonBinaryMap("{\"rawMaterial\":\"T7RAW9\",\"effectMonthFrom\":\"202401\"}"), "PSR05_01", "loopList");
        assertThat(response.getFileName()).isEqualTo("原材料价格波动查询.xlsx");
        Sheet sheet = new XSSFWorkbook(new ByteArrayInputStream(response.getContent())).getSheetAt(0);
        assertThat(sheet.getRow(0).getCell(2).getStringCellValue()).isEqualTo("2024\r\n03");
        assertThat(sheet.getRow(1).getCell(0).getStringCellValue()).isEqualTo("T7RAW9");
        // Prices are written as numeric cells rather than text, so getNumericCellValue reads 7.25
        // and 7.5 directly.
        assertThat(sheet.getRow(1).getCell(1).getNumericCellValue()).isEqualTo(7.25);
        assertThat(sheet.getRow(1).getCell(2).getNumericCellValue()).isEqualTo(7.5);
        // A last row number of 1 means the sheet holds only the header row and one data row.
        assertThat(sheet.getLastRowNum()).isEqualTo(1);
    }

    @Test
    void unknownFunctionIdHasNoExport() {
        // PSR99_01 has no export, and the call must fail with NoSuchFieldException.
        assertThatThrownBy(() -> commonService.getExcelFileData(new JsonBinaryMap(COLUMNS), new JsonBinaryMap("{}"),
                new JsonBinaryMap("{}"), "PSR99_01", null)).isInstanceOf(NoSuchFieldException.class);
    }
}
