/*
 * Builds .xlsx exports by opening a template as a streaming workbook and filling its sheet with
 * rows fetched from a bean whose name comes from reflected constants in CommonDownloadConstants.
 * writeDataIntoSheet reads the loop list name, labels, frozen column count, columns and two
 * "others" entries from the parameter map. It writes the labels first and then writes data pages
 * of 5000 rows each below them. If the paged path fails before any page is written, one unpaged
 * service call is tried instead. Column widths are applied in a finally block, so they are set
 * whether the data step succeeds or throws.
 */
package com.rallario.a1.cpms.common.utils;

import com.a1.solid.base.io.download.DownloadResponseAdapter;
import com.rallario.a1.cpms.common.constants.CommonDownloadConstants;
import com.rallario.a1.cpms.common.model.Column;
import com.rallario.a1.cpms.common.model.Label;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.streaming.SXSSFWorkbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

/** 查询结果导出EXCEL（.xlsx格式）生成器 */
@Component
public class XlsxCommonExcelExporterUtils extends BaseExcelExporterUtils {
    private static final Logger log = LoggerFactory.getLogger(XlsxCommonExcelExporterUtils.class);

    @Override
    public DownloadResponseAdapter generate(String templeteFileName,
            Map<String, List<?>> parameters, String downloadFileName, Locale locale) {
        return super.generate(templeteFileName, parameters, downloadFileName, locale);
    }

    @Override
    protected Workbook createWorkbook(InputStream is) throws IOException {
        // The template is fully loaded as an XSSFWorkbook and wrapped for streaming, so new rows
        // can be flushed while the template's existing rows stay in the wrapped workbook.
        return new SXSSFWorkbook(new XSSFWorkbook(is));
    }

    @Override
    protected int writeLabels(Workbook wb, Sheet sheet, List<Label> labelList,
            Map<String, CellStyle> styleMap) {
        // Labels go into sheet 0 of the wrapped non-streaming workbook, not the sheet passed in,
        // and the cast requires wb to be the SXSSFWorkbook built by createWorkbook.
        Workbook xssfWb = ((SXSSFWorkbook) wb).getXSSFWorkbook();
        Sheet xssfSheet = xssfWb.getSheetAt(0);
        return super.writeLabels(xssfWb, xssfSheet, labelList, styleMap);
    }

    @Override
    protected void writeDataIntoSheet(Workbook wb, Sheet sheet, Map<String, List<?>> parameters,
            Map<String, CellStyle> styleMap, Locale locale) {

        String loopListName = "";
        // A missing or empty "loopListName" entry leaves the loop list name as the empty string.
        List<String> loopListNameParameter = (List<String>) parameters.get("loopListName");
        if (CollectionUtils.isNotEmpty(loopListNameParameter)) {
            loopListName = loopListNameParameter.get(0);
        }

        List<Label> labelList = (List<Label>) parameters.get("labels");
        // "fixedColIndex" is required here: if the key is absent, the get(0) call fails with a
        // NullPointerException.
        Integer fixedColIndex = NumberUtils
                .toInteger(parameters.get("fixedColIndex").get(0).toString());
        // Freezes the columns left of fixedColIndex together with the first row.
        sheet.createFreezePane(fixedColIndex, 1);
        int labelRows = writeLabels(wb, sheet, labelList, styleMap);
        int currentRow = labelRows;
        List<Column> columnList = (List<Column>) parameters.get("columns");
        // The "others" list carries the function id at index 0 and the JSON condition string at
        // index 1.
        String functionId = (String) parameters.get("others").get(0);
        String conditionStr = (String) parameters.get("others").get(1);
        int pagesWritten = 0;
        try {
            // The constant name is the upper-cased function id plus "_SQL", e.g. "abc01" gives
            // ABC01_SQL, and its value is the bean name; getField only finds public fields.
            Field repositoryField = CommonDownloadConstants.class
                    .getField((functionId + "_SQL").toUpperCase());
            String beanName = repositoryField.get(new CommonDownloadConstants()).toString();

            int recordCount = BeanResolveUtil.doBeanMethod(Integer.class, beanName,
                    "getRecordsCount", new JsonBinaryMap(conditionStr)).intValue();
            // Page count example: 12000 records leave 2000 over, so times = (12000 - 2000) / 5000
            // + 1 = 3; 10000 records give 0 over and times = 3; any count up to 5000, including 0,
            // gives 1.
            int lastPageRecordCount = recordCount % 5000;
            int times = recordCount <= 5000 ? 1
                    : (recordCount - lastPageRecordCount) / 5000 + 1;

            for (int i = 0; i < times; i++) {
                List<LinkedHashMap<String, Object>> dataList = BeanResolveUtil.doBeanMethod(
                        List.class, beanName, "excuteResult", new JsonBinaryMap(conditionStr),
                        Integer.valueOf(i));
                // Page i starts at row currentRow + i * 5000, so each page is written directly
                // below the block reserved for the page before it.
                writeDataToSheet(wb, sheet, columnList, dataList,
                        currentRow + i * 5000, styleMap, loopListName);
                pagesWritten++;
            }
        } catch (Exception e) {
            // Any exception on the paged path lands here. Once a page was written the export fails;
            // otherwise the fallback makes one unpaged service call and writes from currentRow.
            if (pagesWritten > 0) {
                throw new IllegalStateException(e);
            }
            try {
                // The fallback finds the bean name in the <ID>_SERVICE constant and the method
                // name in the <ID>_SERVICE_METHOD constant, then calls that method with the
                // condition map.
                Field serviceNameField = CommonDownloadConstants.class
                        .getField((functionId + "_SERVICE").toUpperCase());
                String beanName = serviceNameField.get(new CommonDownloadConstants()).toString();

                Field methodField = CommonDownloadConstants.class
                        .getField((functionId + "_SERVICE_METHOD").toUpperCase());
                String methodName = methodField.get(new CommonDownloadConstants()).toString();

                List<LinkedHashMap<String, Object>> dataList = BeanResolveUtil.doBeanMethod(
                        List.class, beanName, methodName, new JsonBinaryMap(conditionStr));
                writeDataToSheet(wb, sheet, columnList, dataList, currentRow, styleMap,
                        loopListName);
            } catch (Exception ex) {
                // A fallback failure is logged and the export fails.
                log.error(ex.toString(), ex);
                throw new IllegalStateException(ex);
            }
        } finally {
            // This runs after success and also while an IllegalStateException propagates.
            Column column = null;
            int colCount = columnList.size();
            for (int i = 0; i < colCount; i++) {
                column = columnList.get(i);
                if (column.isAutoResize()) {
                    sheet.autoSizeColumn(column.getColNum());
                } else if (column.getColWidth() > 0) {
                    // Width is in 1/256 character units with integer division: colWidth 100 gives
                    // 256 * (10 + 6) = 4096, i.e. 16 characters, and colWidth 95 gives 256 * (9 +
                    // 6).
                    sheet.setColumnWidth(column.getColNum(),
                            256 * (column.getColWidth() / 10 + 6));
                }
            }
        }
    }


}
