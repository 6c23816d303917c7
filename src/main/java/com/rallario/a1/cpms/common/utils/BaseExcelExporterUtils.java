/*
 * Builds an xlsx download from a classpath template. generate opens the template, lets the
 * subclass choose the Workbook implementation and fill sheet 0, then buffers the whole workbook
 * into a byte array. Subclasses typically call writeLabels to place header cells and use its
 * return value as the start row for writeDataToSheet. Both writers share one style map, created
 * fresh per generate call. writeCell adds a NUMBER style to that map for each new format, so there
 * is one style per distinct format rather than one per cell.
 */
package com.rallario.a1.cpms.common.utils;

import com.a1.solid.base.io.download.DownloadResponseAdapter;
import com.rallario.a1.cpms.common.model.CellType;
import com.rallario.a1.cpms.common.model.Column;
import com.rallario.a1.cpms.common.model.Label;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.HorizontalAlignment;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.VerticalAlignment;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.poi.xssf.streaming.SXSSFWorkbook;
import org.springframework.core.io.ClassPathResource;

/**
 * 查询结果导出EXCEL生成器的基类: loads the template, lets the subclass write sheet 0 and returns
 * the workbook as a download.
 */
public abstract class BaseExcelExporterUtils {

    /** Template paths such as "/excel/templete.xlsx" are read under classpath templates/. */
    private static final String TEMPLATE_ROOT = "templates";

    private static final String XLSX_CONTENT_TYPE = "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet";

    /**
     * Key of the header style in the style map, kept apart from the CellType names used as the
     * other keys.
     */
    private static final String LABEL_STYLE = "LABEL";

    /**
     * templeteFileName is appended to the folder name as is, so without a leading slash
     * "excel/a.xlsx" would be read as "templatesexcel/a.xlsx". parameters and locale go to
     * writeDataIntoSheet untouched.
     */
    public DownloadResponseAdapter generate(String templeteFileName, Map<String, List<?>> parameters,
            String downloadFileName, Locale locale) {
        // try-with-resources closes both the template stream and the workbook, even when writing
        // fails.
        try (InputStream is = new ClassPathResource(TEMPLATE_ROOT + templeteFileName).getInputStream();
                Workbook wb = createWorkbook(is)) {
            Map<String, CellStyle> styleMap = createStyleMap(wb);
            // Only the template's first sheet is handed to the subclass; any other sheets are
            // written back unchanged.
            writeDataIntoSheet(wb, wb.getSheetAt(0), parameters, styleMap, locale);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // The entire file is held in memory, so the response carries bytes rather than a
            // stream.
            wb.write(out);
            // An SXSSFWorkbook keeps flushed rows in temporary files. dispose deletes them, and it
            // runs only after write has copied those rows into the output.
            if (wb instanceof SXSSFWorkbook) {
                ((SXSSFWorkbook) wb).dispose();
            }
            return new DownloadResponseAdapter(downloadFileName, XLSX_CONTENT_TYPE, out.toByteArray());
        } catch (IOException e) {
            // I/O failures, including a missing template, are rethrown unchecked, so callers need
            // no throws clause.
            throw new UncheckedIOException(e);
        }
    }

    /**
     * Chooses the workbook type built from the template stream. generate closes the stream after
     * this returns and the workbook has been written.
     */
    protected abstract Workbook createWorkbook(InputStream is) throws IOException;

    /**
     * Fills the sheet. styleMap already holds the LABEL and per-type styles, and callers may add
     * more styles to it.
     */
    protected abstract void writeDataIntoSheet(Workbook wb, Sheet sheet, Map<String, List<?>> parameters,
            Map<String, CellStyle> styleMap, Locale locale);

