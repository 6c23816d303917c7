/*
 * Turns supplier price-approval data into Apache POI XLSX workbooks and writes them to an HTTP
 * response. Each model in each supplier's list yields one workbook. That workbook gets one pricing
 * sheet per period model that has detail rows, an optional flat sheet for the other model list,
 * and a placeholder sheet if neither appears. On a pricing sheet, the header pass and the row
 * passes walk the same period column layout, both sized from the reason lists that
 * setChangeReasonListMap builds per settlement section, so they must stay in step. One workbook is
 * streamed as is; several are zipped, each entry named from a list kept parallel to the workbooks.
 */
package com.rallario.a1.cpms.common.utils;

import com.a1.solid.base.util.StringUtils;
import com.rallario.a1.cpms.common.excel.model.ReportFormsModel;
import com.rallario.a1.cpms.common.model.MadeExcelModel;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletResponse;

import org.apache.poi.hssf.util.HSSFColor;
import org.apache.poi.ss.usermodel.BorderStyle;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.DataFormat;
import org.apache.poi.ss.usermodel.FillPatternType;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.HorizontalAlignment;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.VerticalAlignment;
import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.poi.ss.util.RegionUtil;
import org.apache.poi.xssf.streaming.SXSSFSheet;
import org.apache.poi.xssf.streaming.SXSSFWorkbook;
import org.apache.poi.xssf.usermodel.XSSFCell;
import org.apache.poi.xssf.usermodel.XSSFRow;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.springframework.stereotype.Component;

/**
 * Registered as a Spring bean, yet every member is static, so callers use the class directly and
 * no instance state is shared between calls.
 */
@Component
public class ExcelPOIUtils {

    /**
     * Protected, so only subclasses and same-package code can construct it; nothing in the class
     * depends on an instance.
     */
    protected ExcelPOIUtils() {

    }

