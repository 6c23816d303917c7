/*
 * Builds a contract price history sheet in code, not from a template, and streams it to the HTTP
 * response. The first nine fixed title columns are each merged down rows 0 to 2. Each contract in
 * contractNoList then gets maxCount blocks of three columns: row 0 holds "合同编号" over each block,
 * row 1 holds the contract number across all of its blocks, and row 2 holds the unit price, reason
 * and effective period sub-headings. Data rows start at row 3, one per detail model. Each block is
 * filled from a map keyed by rank, supplier, item number and contract number, using the block
 * position + 1 as the rank. The finished workbook is written to the response and then to a fixed
 * file path.
 */
package com.rallario.a1.cpms.common.utils.excel;

import com.rallario.a1.cpms.common.utils.ExcelPOIUtils;
import com.rallario.a1.cpms.psr.psr08.model.Psr08_01ResultDetailModel;
import com.rallario.a1.cpms.psr.psr08.model.Psr08_01ResultModel;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletResponse;

import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.HorizontalAlignment;
import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.poi.xssf.streaming.SXSSFCell;
import org.apache.poi.xssf.streaming.SXSSFRow;
import org.apache.poi.xssf.streaming.SXSSFSheet;
import org.apache.poi.xssf.streaming.SXSSFWorkbook;
import org.springframework.stereotype.Component;

/**
 * 合同历史价格导出Excel
 */
@Component
public class priceContractHistoryExcel extends ExcelPOIUtils {
    protected priceContractHistoryExcel() {}