    /**
     * Writes each label at (rowNum, colNum), merged to (spanToRow, spanToCol).
     *
     * @return the number of header rows, i.e. the first data row
     */
    protected int writeLabels(Workbook wb, Sheet sheet, List<Label> labels, Map<String, CellStyle> styleMap) {
        // One past the lowest row reached by any label or merge; stays 0 for an empty list.
        int rows = 0;
        for (Label label : labels) {
            // An existing template row is reused so its other cells survive, but createCell still
            // replaces a cell already at that column.
            Row row = sheet.getRow(label.getRowNum());
            if (row == null) {
                row = sheet.createRow(label.getRowNum());
            }
            Cell cell = row.createCell(label.getColNum());
            // Numbers are written as doubles, so a BigDecimal beyond double precision is rounded.
            // A null value becomes an empty string.
            if (label.getValue() instanceof Number) {
                cell.setCellValue(((Number) label.getValue()).doubleValue());
            } else {
                cell.setCellValue(label.getValue() == null ? "" : label.getValue().toString());
            }
            cell.setCellStyle(styleMap.get(LABEL_STYLE));
            // A label whose span ends on its own cell gets no merged region.
            if (label.getSpanToRow() > label.getRowNum() || label.getSpanToCol() > label.getColNum()) {
                sheet.addMergedRegion(new CellRangeAddress(label.getRowNum(), label.getSpanToRow(),
                        label.getColNum(), label.getSpanToCol()));
            }
            // Example: a label at row 1 spanning to row 2 gives max(1, 2) + 1 = 3, while one at
            // row 0 with span 0 gives 1; the largest result wins.
            rows = Math.max(rows, Math.max(label.getRowNum(), label.getSpanToRow()) + 1);
        }
        return rows;
    }

    /**
     * Writes row i of rows at startRow + i (+ the column's rowOffset). A code is shown through the
     * column's dataMap when it has a label. With loopListName, a property the row lacks, such as
     * "price2", is read as property "price" of element 2 of the row's list of that name.
     */
    protected void writeDataToSheet(Workbook wb, Sheet sheet, List<Column> columns,
            List<LinkedHashMap<String, Object>> rows, int startRow, Map<String, CellStyle> styleMap,
            String loopListName) {
        // rowOffset lets one record spread over several sheet rows. Rows are created on first use
        // and reused by later columns.
        for (int i = 0; i < rows.size(); i++) {
            LinkedHashMap<String, Object> data = rows.get(i);
            for (Column column : columns) {
                int rowNum = startRow + i + column.getRowOffset();
                Row row = sheet.getRow(rowNum);
                if (row == null) {
                    row = sheet.createRow(rowNum);
                }
                Object value = getValue(data, column.getPropertyName(), loopListName);
                // Codes are looked up by their text, so value 1 is looked up as "1". A code with
                // no entry in dataMap is written unchanged.
                if (value != null && column.getDataMap() != null) {
                    Object label = column.getDataMap().get(value.toString());
                    value = label != null ? label : value;
                }
                String format = column.getFormat();
                // The row's value under formatKey can pick a per-row format from formatDataMap;
                // with no matching entry the column format stays. Example: formatKey "unit", row
                // value "KG" and map {KG: "0.000"} give three decimals for this cell only.
                if (column.getFormatDataMap() != null && column.getFormatKey() != null
                        && data.get(column.getFormatKey()) != null) {
                    Object rowFormat = column.getFormatDataMap().get(data.get(column.getFormatKey()).toString());
                    format = rowFormat != null ? rowFormat.toString() : format;
                }
                writeCell(wb, row.createCell(column.getColNum()), value, column.getColType(), format, styleMap);
            }
        }
    }

    /**
     * The loop list is consulted only when loopListName is set and the row has no such key. A key
     * that is present with a null value returns null without any fallback.
     */
    private Object getValue(Map<String, Object> data, String property, String loopListName) {
        if (StringUtils.isEmpty(loopListName) || data.containsKey(property)) {
            return data.get(property);
        }
        // Strips the trailing digits, so "qty10" gives name "qty" and index 10. A property with no
        // digits is left unchanged and yields null.
        String name = property.replaceAll("\\d+$", "");
        // The entry under loopListName must be a List, or the cast throws ClassCastException.
        List<?> loopList = (List<?>) data.get(loopListName);
        if (loopList == null || name.length() == property.length()) {
            return null;
        }
        // A digit run too long for an int makes parseInt throw NumberFormatException. An index
        // past the list's end gives null, so shorter loop lists leave those cells empty.
        int index = Integer.parseInt(property.substring(name.length()));
        return index < loopList.size() ? BeanUtil.getPropertyValue(loopList.get(index), name) : null;
    }