    /**
     * 导出供方价格审批Excel.
     * @param response response
     * @param madeExcelMap madeExcelMap
     * @throws IOException IOException
     */
    public static void printQualityCertBaseByTemplate(HttpServletResponse response,
            Map<String, List<MadeExcelModel>> madeExcelMap) throws IOException {

        // A supplier key may map to several models, and each model yields its own workbook.
        // Workbooks and workbooknames are appended together, so index i of one always names index
        // i of the other when the zip is built.
        Set<String> madeExcelSet = madeExcelMap.keySet();
        List<XSSFWorkbook> workbooks = new ArrayList<>();
        List<String> workbooknames = new ArrayList<>();
        // Declared outside the loops so that afterwards it still refers to the last workbook
        // built, which the single-workbook branch writes. It stays null only when no model was
        // iterated.
        XSSFWorkbook xssfWorkbook = null;
        for (String supplier : madeExcelSet) {
            List<MadeExcelModel> MadeExcelList = madeExcelMap.get(supplier);
            for (MadeExcelModel supplierMadeExcelModel : MadeExcelList) {

                // 供方名
                String supplierName = supplierMadeExcelModel.getSupplierName();
                // Reset for each model; firstCalSectionNo is refilled for each sheet from its
                // first date range.
                String titleYear = "";
                String firstCalSectionNo = "";
                // Decimal places for the numeric cell format. It is 2 unless the supplier key
                // equals this model's special supplier; then the model's special number is parsed,
                // which throws NumberFormatException if it is not an integer.
                int specialNumber = 2;
                if (StringUtils.equals(supplier, supplierMadeExcelModel.getSpecialSupplier())) {
                    specialNumber = Integer.parseInt(supplierMadeExcelModel.getSpecialNumber());
                }

                // 指定导出文件名并创建工作簿
                workbooknames.add(supplier + supplierName + supplierMadeExcelModel.getApproveNo());
                xssfWorkbook = new XSSFWorkbook();

                // 循环多个周期
                List<MadeExcelModel> sheetExcelModelList = supplierMadeExcelModel.getSheetMadeExcelModelList();
                // Each sheet model holds one pricing period: its detail rows, the settlement date
                // ranges that become column blocks, and the change and sum records looked up for
                // each row.
                for (MadeExcelModel sheetExcelModel : sheetExcelModelList) {

                    // Periods without detail rows get no sheet, so a model whose periods are all
                    // empty ends up with only the flat sheet or the placeholder.
                    if (sheetExcelModel.getMainMadeExcelModelList().size() == 0) {
                        continue;
                    }

                    // The sheet name comes from the period type, so two sheet models with the same
                    // period type in one workbook make POI reject the second name with
                    // IllegalArgumentException.
                    XSSFSheet xssfSheet = xssfWorkbook.createSheet(sheetExcelModel.getPeriodType() + "周期定价");
                    // Freezes rows 0 to 7 (spacer, merged title, spacer and the three header rows)
                    // so the headers stay visible while detail rows scroll. No columns are frozen.
                    xssfSheet.createFreezePane(0, 8);

                    // 零件明细
                    List<MadeExcelModel> madeExcelModelList = sheetExcelModel.getMainMadeExcelModelList();
                    List<ReportFormsModel> dateRangeList = sheetExcelModel.getDateRangeList();
                    List<MadeExcelModel> otherChangesList = sheetExcelModel.getOtherChangesList();
                    List<MadeExcelModel> materialChangesList = sheetExcelModel.getMaterialChangesList();
                    List<MadeExcelModel> otherSumList = sheetExcelModel.getOtherSumList();
                    // Both maps go from settlement section number to the distinct reason captions
                    // found for it. The header loop and both row loops read them, so the number of
                    // change columns per period is fixed here for the whole sheet.
                    Map<String, List<String>> changeReasonListMap = new HashMap<>();
                    Map<String, List<String>> materialReasonListMap = new HashMap<>();
                    setChangeReasonListMap(otherChangesList, changeReasonListMap);
                    setChangeReasonListMap(materialChangesList, materialReasonListMap);
                    // The first date range is the reference period for the previous-period columns
                    // 8 to 10. An empty date range list throws IndexOutOfBoundsException here.
                    firstCalSectionNo = dateRangeList.get(0).getCalSectionNo();

                    // Sorted in place by item number, then section number. Later lookups stop at
                    // the first match, so this order decides which record wins when several match.
                    // A null item or section number makes the sort throw NullPointerException.
                    Comparator<MadeExcelModel> bya = Comparator.comparing(MadeExcelModel::getItemno);
                    Comparator<MadeExcelModel> byb = Comparator.comparing(MadeExcelModel::getCalSectionNo);
                    Collections.sort(otherSumList, bya.thenComparing(byb));

                    // 设置列宽
                    xssfSheet.setColumnWidth(0, 1280);
                    // Widths are in 1/256 of a character, so 1280 is 5 characters, 5120 is 20 and
                    // 2304 is 9. Columns 5 and 6 keep the default width.
                    xssfSheet.setColumnWidth(1, 5120);
                    xssfSheet.setColumnWidth(2, 1280);
                    xssfSheet.setColumnWidth(3, 4096);
                    xssfSheet.setColumnWidth(4, 3840);
                    xssfSheet.setColumnWidth(7, 3840);
                    xssfSheet.setColumnWidth(8, 2304);
                    xssfSheet.setColumnWidth(9, 2304);
                    xssfSheet.setColumnWidth(10, 2304);

                    // 样式
                    CellStyle headCellStyle = getHeaderStyle(xssfWorkbook);
                    // Styles are made once per sheet and shared by all its cells, since each call
                    // adds a new style and font to the workbook. The number style carries the
                    // decimal places chosen above.
                    CellStyle borderCellStyle = getBorderStyle(xssfWorkbook, HorizontalAlignment.CENTER);
                    CellStyle borderCellStyleLeft = getBorderStyle(xssfWorkbook, HorizontalAlignment.LEFT);
                    CellStyle borderCellStyleSpecialNumber = getBorderStyleNumber(xssfWorkbook,
                            HorizontalAlignment.CENTER,
                            specialNumber);

                    // 表头
                    xssfSheet.addMergedRegion(new CellRangeAddress(1, 3, 0, 6));
                    // The title block spans rows 1 to 3 and columns 0 to 6. Only the top-left cell
                    // of a merged region is displayed, so the text goes in row 1, column 0.
                    XSSFRow xssfRow = xssfSheet.createRow(1);
                    XSSFCell cell = xssfRow.createCell(0);
                    // Takes the first four characters of the first range's start month as the
                    // year, e.g. "202403" gives "2024". A shorter value throws
                    // StringIndexOutOfBoundsException.
                    titleYear = dateRangeList.get(0).getStartMonth().substring(0, 4);
                    // The newline splits the title over two lines, which shows only because the
                    // header style wraps text.
                    cell.setCellValue(supplier + supplierName + sheetExcelModel.getPeriodType()
                            + "周期定价\n" + titleYear + "年价格审批表：");
                    cell.setCellStyle(headCellStyle);

                    // Rows 0 and 4 are 5-point spacers above and below the title block.
                    xssfRow = xssfSheet.createRow(0);
                    xssfRow.setHeightInPoints(5);

                    xssfRow = xssfSheet.createRow(4);
                    xssfRow.setHeightInPoints(5);

                    // 字段标题
                    xssfRow = xssfSheet.createRow(5);
                    // The header uses three rows. Row 5 holds captions, row 6 is filler, and row 7
                    // holds one caption per reason under the change groups; fixed columns merge
                    // all three rows.
                    XSSFRow tmpRow = xssfSheet.createRow(6);
                    XSSFRow otherRow = xssfSheet.createRow(7);

                    xssfSheet.addMergedRegion(new CellRangeAddress(5, 7, 0, 0));
                    cell = xssfRow.createCell(0);
                    cell.setCellValue("序号");
                    cell.setCellStyle(borderCellStyle);

                    xssfSheet.addMergedRegion(new CellRangeAddress(5, 7, 1, 1));
                    cell = xssfRow.createCell(1);
                    cell.setCellValue("总成件号");
                    cell.setCellStyle(borderCellStyle);

                    xssfSheet.addMergedRegion(new CellRangeAddress(5, 7, 2, 2));
                    cell = xssfRow.createCell(2);
                    cell.setCellValue("供方");
                    cell.setCellStyle(borderCellStyle);

                    xssfSheet.addMergedRegion(new CellRangeAddress(5, 7, 3, 3));
                    cell = xssfRow.createCell(3);
                    cell.setCellValue("部品名称");
                    cell.setCellStyle(borderCellStyle);

                    xssfSheet.addMergedRegion(new CellRangeAddress(5, 7, 4, 4));
                    cell = xssfRow.createCell(4);
                    cell.setCellValue("跟踪原材料");
                    cell.setCellStyle(borderCellStyle);

                    xssfSheet.addMergedRegion(new CellRangeAddress(5, 7, 5, 5));
                    cell = xssfRow.createCell(5);
                    cell.setCellValue("材质类别");
                    cell.setCellStyle(borderCellStyle);

                    xssfSheet.addMergedRegion(new CellRangeAddress(5, 7, 6, 6));
                    cell = xssfRow.createCell(6);
                    cell.setCellValue("材质");
                    cell.setCellStyle(borderCellStyle);

                    xssfSheet.addMergedRegion(new CellRangeAddress(5, 7, 7, 7));
                    cell = xssfRow.createCell(7);
                    cell.setCellValue("规格");
                    cell.setCellStyle(borderCellStyle);

                    xssfSheet.addMergedRegion(new CellRangeAddress(5, 7, 8, 8));
                    cell = xssfRow.createCell(8);
                    cell.setCellValue("上期材料费（元）");
                    cell.setCellStyle(borderCellStyle);

                    xssfSheet.addMergedRegion(new CellRangeAddress(5, 7, 9, 9));
                    cell = xssfRow.createCell(9);
                    cell.setCellValue("上期其他费");
                    cell.setCellStyle(borderCellStyle);

                    xssfSheet.addMergedRegion(new CellRangeAddress(5, 7, 10, 10));
                    cell = xssfRow.createCell(10);
                    cell.setCellValue("上期部品单价（元）");
                    cell.setCellStyle(borderCellStyle);

                    // Excel draws a merged region's borders from the cells it covers, so rows 6
                    // and 7 get bordered empty cells in columns 0 to 9. The medium outline that
                    // follows must come after these cells are styled: RegionUtil derives each edge
                    // cell's new style from its current one, and a later setCellStyle would drop
                    // the border.
                    for (int i = 0; i < 10; i++) {
                        cell = tmpRow.createCell(i);
                        cell.setCellStyle(borderCellStyle);

                        cell = otherRow.createCell(i);
                        cell.setCellStyle(borderCellStyle);
                    }

                    // 设置表头区域格式
                    setRegionStyle(new CellRangeAddress(5, 7, 0, 10), xssfSheet);

                    // 循环表头周期时间
                    int colNum = 10;
                    // colNum is the last column used and startNum the first data column of the
                    // current period block. Both start at 10, the last fixed column, and the row
                    // loops reset them to 10 to replay the same walk.
                    int startNum = 10;

                    for (int i = 0; i < dateRangeList.size(); i++) {
                        // 年月及合计结算期间
                        String year = dateRangeList.get(i).getStartMonth().substring(0, 4);
                        // Months are read with the year as the first four characters and the month
                        // as the rest, e.g. "202403" gives "03".
                        String startMonth = dateRangeList.get(i).getStartMonth().substring(4);
                        String endMonth = dateRangeList.get(i).getEndMonth().substring(4);
                        String calSectionNo = dateRangeList.get(i).getCalSectionNo();

                        // A section with no change records has no key in the maps, so an empty
                        // list stands in and the period still gets the minimum columns.
                        List<String> changeReasonList = changeReasonListMap.get(calSectionNo);
                        List<String> materialReasonList = materialReasonListMap.get(calSectionNo);

                        if (changeReasonList == null) {
                            changeReasonList = new ArrayList<>();
                        }

                        if (materialReasonList == null) {
                            materialReasonList = new ArrayList<>();
                        }

                        // The model's max lengths serve as per-period scratch values, overwritten
                        // on each iteration and read just below. Each is at least 3, or more when
                        // a section has more distinct reasons: 5 reasons give 5 columns, 1 reason
                        // gives 3.
                        sheetExcelModel.setMaxOtherLength(changeReasonList.size() > 3 ? changeReasonList.size() : 3);
                        sheetExcelModel
                                .setMaxMaterialLength(materialReasonList.size() > 3 ? materialReasonList.size() : 3);

                        // Each period block is preceded by a narrow empty gap column. startNum
                        // moves two past the previous block's last column, to the block's first
                        // data column, while colNum moves one, to the gap.
                        startNum = startNum + 2;

                        colNum = colNum + 1;
                        xssfSheet.setColumnWidth(colNum, 768);
                        xssfSheet.setColumnWidth(colNum + 1, 2560);
                        xssfSheet.setColumnWidth(colNum + 2, 2304);

                        // 循环一个startMonth至endMonth结算周期数据
                        colNum = colNum + 1;
                        // With 3 material and 3 other columns, the first block is laid out as gap
                        // 11, ratio 12, material cost 13, material changes 14-16, other changes
                        // 17-19, subtotal 20, unit price 21 and unit price ratio 22. The next
                        // block's gap is 23.
                        xssfSheet.addMergedRegion(new CellRangeAddress(5, 7, colNum, colNum));
                        cell = xssfRow.createCell(colNum);
                        cell.setCellValue("本期材料费波动比例（%）");
                        cell.setCellStyle(borderCellStyle);

                        colNum = colNum + 1;
                        xssfSheet.addMergedRegion(new CellRangeAddress(5, 7, colNum, colNum));
                        cell = xssfRow.createCell(colNum);
                        cell.setCellValue("本期材料费");
                        cell.setCellStyle(borderCellStyle);

                        // The material-change caption spans rows 5 and 6 over exactly
                        // MaxMaterialLength columns, leaving row 7 for one reason caption per
                        // column.
                        colNum = colNum + 1;
                        xssfSheet.addMergedRegion(new CellRangeAddress(5, 6, colNum,
                                (colNum + sheetExcelModel.getMaxMaterialLength()) - 1));
                        cell = xssfRow.createCell(colNum);
                        cell.setCellValue("材料费变动");
                        cell.setCellStyle(borderCellStyle);

                        for (int c = 0; c < sheetExcelModel.getMaxMaterialLength(); c++) {
                            // 价格波动原因
                            xssfSheet.setColumnWidth(colNum, 1792);
                            cell = otherRow.createCell(colNum++);
                            // Reason captions fill columns in list order. When a section has fewer
                            // than 3 reasons, the remaining columns get a fixed placeholder
                            // caption and stay blank in the data rows.
                            cell.setCellValue(c >= materialReasonList.size() ? "变化" : materialReasonList.get(c));
                            cell.setCellStyle(borderCellStyle);
                        }

                        // This caption spans MaxOtherLength plus one columns, so it also covers
                        // the subtotal column written after the reason loop.
                        xssfSheet.addMergedRegion(new CellRangeAddress(5, 6, colNum,
                                colNum + sheetExcelModel.getMaxOtherLength()));
                        cell = xssfRow.createCell(colNum);
                        cell.setCellValue("其他费变动");
                        cell.setCellStyle(borderCellStyle);

                        for (int c = 0; c < sheetExcelModel.getMaxOtherLength(); c++) {
                            // 价格波动原因
                            xssfSheet.setColumnWidth(colNum, 1792);
                            cell = otherRow.createCell(colNum++);
                            cell.setCellValue(c >= changeReasonList.size() ? "变化" : changeReasonList.get(c));
                            cell.setCellStyle(borderCellStyle);
                        }

                        // colNum here is the subtotal column. After the increment it is the unit
                        // price column, whose caption carries the period's year and months.
                        xssfSheet.setColumnWidth(colNum, 2304);
                        cell = otherRow.createCell(colNum++);
                        cell.setCellValue("小计");
                        cell.setCellStyle(borderCellStyle);

                        xssfSheet.addMergedRegion(new CellRangeAddress(5, 7, colNum, colNum));
                        xssfSheet.setColumnWidth(colNum, 2304);
                        cell = xssfRow.createCell(colNum);
                        cell.setCellValue(year + "年" + startMonth + "-" + endMonth + "月部品单价");
                        cell.setCellStyle(borderCellStyle);

                        // Last column of the block; colNum ends here and becomes the new startNum
                        // below.
                        colNum = colNum + 1;
                        xssfSheet.addMergedRegion(new CellRangeAddress(5, 7, colNum, colNum));
                        xssfSheet.setColumnWidth(colNum, 2560);
                        cell = xssfRow.createCell(colNum);
                        cell.setCellValue("本期部品单价波动比例（%）");
                        cell.setCellStyle(borderCellStyle);

                        // The ratio and material cost columns at the block start are merged over
                        // rows 5 to 7, so they get bordered row 7 cells.
                        for (int c = startNum; c < (startNum + 2); c++) {
                            cell = otherRow.createCell(c);
                            cell.setCellStyle(borderCellStyle);
                        }

                        // Row 6 filler runs from the block's first data column up to, but not
                        // including, its last column.
                        for (int c = startNum; c < colNum; c++) {
                            cell = tmpRow.createCell(c);
                            cell.setCellStyle(borderCellStyle);
                        }

                        // 补齐标题单元格样式
                        for (int c = colNum - 1; c < colNum; c++) {
                            // Runs once, giving the unit price column a bordered row 7 cell.
                            cell = otherRow.createCell(c);
                            cell.setCellStyle(borderCellStyle);
                        }

                        // 设置标题格式
                        setRegionStyle(new CellRangeAddress(5, 7, startNum, colNum), xssfSheet);

                        // The outline drawn just before starts at the block's first data column,
                        // so the gap column stays unbordered. Keeping the last column lets the
                        // next iteration's +2 skip the next gap, e.g. 22 becomes 24.
                        startNum = colNum;

                    }

                    // 表头结束

                    int rowNum = 8;

                    // Detail rows start at 8, right after the header. start is the first row of
                    // the current item group. endNum, read inside the loop, equals the current row
                    // because it is set to rowNum after each increment.
                    int endNum = 8;

                    int start = 8;

                    // index is the serial number written once per item, and oldItemNo is the item
                    // that last received one.
                    int index = 1;

                    String oldItemNo = "";

                    // newItemFlg marks the last row of an item group. Grouping only compares
                    // neighbours, so the main list must keep each item's rows adjacent.
                    boolean newItemFlg = false;

                    for (int i = 0; i < madeExcelModelList.size(); i++) {
                        newItemFlg = false;
                        MadeExcelModel madeExcelModel = madeExcelModelList.get(i);
                        xssfRow = xssfSheet.createRow(rowNum);

                        // The last row of the list always closes a group; any other row closes one
                        // when the next row's item number differs.
                        if (i == (madeExcelModelList.size() - 1)) {
                            newItemFlg = true;
                        } else {
                            if (!StringUtils.equals(madeExcelModelList.get(i + 1).getItemno(),
                                    madeExcelModel.getItemno())) {
                                newItemFlg = true;
                            }
                        }

                        // The first row of an item gets the serial number, item number, supplier
                        // and item name. Later rows of the same item get bordered blanks there, so
                        // those columns read as one block.
                        if (!StringUtils.equals(oldItemNo, madeExcelModel.getItemno())) {
                            cell = xssfRow.createCell(0);
                            cell.setCellValue(index);
                            cell.setCellStyle(borderCellStyle);

                            cell = xssfRow.createCell(1);
                            cell.setCellValue(madeExcelModel.getItemno());
                            cell.setCellStyle(borderCellStyle);

                            cell = xssfRow.createCell(2);
                            cell.setCellValue(madeExcelModel.getSupplier());
                            cell.setCellStyle(borderCellStyle);

                            cell = xssfRow.createCell(3);
                            cell.setCellValue(madeExcelModel.getItemName());
                            cell.setCellStyle(borderCellStyleLeft);

                            oldItemNo = madeExcelModel.getItemno();

                            index = index + 1;

                        } else {
                            cell = xssfRow.createCell(0);
                            cell.setCellValue("");
                            cell.setCellStyle(borderCellStyle);

                            cell = xssfRow.createCell(1);
                            cell.setCellValue("");
                            cell.setCellStyle(borderCellStyle);

                            cell = xssfRow.createCell(2);
                            cell.setCellValue("");
                            cell.setCellStyle(borderCellStyle);

                            cell = xssfRow.createCell(3);
                            cell.setCellValue("");
                            cell.setCellStyle(borderCellStyleLeft);

                        }

                        // Material attributes in columns 4 to 7 go on every row, since each row is
                        // one tracked material of the item.
                        cell = xssfRow.createCell(4);
                        cell.setCellValue(madeExcelModel.getTrackRawMaterial());
                        cell.setCellStyle(borderCellStyleLeft);

                        cell = xssfRow.createCell(5);
                        cell.setCellValue(madeExcelModel.getMaterialClass());
                        cell.setCellStyle(borderCellStyleLeft);

                        cell = xssfRow.createCell(6);
                        cell.setCellValue(madeExcelModel.getMaterialQuality());
                        cell.setCellStyle(borderCellStyleLeft);

                        cell = xssfRow.createCell(7);
                        cell.setCellValue(madeExcelModel.getMaterialStandard());
                        cell.setCellStyle(borderCellStyleLeft);

                        // Columns 8 to 10 start blank with borders; the lookups below overwrite
                        // them only when data is found.
                        cell = xssfRow.createCell(8);
                        cell.setCellValue("");
                        cell.setCellStyle(borderCellStyle);

                        cell = xssfRow.createCell(9);
                        cell.setCellValue("");
                        cell.setCellStyle(borderCellStyle);

                        cell = xssfRow.createCell(10);
                        cell.setCellValue("");
                        cell.setCellStyle(borderCellStyle);

                        // 循环实际存在周期数据
                        String[] calSectionNos = madeExcelModel.getCalSectionNo().split(",");

                        // 上期材料费
                        for (int c = 0; c < calSectionNos.length; c++) {
                            // The row's comma-joined strings line up by position: the section at
                            // position c goes with position c in the last material cost, cost
                            // ratio and cost lists. This loop finds the reference section and
                            // takes the last material cost at the same position, e.g. sections
                            // "S1,S2", costs "10.5,11.2" and reference "S1" give 10.5. A shorter
                            // cost list, or a missing section, leaves column 8 blank.
                            if (StringUtils.equals(firstCalSectionNo, calSectionNos[c])) {
                                String[] lastMaterialCost = madeExcelModel.getLastMaterialCost().split(",");

                                if ((lastMaterialCost.length - 1) >= c) {
                                    cell = xssfRow.createCell(8);
                                    cell.setCellValue(Double.parseDouble(lastMaterialCost[c]));
                                    cell.setCellStyle(borderCellStyleSpecialNumber);

                                } else {
                                    cell = xssfRow.createCell(8);
                                    cell.setCellValue("");
                                    cell.setCellStyle(borderCellStyle);
                                }

                                break;
                            }
                        }

                        // Previous other cost and previous unit price come from the first sum
                        // record for this item and the reference section. They are per item, so
                        // the group merge later keeps only the top copy. Non-numeric text throws
                        // NumberFormatException.
                        for (MadeExcelModel otherSum : otherSumList) {

                            if (StringUtils.equals(firstCalSectionNo, otherSum.getCalSectionNo())
                                    && StringUtils.equals(madeExcelModel.getItemno(), otherSum.getItemno())) {
                                // 上期其他费
                                cell = xssfRow.createCell(9);
                                cell.setCellValue(Double.parseDouble(otherSum.getLastOtherCost()));
                                cell.setCellStyle(borderCellStyleSpecialNumber);

                                // 上期部品单价
                                cell = xssfRow.createCell(10);
                                cell.setCellValue(Double.parseDouble(otherSum.getLastPeriodNewPrice()));
                                cell.setCellStyle(borderCellStyleSpecialNumber);

                                break;
                            }

                        }

                        // Reset to the header loop's starting point so this walk lands on the same
                        // columns as the headers.
                        colNum = 10;
                        startNum = 10;
                        for (int d = 0; d < dateRangeList.size(); d++) {

                            // 合计结算期间
                            String calSectionNo = dateRangeList.get(d).getCalSectionNo();

                            // Both reason arrays start empty. When no change record matches, the
                            // summing loops then skip every reason and never read the cost arrays,
                            // which stay null.
                            String[] otherCost = null;
                            String[] changeReason = new String[] {};
                            String[] materialCost = null;
                            String[] materialReason = new String[] {};

                            MadeExcelModel otherSumNow = null;

                            List<String> changeReasonList = changeReasonListMap.get(calSectionNo);
                            List<String> materialReasonList = materialReasonListMap.get(calSectionNo);

                            if (changeReasonList == null) {
                                changeReasonList = new ArrayList<>();
                            }

                            if (materialReasonList == null) {
                                materialReasonList = new ArrayList<>();
                            }

                            // Recomputed with the same minimum of 3 as the header loop, so the
                            // padding columns match the header's column count.
                            int otherCostLength = changeReasonList.size() > 3 ? changeReasonList.size() : 3;
                            int materialCostLength = materialReasonList.size() > 3 ? materialReasonList.size() : 3;

                            // 材料费变动
                            for (MadeExcelModel materialChanges : materialChangesList) {
                                // A material change record must match this row's section, item and
                                // all four material attributes. The first match supplies
                                // comma-joined amounts and reasons whose positions line up.
                                if (StringUtils.equals(calSectionNo, materialChanges.getCalSectionNo()) && StringUtils
                                        .equals(
                                                madeExcelModel.getItemno(), materialChanges.getItemno())
                                        && StringUtils.equals(
                                                madeExcelModel.getMaterialClass(),
                                                materialChanges.getMaterialClass())
                                        && StringUtils.equals(
                                                madeExcelModel.getMaterialQuality(),
                                                materialChanges.getMaterialQuality())
                                        && StringUtils.equals(
                                                madeExcelModel.getMaterialStandard(),
                                                materialChanges.getMaterialStandard())
                                        && StringUtils.equals(
                                                madeExcelModel.getTrackRawMaterial(),
                                                materialChanges.getTrackRawMaterial())) {
                                    materialCost = materialChanges.getOtherCost().split(",");
                                    materialReason = materialChanges.getChangeReason().split(",");
                                    break;
                                }
                            }

                            // 其他费变动
                            for (MadeExcelModel otherChanges : otherChangesList) {
                                // Other-change records match on section and item only, so every
                                // row of an item shows the same other-change values. That is what
                                // lets the group merge those columns later.
                                if (StringUtils.equals(calSectionNo, otherChanges.getCalSectionNo())
                                        && StringUtils.equals(madeExcelModel.getItemno(), otherChanges.getItemno())) {
                                    otherCost = otherChanges.getOtherCost().split(",");
                                    changeReason = otherChanges.getChangeReason().split(",");
                                    break;
                                }
                            }

                            // 其他小计和定价小计
                            for (MadeExcelModel otherSum : otherSumList) {
                                // Picks the sum record for this item and section, which holds the
                                // other-cost subtotal, the new unit price and the unit price
                                // ratio.
                                if (StringUtils.equals(calSectionNo, otherSum.getCalSectionNo())
                                        && StringUtils.equals(madeExcelModel.getItemno(), otherSum.getItemno())) {
                                    otherSumNow = otherSum;
                                    break;
                                }
                            }

                            CellStyle trendsStyle = borderCellStyle;

                            // Same stepping as the header loop: startNum goes to the block's first
                            // data column and colNum to the gap column, which stays empty.
                            startNum = startNum + 2;

                            // 循环一个startMonth至endMonth结算周期数据
                            colNum = colNum + 1;

                            // Records whether the row has data for this period. Without the
                            // fallback below, the two leading cells would be skipped and every
                            // later cell in the block would shift left.
                            boolean currentFlg = false;

                            // Finds the period's section among the row's sections and reads the
                            // ratio and cost at the same position. A shorter list at that position
                            // leaves a blank number-styled cell.
                            for (int c = 0; c < calSectionNos.length; c++) {
                                if (!StringUtils.equals(calSectionNo, calSectionNos[c])) {
                                    continue;
                                }

                                // 本期材料费波动比例 本期材料费
                                String[] materialCostRatios = madeExcelModel.getMaterialCostRatio().split(",");
                                String[] materialCosts = madeExcelModel.getMaterialCost().split(",");

                                colNum = colNum + 1;
                                if ((materialCostRatios.length - 1) >= c) {
                                    cell = xssfRow.createCell(colNum);

                                    // A ratio of "-" is stored as text. Any other value must parse
                                    // as a double, or NumberFormatException is thrown.
                                    if (StringUtils.equals("-", materialCostRatios[c])) {

                                        cell.setCellValue(materialCostRatios[c]);
                                    } else {
                                        cell.setCellValue(Double.parseDouble(materialCostRatios[c]));
                                    }
                                    cell.setCellStyle(borderCellStyleSpecialNumber);

                                } else {
                                    // 本期材料费波动比例
                                    cell = xssfRow.createCell(colNum);
                                    cell.setCellValue("");
                                    cell.setCellStyle(borderCellStyleSpecialNumber);
                                }

                                colNum = colNum + 1;
                                if ((materialCosts.length - 1) >= c) {
                                    // 本期材料费
                                    cell = xssfRow.createCell(colNum);
                                    cell.setCellValue(Double.parseDouble(materialCosts[c]));
                                    cell.setCellStyle(borderCellStyleSpecialNumber);
                                } else {
                                    // 本期材料费
                                    cell = xssfRow.createCell(colNum);
                                    cell.setCellValue("");
                                    cell.setCellStyle(borderCellStyleSpecialNumber);
                                }

                                currentFlg = true;

                                break;
                            }

                            // The row has no data for this period, so two blank number-style cells
                            // keep the column positions.
                            if (!currentFlg) {
                                // 本期材料费波动比例 本期材料费
                                colNum = colNum + 1;
                                cell = xssfRow.createCell(colNum);
                                cell.setCellValue("");
                                cell.setCellStyle(borderCellStyleSpecialNumber);

                                colNum = colNum + 1;
                                cell = xssfRow.createCell(colNum);
                                cell.setCellValue("");
                                cell.setCellStyle(borderCellStyleSpecialNumber);
                            }

                            // Moves from the material cost column to the first material-change
                            // column.
                            colNum = colNum + 1;
                            // 材料费变动批次数据
                            for (int oc = 0; oc < materialReasonList.size(); oc++) {
                                // Each column sums the amounts whose reason equals that column's
                                // caption. For example, reasons "A,B,A" with amounts "1,2,3" under
                                // captions A, B, C give 4, 2 and blank. The amount list must be at
                                // least as long as the reason list, and a sum of exactly zero
                                // shows blank.
                                BigDecimal materialCostSum = new BigDecimal(0);
                                for (int r = 0; r < materialReason.length; r++) {
                                    if (StringUtils.equals(materialReason[r], materialReasonList.get(oc))) {
                                        BigDecimal materialCost1 = new BigDecimal(materialCost[r]);
                                        materialCostSum = materialCostSum.add(materialCost1);
                                    }
                                }

                                cell = xssfRow.createCell(colNum++);
                                // BigDecimal.compareTo ignores scale, so "0.00" and "0" both count
                                // as zero here, which equals would not do.
                                if (materialCostSum.compareTo(new BigDecimal(0)) == 0) {
                                    cell.setCellValue("");
                                } else {
                                    // Summing in BigDecimal keeps decimal amounts exact across
                                    // additions. The total then reaches the cell as a double
                                    // through its string form.
                                    cell.setCellValue(Double.parseDouble(String.valueOf(materialCostSum)));
                                }
                                cell.setCellStyle(borderCellStyleSpecialNumber);
                            }

                            // Pads to the header's column count for this period, at least 3 in
                            // total.
                            for (int oc = 0; oc < (materialCostLength - materialReasonList.size()); oc++) {
                                cell = xssfRow.createCell(colNum++);
                                cell.setCellValue("");
                                cell.setCellStyle(trendsStyle);
                            }

                            // 其他费变动批次数据
                            for (int oc = 0; oc < changeReasonList.size(); oc++) {
                                BigDecimal otherCostSum = new BigDecimal(0);
                                for (int r = 0; r < changeReason.length; r++) {
                                    if (StringUtils.equals(changeReason[r], changeReasonList.get(oc))) {
                                        BigDecimal otherCost1 = new BigDecimal(otherCost[r]);
                                        otherCostSum = otherCostSum.add(otherCost1);
                                    }
                                }
                                // 其他费 一个或多个变动因素
                                cell = xssfRow.createCell(colNum++);
                                if (otherCostSum.compareTo(new BigDecimal(0)) == 0) {
                                    cell.setCellValue("");
                                } else {
                                    cell.setCellValue(Double.parseDouble(String.valueOf(otherCostSum)));
                                }
                                cell.setCellStyle(borderCellStyleSpecialNumber);
                            }

                            // Same padding for the other-change columns.
                            for (int oc = 0; oc < (otherCostLength - changeReasonList.size()); oc++) {
                                cell = xssfRow.createCell(colNum++);
                                cell.setCellValue("");
                                cell.setCellStyle(trendsStyle);
                            }

                            // 小计

                            if (otherSumNow != null) {
                                // 其他费小计
                                cell = xssfRow.createCell(colNum++);
                                // The subtotal sits in the column after the last other-change
                                // column. colNum then advances to the unit price column, and the
                                // ratio follows, so colNum ends on the block's last column as in
                                // the header.
                                cell.setCellValue(Double.parseDouble(String.valueOf(otherSumNow.getOtherCostSum())));
                                cell.setCellStyle(borderCellStyleSpecialNumber);

                                // 定价
                                cell = xssfRow.createCell(colNum);
                                cell.setCellValue(
                                        Double.parseDouble(String.valueOf(otherSumNow.getCurrentPeriodNewPrice())));
                                cell.setCellStyle(borderCellStyleSpecialNumber);

                                // 本期部品定价波动比例
                                colNum = colNum + 1;
                                cell = xssfRow.createCell(colNum);

                                // Same text-or-number rule as the material cost ratio.
                                if (StringUtils.equals("-", otherSumNow.getItemPriceRatio())) {
                                    cell.setCellValue(otherSumNow.getItemPriceRatio());
                                } else {
                                    cell.setCellValue(
                                            Double.parseDouble(otherSumNow.getItemPriceRatio()));
                                }

                                cell.setCellStyle(borderCellStyleSpecialNumber);
                            } else {
                                // 其他小计
                                cell = xssfRow.createCell(colNum++);
                                // Without a sum record the three cells are still created blank, so
                                // the block keeps its width and borders.
                                cell.setCellValue("");
                                cell.setCellStyle(trendsStyle);

                                // 定价
                                cell = xssfRow.createCell(colNum);
                                cell.setCellValue("");
                                cell.setCellStyle(trendsStyle);

                                // 本期部品定价波动比例
                                colNum = colNum + 1;
                                cell = xssfRow.createCell(colNum);
                                cell.setCellValue("");
                                cell.setCellStyle(trendsStyle);
                            }

                            // Ends on the block's last column so the next period's +2 lands on its
                            // first data column.
                            startNum = colNum;

                        }

                        // At the last row of an item group, rows start to endNum receive their
                        // outlines and per-item merges.
                        if (newItemFlg) {

                            // Medium outline around fixed columns 0 to 10 for the group's rows.
                            setRegionStyle(new CellRangeAddress(start, endNum, 0, 10), xssfSheet);

                            // A one-row group is not merged, because POI rejects a merged region
                            // that covers a single cell.
                            if (start != endNum) {
                                // Columns 9 and 10 hold per-item values repeated on every row, so
                                // they are merged over the group.
                                xssfSheet.addMergedRegion(new CellRangeAddress(start, endNum, 9, 9));
                                xssfSheet.addMergedRegion(new CellRangeAddress(start, endNum, 10, 10));

                                // Setting a null string blanks the lower rows' copies, so only the
                                // top cell, the one a merge displays, holds the value.
                                for (int d = start + 1; d <= endNum; d++) {
                                    Row rowRange = xssfSheet.getRow(d);
                                    Cell cellRange = rowRange.getCell(9);
                                    cellRange.setCellValue((String) null);

                                    cellRange = rowRange.getCell(10);
                                    cellRange.setCellValue((String) null);
                                }
                            }

                            // A second walk over the periods for this group only, adding outlines
                            // and merges. It must step exactly like the header loop so its offsets
                            // hit the same columns.
                            colNum = 10;
                            startNum = 10;
                            for (int d = 0; d < dateRangeList.size(); d++) {
                                // 合计结算期间
                                String calSectionNo = dateRangeList.get(d).getCalSectionNo();

                                List<String> changeReasonList = changeReasonListMap.get(calSectionNo);
                                List<String> materialReasonList = materialReasonListMap.get(calSectionNo);

                                if (changeReasonList == null) {
                                    changeReasonList = new ArrayList<>();
                                }

                                if (materialReasonList == null) {
                                    materialReasonList = new ArrayList<>();
                                }

                                sheetExcelModel
                                        .setMaxOtherLength(changeReasonList.size() > 3 ? changeReasonList.size() : 3);
                                sheetExcelModel.setMaxMaterialLength(
                                        materialReasonList.size() > 3 ? materialReasonList.size() : 3);

                                // length is the offset of the block's last column from its first
                                // data column. That span covers the ratio, material cost, material
                                // changes, other changes, subtotal, unit price and unit price
                                // ratio, e.g. 2 + 3 + 3 + 3 columns give offsets 0 to 10, so 12 +
                                // 10 = 22.
                                int length = 4 + sheetExcelModel.getMaxOtherLength()
                                        + sheetExcelModel.getMaxMaterialLength();

                                startNum = startNum + 2;
                                colNum = startNum + length;

                                // Medium outline around each period block for the group's rows.
                                setRegionStyle(new CellRangeAddress(start, endNum, startNum, colNum), xssfSheet);

                                if (start != endNum) {
                                    // Offsets 2 + MaxMaterialLength up to length cover the other
                                    // changes, subtotal, unit price and its ratio: 5 to 10,
                                    // columns 17 to 22, with 3 and 3. These depend only on item
                                    // and section, so they merge over the group, while the ratio,
                                    // material cost and material change columns stay per row.
                                    for (int startCol = (2 + sheetExcelModel.getMaxMaterialLength()); startCol <= length; startCol++) {

                                        xssfSheet.addMergedRegion(
                                                new CellRangeAddress(start, endNum, (startNum + startCol),
                                                        (startNum + startCol)));

                                        // Blanks the lower copies so only the merged top cell
                                        // holds the value.
                                        for (int range = start + 1; range <= endNum; range++) {
                                            Row rowRange = xssfSheet.getRow(range);
                                            Cell cellRange = rowRange.getCell((startNum + startCol));
                                            cellRange.setCellValue((String) null);
                                        }

                                    }
                                }

                                startNum = colNum;
                            }

                            // The next group starts on the row after this one.
                            start = rowNum + 1;
                        }

                        // endNum follows rowNum, so on the next iteration it equals that
                        // iteration's row.
                        rowNum++;
                        endNum = rowNum;
                    }
                }

                // 量产品
                List<MadeExcelModel> otherExcelModelList = supplierMadeExcelModel.getOhterModelList();

                // The other model list must be non-null. A non-empty list gets a flat sheet with
                // one row per record, no grouping or merges, thin borders and the same number
                // format as the pricing sheets.
                if (otherExcelModelList.size() > 0) {
                    XSSFSheet xssfSheet = xssfWorkbook.createSheet("量产品价格审批");
                    // 设置列宽
                    xssfSheet.setColumnWidth(1, 5120);
                    xssfSheet.setColumnWidth(3, 4096);
                    xssfSheet.setColumnWidth(4, 4096);
                    xssfSheet.setColumnWidth(7, 3072);
                    xssfSheet.setColumnWidth(8, 3072);

                    // 样式
                    CellStyle headCellStyle = getHeaderStyle(xssfWorkbook);
                    CellStyle borderCellStyle = getBorderThinStyle(xssfWorkbook);
                    CellStyle borderCellStyleSpecialNumber = getBorderStyleNumber(xssfWorkbook,
                            HorizontalAlignment.CENTER,
                            specialNumber);

                    // 表头
                    xssfSheet.addMergedRegion(new CellRangeAddress(1, 3, 0, 6));
                    // Same merged title block as the pricing sheets, but without reduced-height
                    // spacer rows or frozen panes.
                    XSSFRow xssfRow = xssfSheet.createRow(1);
                    XSSFCell cell = xssfRow.createCell(0);
                    cell.setCellValue(supplier + supplierName + "量产品价格审批");
                    cell.setCellStyle(headCellStyle);

                    // 字段标题

                    xssfRow = xssfSheet.createRow(5);
                    // A single caption row at 5; data rows follow from row 6, numbered from 1.
                    cell = xssfRow.createCell(0);
                    cell.setCellValue("序号");
                    cell.setCellStyle(borderCellStyle);

                    cell = xssfRow.createCell(1);
                    cell.setCellValue("部品件号");
                    cell.setCellStyle(borderCellStyle);

                    cell = xssfRow.createCell(2);
                    cell.setCellValue("供方");
                    cell.setCellStyle(borderCellStyle);

                    cell = xssfRow.createCell(3);
                    cell.setCellValue("部品名称");
                    cell.setCellStyle(borderCellStyle);

                    cell = xssfRow.createCell(4);
                    cell.setCellValue("供方名称");
                    cell.setCellStyle(borderCellStyle);

                    cell = xssfRow.createCell(5);
                    cell.setCellValue("变动原因");
                    cell.setCellStyle(borderCellStyle);

                    cell = xssfRow.createCell(6);
                    cell.setCellValue("变动项目");
                    cell.setCellStyle(borderCellStyle);

                    cell = xssfRow.createCell(7);
                    cell.setCellValue("生效日");
                    cell.setCellStyle(borderCellStyle);

                    cell = xssfRow.createCell(8);
                    cell.setCellValue("失效日");
                    cell.setCellStyle(borderCellStyle);

                    cell = xssfRow.createCell(9);
                    cell.setCellValue("变动金额");
                    cell.setCellStyle(borderCellStyle);

                    cell = xssfRow.createCell(10);
                    cell.setCellValue("变动前价格");
                    cell.setCellStyle(borderCellStyle);

                    cell = xssfRow.createCell(11);
                    cell.setCellValue("变动后价格");
                    cell.setCellStyle(borderCellStyle);

                    cell = xssfRow.createCell(12);
                    cell.setCellValue("周期类型");
                    cell.setCellStyle(borderCellStyle);

                    // 表头结束

                    int rowNum = 6;

                    int index = 1;
                    for (int i = 0; i < otherExcelModelList.size(); i++) {

                        MadeExcelModel otherExcelModel = otherExcelModelList.get(i);

                        xssfRow = xssfSheet.createRow(rowNum);
                        cell = xssfRow.createCell(0);
                        cell.setCellValue(index);
                        cell.setCellStyle(borderCellStyle);

                        cell = xssfRow.createCell(1);
                        cell.setCellValue(otherExcelModel.getItemno());
                        cell.setCellStyle(borderCellStyle);

                        cell = xssfRow.createCell(2);
                        cell.setCellValue(otherExcelModel.getSupplier());
                        cell.setCellStyle(borderCellStyle);

                        cell = xssfRow.createCell(3);
                        cell.setCellValue(otherExcelModel.getItemName());
                        cell.setCellStyle(borderCellStyle);

                        cell = xssfRow.createCell(4);
                        cell.setCellValue(otherExcelModel.getSupplierName());
                        cell.setCellStyle(borderCellStyle);

                        cell = xssfRow.createCell(5);
                        cell.setCellValue(otherExcelModel.getChangeReason());
                        cell.setCellStyle(borderCellStyle);

                        cell = xssfRow.createCell(6);
                        cell.setCellValue(otherExcelModel.getChangeSubject());
                        cell.setCellStyle(borderCellStyle);

                        // DateUtils.changeFormat is called with source pattern yyyyMMdd and target
                        // pattern yyyy/MM/dd for both the effective and the expiry date.
                        cell = xssfRow.createCell(7);
                        cell.setCellValue(DateUtils.changeFormat(otherExcelModel.getEffectYmd(),
                                "yyyyMMdd", "yyyy/MM/dd"));
                        cell.setCellStyle(borderCellStyle);

                        cell = xssfRow.createCell(8);
                        cell.setCellValue(DateUtils.changeFormat(otherExcelModel.getExpireYmd(),
                                "yyyyMMdd", "yyyy/MM/dd"));
                        cell.setCellStyle(borderCellStyle);

                        cell = xssfRow.createCell(9);
                        // Amounts pass through String.valueOf and Double.parseDouble, so whatever
                        // the getter returns must print as a plain number.
                        cell.setCellValue(Double.parseDouble(String.valueOf(otherExcelModel.getChangeAmount())));
                        cell.setCellStyle(borderCellStyleSpecialNumber);

                        cell = xssfRow.createCell(10);
                        cell.setCellValue(Double.parseDouble(String.valueOf(otherExcelModel.getBeforeChangePrice())));
                        cell.setCellStyle(borderCellStyleSpecialNumber);

                        cell = xssfRow.createCell(11);
                        cell.setCellValue(Double.parseDouble(String.valueOf(otherExcelModel.getAfterChangePrice())));
                        cell.setCellStyle(borderCellStyleSpecialNumber);

                        cell = xssfRow.createCell(12);
                        cell.setCellValue(otherExcelModel.getPeriodType());
                        cell.setCellStyle(borderCellStyle);

                        index = index + 1;
                        rowNum++;
                    }
                }

                // When every period was skipped and no flat sheet was made, a placeholder sheet
                // keeps the workbook from being written with no sheets.
                if (xssfWorkbook.getNumberOfSheets() == 0) {
                    xssfWorkbook.createSheet("Sheet1");
                }

                workbooks.add(xssfWorkbook);
            }

        }

        // Headers are set before any body bytes are written, since a servlet response ignores
        // header changes once it is committed.
        response.setContentType("application/octet-stream");
        response.setHeader("Cache-Control", "no-cache, no-store, must-revalidate");

        if (workbooks.size() <= 1) { // 将excel写入输出流并保存到本地
            ServletOutputStream out = response.getOutputStream();
            // xssfWorkbook is the last workbook built, which is the only one when workbooks has
            // one entry. With no entries, an empty one-sheet workbook is written.
            if (xssfWorkbook == null) {
                xssfWorkbook = new XSSFWorkbook();
                xssfWorkbook.createSheet("Sheet1");
            }
            // The response gets the workbook before the disk copy is tried, so a failure writing
            // the copy reaches the caller after the body was already written to the response
            // stream.
            xssfWorkbook.write(out);

            // A copy is also written to a fixed server path, one export at a time. FileOutputStream
            // throws FileNotFoundException if the directory does not exist.
            File file = new File("/usr/local/services/cpms/file/other/workbook.xlsx");
            synchronized (ExcelPOIUtils.class) {
                try (FileOutputStream fileOut = new FileOutputStream(file)) {
                    xssfWorkbook.write(fileOut);
                }
            }
            xssfWorkbook.close();

            // Pushes buffered bytes to the client; this branch does not close the response stream.
            out.flush();
        } else {
            // 定义一个ZipOutputStream输出流打成压缩包
            ZipOutputStream zos = null;
            try {
                // Exceptions in this block are rethrown as IOException. The finally still closes
                // the stream.
                zos = new ZipOutputStream(response.getOutputStream());
                // Each workbook is serialized fully in memory, then copied one byte at a time into
                // its entry. ZipOutputStream throws ZipException on a duplicate entry name, which
                // the catch rethrows as IOException.
                for (int i = 0; i < workbooks.size(); i++) {
                    XSSFWorkbook workbook = workbooks.get(i);
                    // workbookToInpustream returns null if serialization fails. The read below
                    // then throws, and the catch wraps that too.
                    InputStream input = workbookToInpustream(workbook);
                    String name = workbooknames.get(i);

                    // putNextEntry closes any open entry first, so no closeEntry call is needed
                    // between workbooks.
                    zos.putNextEntry(new ZipEntry(name + ".xlsx"));
                    int temp = 0;
                    while ((temp = input.read()) != -1) {
                        zos.write(temp);
                    }
                    input.close();
                }
            } catch (Exception e) {
                throw new IOException(e);
            } finally {
                // close also finishes the zip by writing its central directory. Errors here are
                // printed rather than thrown, so they never replace an exception from the try
                // block.
                try {
                    if (null != zos) {
                        zos.flush();
                        zos.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }
    }

    /**
     * 设置标题样式.
     * @param xssfWorkbook xssfWorkbook
     * @return CellStyle
     */
    protected static CellStyle getHeaderStyle(XSSFWorkbook xssfWorkbook) {
        // Title style: 16-point bold font, wrapped text, vertical centering, no borders and a
        // solid white fill. Each call adds a new style and font to the workbook.
        CellStyle cellStyle = xssfWorkbook.createCellStyle();
        Font font = xssfWorkbook.createFont();
        font.setFontName("宋体");
        font.setFontHeightInPoints((short) 16);
        font.setBold(true);
        cellStyle.setFont(font);
        cellStyle.setWrapText(true);
        cellStyle.setVerticalAlignment(VerticalAlignment.CENTER);
        cellStyle.setBorderBottom(BorderStyle.NONE);
        cellStyle.setBorderLeft(BorderStyle.NONE);
        cellStyle.setBorderRight(BorderStyle.NONE);
        cellStyle.setBorderTop(BorderStyle.NONE);
        cellStyle.setFillForegroundColor(HSSFColor.HSSFColorPredefined.WHITE.getIndex());
        cellStyle.setFillPattern(FillPatternType.SOLID_FOREGROUND);
        return cellStyle;
    }

    /**
     * 设置单元格样式.
     * @param xssfWorkbook xssfWorkbook
     * @param align align
     * @return CellStyle
     */
    private static CellStyle getBorderStyle(XSSFWorkbook xssfWorkbook, HorizontalAlignment align) {
        // Detail style with dotted borders on all sides, a 10-point font, the given horizontal
        // alignment, vertical centering and wrapping. The pricing sheet builds one centered and
        // one left-aligned instance per sheet.
        CellStyle cellStyle = xssfWorkbook.createCellStyle();
        Font font = xssfWorkbook.createFont();
        font.setFontName("宋体");
        font.setFontHeightInPoints((short) 10);
        cellStyle.setFont(font);
        cellStyle.setBorderBottom(BorderStyle.DOTTED);
        cellStyle.setBorderLeft(BorderStyle.DOTTED);
        cellStyle.setBorderRight(BorderStyle.DOTTED);
        cellStyle.setBorderTop(BorderStyle.DOTTED);
        cellStyle.setAlignment(align);
        cellStyle.setVerticalAlignment(VerticalAlignment.CENTER);
        cellStyle.setWrapText(true);
        cellStyle.setFillForegroundColor(HSSFColor.HSSFColorPredefined.WHITE.getIndex());
        cellStyle.setFillPattern(FillPatternType.SOLID_FOREGROUND);
        return cellStyle;
    }

    /**
     * 设置单元格样式.
     * @param xssfWorkbook xssfWorkbook
     * @param align align
     * @return CellStyle
     */
    protected static CellStyle getBorderStyle(SXSSFWorkbook xssfWorkbook, HorizontalAlignment align) {
        // Same settings as the XSSFWorkbook overload, for streaming workbooks.
        CellStyle cellStyle = xssfWorkbook.createCellStyle();
        Font font = xssfWorkbook.createFont();
        font.setFontName("宋体");
        font.setFontHeightInPoints((short) 10);
        cellStyle.setFont(font);
        cellStyle.setBorderBottom(BorderStyle.DOTTED);
        cellStyle.setBorderLeft(BorderStyle.DOTTED);
        cellStyle.setBorderRight(BorderStyle.DOTTED);
        cellStyle.setBorderTop(BorderStyle.DOTTED);
        cellStyle.setAlignment(align);
        cellStyle.setVerticalAlignment(VerticalAlignment.CENTER);
        cellStyle.setWrapText(true);
        cellStyle.setFillForegroundColor(HSSFColor.HSSFColorPredefined.WHITE.getIndex());
        cellStyle.setFillPattern(FillPatternType.SOLID_FOREGROUND);
        return cellStyle;
    }

    /**
     * 设置单元格数字样式.
     * @param xssfWorkbook xssfWorkbook
     * @param align align
     * @param specialNumber specialNumber
     * @return CellStyle
     */
    protected static CellStyle getBorderStyleNumber(XSSFWorkbook xssfWorkbook, HorizontalAlignment align,
            int specialNumber) {
        // Number style: the same dotted borders and font as getBorderStyle, plus a data format
        // with the given number of decimal places.
        CellStyle cellStyle = xssfWorkbook.createCellStyle();
        DataFormat df = xssfWorkbook.createDataFormat();
        Font font = xssfWorkbook.createFont();
        font.setFontName("宋体");
        font.setFontHeightInPoints((short) 10);
        cellStyle.setFont(font);
        cellStyle.setBorderBottom(BorderStyle.DOTTED);
        cellStyle.setBorderLeft(BorderStyle.DOTTED);
        cellStyle.setBorderRight(BorderStyle.DOTTED);
        cellStyle.setBorderTop(BorderStyle.DOTTED);
        cellStyle.setAlignment(align);
        cellStyle.setVerticalAlignment(VerticalAlignment.CENTER);
        cellStyle.setWrapText(true);
        cellStyle.setFillForegroundColor(HSSFColor.HSSFColorPredefined.WHITE.getIndex());
        cellStyle.setFillPattern(FillPatternType.SOLID_FOREGROUND);

        // The format code comes from formatting zero: 2 gives "%.2f" and "0.00", 3 gives "0.000",
        // 0 gives "0". getFormat reuses the index of an existing identical format, and a negative
        // count makes String.format throw.
        String format = "%." + specialNumber + "f";
        cellStyle.setDataFormat(df.getFormat(String.format(format, 0d)));
        return cellStyle;
    }

    /**
     * 设置单元格数字样式.
     * @param xssfWorkbook xssfWorkbook
     * @param align align
     * @param specialNumber specialNumber
     * @return CellStyle
     */
    protected static CellStyle getBorderStyleNumber(SXSSFWorkbook xssfWorkbook, HorizontalAlignment align,
            int specialNumber) {
        // Same number style for streaming workbooks.
        CellStyle cellStyle = xssfWorkbook.createCellStyle();
        DataFormat df = xssfWorkbook.createDataFormat();
        Font font = xssfWorkbook.createFont();
        font.setFontName("宋体");
        font.setFontHeightInPoints((short) 10);
        cellStyle.setFont(font);
        cellStyle.setBorderBottom(BorderStyle.DOTTED);
        cellStyle.setBorderLeft(BorderStyle.DOTTED);
        cellStyle.setBorderRight(BorderStyle.DOTTED);
        cellStyle.setBorderTop(BorderStyle.DOTTED);
        cellStyle.setAlignment(align);
        cellStyle.setVerticalAlignment(VerticalAlignment.CENTER);
        cellStyle.setWrapText(true);
        cellStyle.setFillForegroundColor(HSSFColor.HSSFColorPredefined.WHITE.getIndex());
        cellStyle.setFillPattern(FillPatternType.SOLID_FOREGROUND);

        String format = "%." + specialNumber + "f";
        cellStyle.setDataFormat(df.getFormat(String.format(format, 0d)));
        return cellStyle;
    }

    /**
     * 设置单元格样式.
     * @param xssfWorkbook xssfWorkbook
     * @return CellStyle
     */
    protected static CellStyle getBorderThinStyle(XSSFWorkbook xssfWorkbook) {
        // Thin-bordered, centered style used throughout the flat sheet, for captions and data
        // alike.
        CellStyle cellStyle = xssfWorkbook.createCellStyle();
        Font font = xssfWorkbook.createFont();
        font.setFontName("宋体");
        font.setFontHeightInPoints((short) 10);
        cellStyle.setFont(font);
        cellStyle.setBorderBottom(BorderStyle.THIN);
        cellStyle.setBorderLeft(BorderStyle.THIN);
        cellStyle.setBorderRight(BorderStyle.THIN);
        cellStyle.setBorderTop(BorderStyle.THIN);
        cellStyle.setAlignment(HorizontalAlignment.CENTER);
        cellStyle.setVerticalAlignment(VerticalAlignment.CENTER);
        cellStyle.setWrapText(true);
        cellStyle.setFillForegroundColor(HSSFColor.HSSFColorPredefined.WHITE.getIndex());
        cellStyle.setFillPattern(FillPatternType.SOLID_FOREGROUND);
        return cellStyle;
    }

    /**
     * 设置单元格样式.
     * @param xssfWorkbook xssfWorkbook
     * @return CellStyle
     */
    protected static CellStyle getBorderThinStyle(SXSSFWorkbook xssfWorkbook) {
        // Streaming-workbook version of the thin style.
        CellStyle cellStyle = xssfWorkbook.createCellStyle();
        Font font = xssfWorkbook.createFont();
        font.setFontName("宋体");
        font.setFontHeightInPoints((short) 10);
        cellStyle.setFont(font);
        cellStyle.setBorderBottom(BorderStyle.THIN);
        cellStyle.setBorderLeft(BorderStyle.THIN);
        cellStyle.setBorderRight(BorderStyle.THIN);
        cellStyle.setBorderTop(BorderStyle.THIN);
        cellStyle.setAlignment(HorizontalAlignment.CENTER);
        cellStyle.setVerticalAlignment(VerticalAlignment.CENTER);
        cellStyle.setWrapText(true);
        cellStyle.setFillForegroundColor(HSSFColor.HSSFColorPredefined.WHITE.getIndex());
        cellStyle.setFillPattern(FillPatternType.SOLID_FOREGROUND);
        return cellStyle;
    }

    /**
     * 设置样式.
     * @param region region
     * @param xssfSheet xssfSheet
     */
    private static void setRegionStyle(CellRangeAddress region, XSSFSheet xssfSheet) {

        // Sets medium borders only on the region's outer edges, so inner cells keep their dotted
        // borders. Each edge cell's existing style is kept apart from the changed border.
        RegionUtil.setBorderBottom(BorderStyle.MEDIUM, region, xssfSheet);
        RegionUtil.setBorderTop(BorderStyle.MEDIUM, region, xssfSheet);
        RegionUtil.setBorderLeft(BorderStyle.MEDIUM, region, xssfSheet);
        RegionUtil.setBorderRight(BorderStyle.MEDIUM, region, xssfSheet);
    }

    /**
     * 设置样式.
     * @param region region
     * @param xssfSheet xssfSheet
     */
    protected static void setRegionStyle(CellRangeAddress region, SXSSFSheet xssfSheet) {
        // Streaming-sheet version, drawing thin rather than medium outlines.
        RegionUtil.setBorderBottom(BorderStyle.THIN, region, xssfSheet);
        RegionUtil.setBorderTop(BorderStyle.THIN, region, xssfSheet);
        RegionUtil.setBorderLeft(BorderStyle.THIN, region, xssfSheet);
        RegionUtil.setBorderRight(BorderStyle.THIN, region, xssfSheet);
    }

    /**
     * 将XSSFWorkbook转换成InputStream.
     * @param workbook workbook
     * @return 文件流
     */
    public static InputStream workbookToInpustream(XSSFWorkbook workbook) {
        try {
            // The whole workbook is held in memory twice, once in the buffer and once in the array
            // toByteArray returns. On IOException the error is printed and null comes back, so
            // callers must handle null.
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            workbook.write(bos);
            byte[] barray = bos.toByteArray();
            return new ByteArrayInputStream(barray);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 设置变动原因层.
     * @param changesList 变动数据列表
     * @param changeReasonListMap 结果
     */
    private static void setChangeReasonListMap(List<MadeExcelModel> changesList,
            Map<String, List<String>> changeReasonListMap) {
        // Works in two passes: first each section's reason strings are joined, then they are split
        // and reduced to an ordered list of distinct captions.
        String changeReasonAll = "";
        Map<String, String> changeReasonMap = new HashMap<>();

        if (changesList.size() > 0) {
            changeReasonAll = changesList.get(0).getChangeReasonAll();
        }

        // Reasons from a later record of an already-seen section go in front of the stored string:
        // "A,B" then "B,C" for one section give "B,C,A,B".
        for (MadeExcelModel changes : changesList) {

            if (changeReasonMap.containsKey(changes.getCalSectionNo())) {
                changeReasonAll = changes.getChangeReason() + "," + changeReasonMap.get(changes.getCalSectionNo());

                changeReasonMap.put(changes.getCalSectionNo(), changeReasonAll);
                continue;
            } else {
                changeReasonMap.put(changes.getCalSectionNo(), changes.getChangeReason());
            }

        }

        Set<String> changeReasonset = changeReasonMap.keySet();

        // Splits each section's string and keeps the first occurrence of each reason, skipping
        // elements that isNotBlankText rejects. The example above gives [B, C, A], and that order
        // sets both the header column order and which column each amount is summed into.
        for (String calSectionNo : changeReasonset) {
            // 其他变更原因
            changeReasonAll = changeReasonMap.get(calSectionNo);
            List<String> changeReasonList = new ArrayList<>();
            String[] array = changeReasonAll.split(",");
            Set<String> set = new HashSet<String>();
            for (String element : array) {
                if (!set.contains(element) && StringUtils.isNotBlankText(element)) {
                    changeReasonList.add(element);
                    set.add(element);
                }
            }

            // Only sections that had at least one record get a key; callers substitute an empty
            // list for the rest.
            changeReasonListMap.put(calSectionNo, changeReasonList);
        }
    }
}