    /**
     * 合同历史价格查询导出excel
     */
    public static void priceContractHistoryExcelByTemplate(HttpServletResponse response,
            Psr08_01ResultModel model) throws IOException {

        // --------------------------基本信息------------------------
        List<Psr08_01ResultDetailModel> detailModelList = model.getResult();
        List<Psr08_01ResultDetailModel> contractNoList = model.getContractNoList();
        // contractNoList drives the header layout and the block count per contract, and
        // contractNoPriceList supplies the block cells. In the map built next, a key such as rank
        // 1, supplier "S1", item "I9" and contract "C" becomes "1S1I9C", and when keys repeat the
        // first entry is kept.
        List<Psr08_01ResultDetailModel> contractNoPriceList = model.getContractNoPriceList();
        // List目录用rank+供方+部品号+contractNo来转换成map
        Map<String, Psr08_01ResultDetailModel> contractNoPriceMap = contractNoPriceList.stream()
                .collect(Collectors.toMap(
                        p -> p.getRank() + p.getSupplier() + p.getItemno() + p.getContractNo(),
                        p -> p, (existing, replacement) -> existing));

        // --------------------------------------------------------


        // -------------------- 工作簿对象设置----------------
        List<String> workbooknames = new ArrayList<String>();
        // 创建workbook对象
        SXSSFWorkbook xssfWorkbook = null;
        workbooknames.add("test001");
        // The default streaming window keeps 100 rows in memory. Header rows 0 to 2 therefore stay
        // editable while the contract headings are added after the fixed titles.
        xssfWorkbook = new SXSSFWorkbook();
        // 创建Sheet
        SXSSFSheet xssfSheet = xssfWorkbook.createSheet("sheet1");
        // 5120 / 256 = 20 characters wide; column 3 is set again to the same width further down.
        xssfSheet.setColumnWidth(1, 5120);
        xssfSheet.setColumnWidth(3, 4096);
        // 通过设定样式，设置框线
        CellStyle borderThinCellStyle = getBorderThinStyle(xssfWorkbook);
        // The centred border style is used only for the contract number cells in row 1.
        CellStyle borderCellStyle = getBorderStyle(xssfWorkbook, HorizontalAlignment.CENTER);

        // ---------------------------------------------------


        // ---------------------------------
        // 设置列标题title

        SXSSFRow xssfRow;
        SXSSFCell cell;
        int colTitle = 0;
        // Row 0 holds the fixed titles now and later the "合同编号" heading of every three-column
        // block.
        xssfRow = xssfSheet.createRow(0);

        // Each fixed title is merged across rows 0 to 2. After the ninth title, colTitle is 9,
        // where the contract columns start.
        xssfSheet.addMergedRegion(new CellRangeAddress(0, 2, colTitle, colTitle));
        cell = xssfRow.createCell(colTitle);
        cell.setCellValue("序号");
        cell.setCellStyle(borderThinCellStyle);
        colTitle++;

        xssfSheet.addMergedRegion(new CellRangeAddress(0, 2, colTitle, colTitle));
        cell = xssfRow.createCell(colTitle);
        cell.setCellValue("供方");
        cell.setCellStyle(borderThinCellStyle);
        colTitle++;

        xssfSheet.addMergedRegion(new CellRangeAddress(0, 2, colTitle, colTitle));
        cell = xssfRow.createCell(colTitle);
        cell.setCellValue("供方名称");
        cell.setCellStyle(borderThinCellStyle);
        xssfSheet.setColumnWidth(colTitle, 3840);
        colTitle++;

        xssfSheet.addMergedRegion(new CellRangeAddress(0, 2, colTitle, colTitle));
        cell = xssfRow.createCell(colTitle);
        cell.setCellValue("部品号");
        cell.setCellStyle(borderThinCellStyle);
        xssfSheet.setColumnWidth(colTitle, 5120);
        colTitle++;

        xssfSheet.addMergedRegion(new CellRangeAddress(0, 2, colTitle, colTitle));
        cell = xssfRow.createCell(colTitle);
        cell.setCellValue("部品名称");
        cell.setCellStyle(borderThinCellStyle);
        xssfSheet.setColumnWidth(colTitle, 4608);
        colTitle++;

        xssfSheet.addMergedRegion(new CellRangeAddress(0, 2, colTitle, colTitle));
        cell = xssfRow.createCell(colTitle);
        cell.setCellValue("最新变动理由");
        cell.setCellStyle(borderThinCellStyle);
        xssfSheet.setColumnWidth(colTitle, 2816);
        colTitle++;

        xssfSheet.addMergedRegion(new CellRangeAddress(0, 2, colTitle, colTitle));
        cell = xssfRow.createCell(colTitle);
        cell.setCellValue("最新单价合计");
        cell.setCellStyle(borderThinCellStyle);
        xssfSheet.setColumnWidth(colTitle, 2816);
        colTitle++;

        xssfSheet.addMergedRegion(new CellRangeAddress(0, 2, colTitle, colTitle));
        cell = xssfRow.createCell(colTitle);
        cell.setCellValue("最新生效期间");
        cell.setCellStyle(borderThinCellStyle);
        xssfSheet.setColumnWidth(colTitle, 5376);
        colTitle++;

        xssfSheet.addMergedRegion(new CellRangeAddress(0, 2, colTitle, colTitle));
        cell = xssfRow.createCell(colTitle);
        cell.setCellValue("周期类型");
        cell.setCellStyle(borderThinCellStyle);
        colTitle++;

        // 添加两行空表头
        SXSSFRow xssfRow1, xssfRow2;
        xssfRow1 = xssfSheet.createRow(1);
        xssfRow2 = xssfSheet.createRow(2);
        // 为合并的列标题补齐框线
        for (int i = 0; i < colTitle; i++) {
            // Rows 1 and 2 under the fixed titles get styled blank cells, so the merged title
            // areas show borders on every row.
            cell = xssfRow1.createCell(i);
            cell.setCellStyle(borderThinCellStyle);
            cell = xssfRow2.createCell(i);
            cell.setCellStyle(borderThinCellStyle);
        }
        // 设置合同单号标题
        for (Psr08_01ResultDetailModel contractNo : contractNoList) {
            // 上标题左边界
            int contractNoStar = colTitle;
            // Each contract takes maxCount * 3 columns. For example, contracts with maxCount 2 and
            // 1 occupy columns 9 to 14 and 15 to 17.
            for (int maxCount = 0; maxCount < contractNo.getMaxCount().intValue(); maxCount++) {
                xssfSheet.addMergedRegion(
                        new CellRangeAddress(0, 0, colTitle, colTitle + 2));
                cell = xssfRow.createCell(colTitle);
                cell.setCellValue("合同编号");
                cell.setCellStyle(borderThinCellStyle);
                setRegionStyle(new CellRangeAddress(0, 0, colTitle, colTitle + 2),
                        xssfSheet);

                // Row 2 carries the three sub-headings of each block, in the same order the data
                // loop fills them: price, reason, period.
                cell = xssfRow2.createCell(colTitle);
                cell.setCellValue("单价");
                cell.setCellStyle(borderThinCellStyle);
                cell = xssfRow2.createCell(colTitle + 1);
                cell.setCellValue("原因");
                cell.setCellStyle(borderThinCellStyle);
                cell = xssfRow2.createCell(colTitle + 2);
                xssfSheet.setColumnWidth(colTitle + 2, 5376);
                cell.setCellValue("生效期间");
                cell.setCellStyle(borderThinCellStyle);

                // Moves colTitle to the next block. After the loop, colTitle - 1 is the last
                // column of this contract, which bounds the row 1 merge.
                colTitle = colTitle + 3;
            }
            // 合同框框线
            xssfSheet.addMergedRegion(
                    new CellRangeAddress(1, 1, contractNoStar, colTitle - 1));
            // The contract number is written into the leftmost cell of its row 1 merge, which
            // spans all of the contract's blocks.
            cell = xssfRow1.createCell(contractNoStar);
            cell.setCellValue(contractNo.getContractNo());
            cell.setCellStyle(borderCellStyle);
            setRegionStyle(
                    new CellRangeAddress(1, 1, contractNoStar, colTitle - 1),
                    xssfSheet);

        }

        // --------------------------------------------------------

        // --------------------------------------------------------
        // 插入数据
        int rowNum = 3;
        // Each detail model becomes one row, starting at row 3 directly under the three header
        // rows.
        for (int i = 0; i < detailModelList.size(); i++) {
            int colDetail = 0;
            Psr08_01ResultDetailModel mainModel = detailModelList.get(i);
            xssfRow = xssfSheet.createRow(rowNum);
            cell = xssfRow.createCell(colDetail);
            cell.setCellValue(mainModel.getRowNum());
            cell.setCellStyle(borderThinCellStyle);
            colDetail++;

            cell = xssfRow.createCell(colDetail);
            cell.setCellValue(mainModel.getSupplier());
            cell.setCellStyle(borderThinCellStyle);
            colDetail++;

            cell = xssfRow.createCell(colDetail);
            cell.setCellValue(mainModel.getSupplierName());
            cell.setCellStyle(borderThinCellStyle);
            colDetail++;

            cell = xssfRow.createCell(colDetail);
            cell.setCellValue(mainModel.getItemno());
            cell.setCellStyle(borderThinCellStyle);
            colDetail++;

            cell = xssfRow.createCell(colDetail);
            cell.setCellValue(mainModel.getItemName());
            cell.setCellStyle(borderThinCellStyle);
            colDetail++;

            cell = xssfRow.createCell(colDetail);
            cell.setCellValue(mainModel.getNewChangeReason());
            cell.setCellStyle(borderThinCellStyle);
            colDetail++;

            cell = xssfRow.createCell(colDetail);
            // The price goes through its string form. A null price becomes "null", which makes
            // parseDouble throw NumberFormatException.
            cell.setCellValue(Double.parseDouble(String.valueOf(mainModel.getNewPrice())));
            cell.setCellStyle(borderThinCellStyle);
            colDetail++;

            cell = xssfRow.createCell(colDetail);
            cell.setCellValue(mainModel.getEffectPeriod());
            cell.setCellStyle(borderThinCellStyle);
            colDetail++;

            cell = xssfRow.createCell(colDetail);
            cell.setCellValue(mainModel.getPeriodType());
            cell.setCellStyle(borderThinCellStyle);
            colDetail++;

            // The nested loops walk contracts and blocks in the same order as the header loop, so
            // colDetail stays aligned with the header columns.
            for (Psr08_01ResultDetailModel contractNo : contractNoList) {
                for (int maxCount = 0; maxCount < contractNo.getMaxCount()
                        .intValue(); maxCount++) {
                    // The block position stands in for rank. Block 0 of contract "C" for supplier
                    // "S1" and item "I9" looks up "1S1I9C", so the entry of rank k lands in block
                    // k - 1.
                    String keyString = (maxCount + 1) + mainModel.getSupplier()
                            + mainModel.getItemno() + contractNo.getContractNo();
                    // When no entry matches, three bordered empty cells are still written, so the
                    // grid has no gaps and later blocks keep their columns.
                    if (contractNoPriceMap.containsKey(keyString)) {
                        Psr08_01ResultDetailModel contractNoPrice = contractNoPriceMap
                                .get(keyString);
                        cell = xssfRow.createCell(colDetail);
                        cell.setCellValue(contractNoPrice.getPriceTotal());
                        cell.setCellStyle(borderThinCellStyle);
                        cell = xssfRow.createCell(colDetail + 1);
                        cell.setCellValue(contractNoPrice.getChangeReason());
                        cell.setCellStyle(borderThinCellStyle);
                        cell = xssfRow.createCell(colDetail + 2);
                        cell.setCellValue(contractNoPrice.getEffectPeriod());
                        cell.setCellStyle(borderThinCellStyle);
                    } else {
                        // 没有数据可以为空但是需要画框线
                        cell = xssfRow.createCell(colDetail);
                        cell.setCellValue("");
                        cell.setCellStyle(borderThinCellStyle);
                        cell = xssfRow.createCell(colDetail + 1);
                        cell.setCellValue("");
                        cell.setCellStyle(borderThinCellStyle);
                        cell = xssfRow.createCell(colDetail + 2);
                        cell.setCellValue("");
                        cell.setCellStyle(borderThinCellStyle);
                    }
                    // 然后继续加下一个合同的标记
                    colDetail = colDetail + 3;

                }
            }
            // Each detail takes exactly one row, so row numbers follow the list order.
            rowNum++;
        }
        // --------------------------------------------------------
        // 返回页面并且生成本地文件
        ServletOutputStream out = response.getOutputStream();
        try {
            // The response receives the workbook before the server-side copy is written.
            xssfWorkbook.write(out);

            // After the response, the same workbook is also written to a fixed server path, which
            // every export overwrites, one export at a time.
            File file = new File("/usr/local/services/cpms/file/other/workbook.xlsx");
            synchronized (ExcelPOIUtils.class) {
                try (FileOutputStream fileOut = new FileOutputStream(file)) {
                    xssfWorkbook.write(fileOut);
                }
            }
            // The response is flushed only after the file copy finishes, so a failure while
            // writing the file throws before this flush.
            out.flush();
        } finally {
            // dispose deletes the streaming temporary files and close releases the workbook.
            // Because they sit in finally, this cleanup also happens when writing fails.
            xssfWorkbook.dispose();
            xssfWorkbook.close();
        }
    }

}