    private void writeCell(Workbook wb, Cell cell, Object value, CellType type, String format,
            Map<String, CellStyle> styleMap) {
        // A column with no type is treated as TEXT.
        CellType colType = type == null ? CellType.TEXT : type;
        String styleKey = colType.name();
        // Only NUMBER columns with a non-blank format get a derived style, keyed like
        // "NUMBER:#,##0.00". It is cloned from the base NUMBER style so it keeps right alignment,
        // and it is cached in styleMap, which must therefore be mutable.
        if (colType == CellType.NUMBER && StringUtils.isNotBlank(format)) {
            styleKey = colType.name() + ":" + format;
            if (!styleMap.containsKey(styleKey)) {
                CellStyle style = wb.createCellStyle();
                style.cloneStyleFrom(styleMap.get(colType.name()));
                style.setDataFormat(wb.createDataFormat().getFormat(format));
                styleMap.put(styleKey, style);
            }
        }
        // The style is applied before the null check, so empty cells still carry the column's
        // formatting.
        cell.setCellStyle(styleMap.get(styleKey));
        if (value == null) {
            return;
        }
        // Order matters. In a NUMBER column, numeric text such as " 12.50 " is trimmed and stored
        // as 12.5, while non-numeric text falls through and is stored as a string. Date types are
        // written as dates whatever the column type.
        if (colType == CellType.NUMBER && value instanceof Number) {
            cell.setCellValue(((Number) value).doubleValue());
        } else if (colType == CellType.NUMBER && NumberUtils.isCreatable(value.toString().trim())) {
            cell.setCellValue(new BigDecimal(value.toString().trim()).doubleValue());
        } else if (value instanceof Date) {
            cell.setCellValue((Date) value);
        } else if (value instanceof LocalDateTime) {
            cell.setCellValue((LocalDateTime) value);
        } else if (value instanceof LocalDate) {
            cell.setCellValue((LocalDate) value);
        } else {
            // Any other value, Boolean for example, is written as its toString text.
            cell.setCellValue(value.toString());
        }
    }

    /** One style per cell type (TEXT left, NUMBER right, dates centred) and one for labels. */
    private Map<String, CellStyle> createStyleMap(Workbook wb) {
        // A new map is built for every workbook, since a CellStyle belongs to the workbook that
        // created it.
        Map<String, CellStyle> styleMap = new HashMap<>();
        CellStyle label = wb.createCellStyle();
        Font bold = wb.createFont();
        bold.setBold(true);
        label.setFont(bold);
        label.setAlignment(HorizontalAlignment.CENTER);
        label.setVerticalAlignment(VerticalAlignment.CENTER);
        label.setWrapText(true);
        styleMap.put(LABEL_STYLE, label);
        styleMap.put(CellType.TEXT.name(), createStyle(wb, HorizontalAlignment.LEFT, null));
        styleMap.put(CellType.NUMBER.name(), createStyle(wb, HorizontalAlignment.RIGHT, null));
        // Only the date and time styles carry a built-in format. TEXT, NUMBER and IMAGE use the
        // general format unless a column format is applied.
        styleMap.put(CellType.DATE.name(), createStyle(wb, HorizontalAlignment.CENTER, "yyyy-mm-dd"));
        styleMap.put(CellType.DATETIME.name(), createStyle(wb, HorizontalAlignment.CENTER, "yyyy-mm-dd hh:mm:ss"));
        styleMap.put(CellType.TIME.name(), createStyle(wb, HorizontalAlignment.CENTER, "hh:mm:ss"));
        styleMap.put(CellType.IMAGE.name(), createStyle(wb, HorizontalAlignment.LEFT, null));
        return styleMap;
    }

    /**
     * getFormat registers the format string in the workbook if it is new and returns its index.
     */
    private CellStyle createStyle(Workbook wb, HorizontalAlignment align, String format) {
        CellStyle style = wb.createCellStyle();
        style.setAlignment(align);
        if (format != null) {
            style.setDataFormat(wb.createDataFormat().getFormat(format));
        }
        return style;
    }
}
