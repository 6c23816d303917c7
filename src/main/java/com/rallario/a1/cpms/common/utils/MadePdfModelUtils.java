/*
 * Renders each contract in a map of contract numbers to contract models as an A4 PDF price
 * contract and writes the result to an HTTP response. A single contract streams straight into the
 * response, while two or more are built in memory and packed into a ZIP with one entry per
 * contract number. Each page is one 33-column table holding the print time, the title, the
 * contract number, a header row and one row per result line in nested 66-column tables, then an
 * optional remark and three signature rows. The createCell overloads and createFooter build the
 * cells and the page footer it uses. fileToByte and documentToInputStream are standalone byte
 * helpers.
 */
package com.rallario.a1.cpms.common.utils;

import com.a1.solid.base.util.StringUtils;
import com.lowagie.text.Chunk;
import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Element;
import com.lowagie.text.Font;
import com.lowagie.text.HeaderFooter;
import com.lowagie.text.PageSize;
import com.lowagie.text.Paragraph;
import com.lowagie.text.Phrase;
import com.lowagie.text.pdf.BaseFont;
import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfPTable;
import com.lowagie.text.pdf.PdfWriter;
import com.rallario.a1.cpms.common.madePdf.model.ContractModel;
import com.rallario.a1.cpms.common.madePdf.model.ContractResultModel;

import java.awt.Color;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.servlet.http.HttpServletResponse;

import org.springframework.stereotype.Component;

@Component
public class MadePdfModelUtils {

    /**
     * Protected constructor; every method in the class is static, so callers use it without an
     * instance.
     */
    protected MadePdfModelUtils() {
    }

    /**
     * 生成合同的PDF文件
     * @param response HttpServletResponse
     * @param contractMap
     * @throws IOException
     * @throws DocumentException
     */
    public static void madeContractPDF(HttpServletResponse response, Map<String, ContractModel> contractMap)
            throws IOException, DocumentException {
        // The font is loaded from a TrueType collection path relative to the working directory,
        // and the ",1" suffix picks a face inside the collection by index.
        String SIMSUN_PATH = "./font/simsun.ttc,1";
        // IDENTITY_H encoding lets the CJK label text be drawn, and the false argument leaves the
        // font unembedded in the PDF.
        BaseFont simsun = BaseFont.createFont(SIMSUN_PATH, BaseFont.IDENTITY_H, false);
        Font titleFont = new Font(simsun, 20, Font.BOLD, Color.BLACK);
        Font boldFont = new Font(simsun, 12, Font.BOLD, Color.BLACK);
        Font subTitleFont = new Font(simsun, 10, Font.NORMAL, Color.BLACK);
        Font miniTitleFont = new Font(simsun, 8, Font.NORMAL, Color.BLACK);
        Font subContentFont = new Font(simsun, 8, Font.NORMAL, Color.BLACK);

        // 声明document对象。
        Document document = null;
        // When several contracts are rendered, documentList and workbooknames are appended in the
        // same iteration, so index i of one matches index i of the other when the ZIP entries are
        // named.
        List<InputStream> documentList = new ArrayList<InputStream>();
        List<String> workbooknames = new ArrayList<String>();
        // Formats the three price columns with exactly two decimals, e.g. 3.14159 becomes "3.14"
        // and 0.5 becomes "0.50".
        DecimalFormat df = new DecimalFormat("#0.00");
        Set<String> contractNoSet = contractMap.keySet();
        PdfPCell cell;
        // Contracts are processed in the key set's iteration order, which also sets the order of
        // the ZIP entries; an empty map writes nothing to the response.
        for (String contractNo : contractNoSet) {
            ContractModel contractModel = contractMap.get(contractNo);
            workbooknames.add(contractNo);
            // A new Document is created for each contract because each one produces its own PDF.
            document = new Document();
            document.setPageSize(PageSize.A4);
            // 设置页边空白
            // 顺序为:左边，右边，上边，下边
            document.setMargins(10, 10, 5, 5);
            // 设置PdfWriter对象
            PdfWriter writer = null;
            ByteArrayOutputStream outputStream = null;
            // A map of at most one contract binds the writer directly to the response stream;
            // otherwise each PDF goes to its own in-memory buffer so they can all be zipped
            // afterwards. The same size check after the loop body picks the matching cleanup.
            if (contractMap.size() <= 1) {
                writer = PdfWriter.getInstance(document, response.getOutputStream());
            } else {
                outputStream = new ByteArrayOutputStream();
                PdfWriter.getInstance(document, outputStream);
            }
            //设置Footer
            document.setFooter(createFooter(miniTitleFont));
            // 打开document。
            document.open();

            // 表格，33列
            PdfPTable table = new PdfPTable(33);
            // 设置宽度
            table.setWidthPercentage(100);
            // 打印时间
            cell = createCell(new Paragraph("打印时间：" + DateUtils.getNowDate("yyyy-MM-dd HH:mm:ss"), subTitleFont), Element.ALIGN_RIGHT, Element.ALIGN_MIDDLE, 33);
            // 0xF turns off all four borders (top 1, bottom 2, left 4, right 8), so this row reads
            // as plain text above the grid.
            cell.disableBorderSide(0xF);
            cell.setPaddingBottom(5);
            table.addCell(cell);
            // The title sits in its own 7-column table wrapped in one cell spanning all 33 outer
            // columns, so its padding stays independent of the grid below.
            PdfPTable titleTable = new PdfPTable(7);
            //合同名称
            Paragraph paragraph = new Paragraph();
            Chunk titleChunk = new Chunk();
            titleChunk = new Chunk("\u00a0部品价格合同 \u00a0", titleFont);
            paragraph.add(titleChunk);
            cell = createCell(paragraph, 0xF, Element.ALIGN_CENTER, Element.ALIGN_MIDDLE, 7);
            cell.setPadding(10);
            cell.setPaddingRight(30);
            cell.setPaddingBottom(12);
            titleTable.addCell(cell);
            PdfPCell titleCell = new PdfPCell(titleTable);
            titleCell.setColspan(33);
            // 15 equals 0xF, so the wrapper cell around the title table has no borders.
            titleCell.disableBorderSide(15);
            table.addCell(titleCell);

            //合同编号
            cell = createCell(new Paragraph("合同编号：" + contractNo, subTitleFont), Element.ALIGN_LEFT, Element.ALIGN_MIDDLE, 33);
            cell.disableBorderSide(0xF);
            cell.setPaddingBottom(5);
            table.addCell(cell);

            //标题
            titleTable = new PdfPTable(66);
            // The header and each data row use a 66-column inner table whose colspans
            // 2+9+3+7+11+3+5+5+5+13+3 add up to 66; when you change a column, keep the header and
            // row spans identical or the cells will misalign.
            cell = createCell(new Paragraph("序号", miniTitleFont), Element.ALIGN_CENTER, Element.ALIGN_MIDDLE, 2);
            titleTable.addCell(cell);
            cell = createCell(new Paragraph("部品件号", miniTitleFont), Element.ALIGN_CENTER, Element.ALIGN_MIDDLE, 9);
            titleTable.addCell(cell);
            cell = createCell(new Paragraph("供方代码", miniTitleFont), Element.ALIGN_CENTER, Element.ALIGN_MIDDLE, 3);
            titleTable.addCell(cell);
            cell = createCell(new Paragraph("部品名称", miniTitleFont), Element.ALIGN_CENTER, Element.ALIGN_MIDDLE, 7);
            titleTable.addCell(cell);
            cell = createCell(new Paragraph("供方名称", miniTitleFont), Element.ALIGN_CENTER, Element.ALIGN_MIDDLE, 11);
            titleTable.addCell(cell);
            cell = createCell(new Paragraph("变更理由", miniTitleFont), Element.ALIGN_CENTER, Element.ALIGN_MIDDLE, 3);
            titleTable.addCell(cell);
            cell = createCell(new Paragraph("应扣模具分摊的价格", miniTitleFont), Element.ALIGN_CENTER, Element.ALIGN_MIDDLE, 5);
            titleTable.addCell(cell);
            cell = createCell(new Paragraph("不含模具分摊的单价", miniTitleFont), Element.ALIGN_CENTER, Element.ALIGN_MIDDLE, 5);
            titleTable.addCell(cell);
            cell = createCell(new Paragraph("单价合计", miniTitleFont), Element.ALIGN_CENTER, Element.ALIGN_MIDDLE, 5);
            titleTable.addCell(cell);
            cell = createCell(new Paragraph("生效时间", miniTitleFont), Element.ALIGN_CENTER, Element.ALIGN_MIDDLE, 13);
            titleTable.addCell(cell);
            cell = createCell(new Paragraph("周期类型", miniTitleFont), Element.ALIGN_CENTER, Element.ALIGN_MIDDLE, 3);
            titleTable.addCell(cell);
            titleCell = new PdfPCell(titleTable);
            titleCell.setColspan(33);
            table.addCell(titleCell);

            List<ContractResultModel> resultList = contractModel.getResult();
            // Rows are numbered from 1 because index is incremented before it is printed.
            int index = 0;
            for (ContractResultModel result : resultList) {
                index++;
                titleTable = new PdfPTable(66);
                cell = createCell(new Paragraph(String.valueOf(index), subContentFont), Element.ALIGN_CENTER, Element.ALIGN_MIDDLE, 2);
                titleTable.addCell(cell);
                cell = createCell(new Paragraph(result.getItemno(), subContentFont), Element.ALIGN_CENTER, Element.ALIGN_MIDDLE, 9);
                titleTable.addCell(cell);
                cell = createCell(new Paragraph(result.getSupplier(), subContentFont), Element.ALIGN_CENTER, Element.ALIGN_MIDDLE, 3);
                titleTable.addCell(cell);
                cell = createCell(new Paragraph(result.getItemName(), subContentFont), Element.ALIGN_CENTER, Element.ALIGN_MIDDLE, 7);
                titleTable.addCell(cell);
                // Supplier names longer than 11 characters are cut to their first 11, e.g. a
                // 15-character name keeps characters 0 through 10.
                cell = createCell(new Paragraph(result.getSupplierName().length()>11?result.getSupplierName().substring(0, 11): result.getSupplierName(), subContentFont), Element.ALIGN_CENTER, Element.ALIGN_MIDDLE, 11);
                titleTable.addCell(cell);
                cell = createCell(new Paragraph(result.getChangeReason(), subContentFont), Element.ALIGN_CENTER, Element.ALIGN_MIDDLE, 3);
                titleTable.addCell(cell);
                // The price columns are right-aligned so their two-decimal values line up.
                cell = createCell(new Paragraph(String.valueOf(df.format(result.getMoldCost())), subContentFont), Element.ALIGN_RIGHT, Element.ALIGN_MIDDLE, 5);
                titleTable.addCell(cell);
                cell = createCell(new Paragraph(String.valueOf(df.format(result.getExceptMoldCost())), subContentFont), Element.ALIGN_RIGHT, Element.ALIGN_MIDDLE, 5);
                titleTable.addCell(cell);
                cell = createCell(new Paragraph(String.valueOf(df.format(result.getPriceTotal())), subContentFont), Element.ALIGN_RIGHT, Element.ALIGN_MIDDLE, 5);
                titleTable.addCell(cell);
                cell = createCell(new Paragraph(result.getEffectPeriod(), subContentFont), Element.ALIGN_CENTER, Element.ALIGN_MIDDLE, 13);
                titleTable.addCell(cell);
                cell = createCell(new Paragraph(result.getPeriodType(), subContentFont), Element.ALIGN_CENTER, Element.ALIGN_MIDDLE, 3);
                titleTable.addCell(cell);
                titleCell = new PdfPCell(titleTable);
                titleCell.setColspan(33);
                table.addCell(titleCell);
            }

            //备注
            if (StringUtils.isBlankText(contractModel.getRemark())) {
                // A blank remark still adds an empty borderless row, so the spacing before the
                // signature block stays the same.
                cell = createCell(new Paragraph("", subTitleFont), Element.ALIGN_LEFT, Element.ALIGN_MIDDLE, 33);
            } else {
                cell = createCell(new Paragraph("备注：" + contractModel.getRemark(), subTitleFont), Element.ALIGN_LEFT, Element.ALIGN_MIDDLE, 33);
            }
            cell.disableBorderSide(0xF);
            cell.setPaddingTop(5);
            cell.setPaddingBottom(10);
            table.addCell(cell);

            //第1行空行
            cell = createCell(new Paragraph("", subTitleFont), Element.ALIGN_LEFT, Element.ALIGN_MIDDLE, 1);
            // Each signature row is a 1-column spacer followed by two 16-column cells for the two
            // parties, 1+16+16 = 33 columns.
            cell.disableBorderSide(0xF);
            cell.setPaddingBottom(10);
            table.addCell(cell);
            cell = createCell(new Paragraph("甲方(章):示范机电集团", boldFont), Element.ALIGN_LEFT, Element.ALIGN_MIDDLE, 16);
            cell.disableBorderSide(0xF);
            cell.setPaddingBottom(10);
            table.addCell(cell);
            cell = createCell(new Paragraph("乙方(章):", boldFont), Element.ALIGN_LEFT, Element.ALIGN_MIDDLE, 16);
            cell.disableBorderSide(0xF);
            cell.setPaddingBottom(10);
            table.addCell(cell);

            //第2行空行
            cell = createCell(new Paragraph("", subTitleFont), Element.ALIGN_LEFT, Element.ALIGN_MIDDLE, 1);
            cell.disableBorderSide(0xF);
            cell.setPaddingBottom(10);
            table.addCell(cell);
            cell = createCell(new Paragraph("委托代理人:", boldFont), Element.ALIGN_LEFT, Element.ALIGN_MIDDLE, 16);
            cell.disableBorderSide(0xF);
            cell.setPaddingBottom(10);
            table.addCell(cell);
            cell = createCell(new Paragraph("委托代理人:", boldFont), Element.ALIGN_LEFT, Element.ALIGN_MIDDLE, 16);
            cell.disableBorderSide(0xF);
            cell.setPaddingBottom(10);
            table.addCell(cell);

            //第3行空行
            cell = createCell(new Paragraph("", subTitleFont), Element.ALIGN_LEFT, Element.ALIGN_MIDDLE, 1);
            cell.disableBorderSide(0xF);
            cell.setPaddingBottom(10);
            table.addCell(cell);
            cell = createCell(new Paragraph("时      间:", boldFont), Element.ALIGN_LEFT, Element.ALIGN_MIDDLE, 16);
            cell.disableBorderSide(0xF);
            cell.setPaddingBottom(10);
            table.addCell(cell);
            cell = createCell(new Paragraph("时      间:", boldFont), Element.ALIGN_LEFT, Element.ALIGN_MIDDLE, 16);
            cell.disableBorderSide(0xF);
            cell.setPaddingBottom(10);
            table.addCell(cell);

            // The whole contract goes in as one table, and closing the document afterwards
            // completes the PDF output, which must happen before the buffer is read below.
            document.add(table);
            // 关闭document。
            document.close();

            if (contractMap.size() <= 1) {
                writer.close();
            } else {
                // Copies the finished PDF bytes into a stream kept for the ZIP step.
                byte[] bytes = outputStream.toByteArray();
                documentList.add(new ByteArrayInputStream(bytes));
            }
        }

        // The ZIP is written only when more than one PDF was buffered, which matches the
        // contractMap.size() > 1 branch inside the loop.
        if (documentList.size() > 1) {
            ZipOutputStream zos = null;
            response.setHeader("Cache-Control", "no-cache, no-store, max-age=0, filename=.zip, must-revalidate");
            try {
                zos = new ZipOutputStream(response.getOutputStream());
                for (int i = 0; i < documentList.size(); i++) {
                    InputStream input = documentList.get(i);
                    String name = workbooknames.get(i);

                    // Each entry is named after its contract number plus ".pdf"; entry names
                    // cannot repeat because they come from a map's key set.
                    zos.putNextEntry(new ZipEntry(name + ".pdf"));
                    int temp = 0;
                    // Copies the buffered PDF into the current entry one byte at a time.
                    while ((temp = input.read()) != -1) {
                        zos.write(temp);
                    }
                    input.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
                // The exception is printed and rethrown, so the caller still sees the failure
                // after the finally block runs.
                throw e;
            } finally {
                document.close();
                // Closing the ZipOutputStream finishes the archive by writing its central
                // directory; without it the ZIP sent to the client would be incomplete.
                if (null != zos) {
                    zos.flush();
                    zos.close();
                }
            }
        }
    }

    /**
     * 生成表格单元格
     * @param paragraph Paragraph
     * @param side int
     * @param h Horizontal
     * @param v Vertical
     * @param cols column number
     * @return PdfPCell
     */
    public static PdfPCell createCell(final Paragraph paragraph, final int side, final int h, final int v, final int cols) {
        // Works like the four-argument overload but first removes the borders given by the side
        // bit mask, e.g. 0xF hides all four.
        PdfPCell cell = new PdfPCell(paragraph);
        // topBorder：0x1;bottomBorder：0x2;leftBorder：0x4;rightBorder：0x8;disable all border 0xf;
        cell.disableBorderSide(side);
        // 1:center;0:left
        cell.setHorizontalAlignment(h);
        // 5:middle;4:top;6:bottom
        cell.setVerticalAlignment(v);
        // colspan counts columns of the table the cell is added to, so cols must fit that table's
        // width.
        cell.setColspan(cols);
        return cell;
    }

    /**
     * 生成表格单元格
     * @param paragraph Paragraph
     * @param h Horizontal
     * @param v Vertical
     * @param cols column number
     * @return PdfPCell
     */
    public static PdfPCell createCell(final Paragraph paragraph, final int h, final int v, final int cols) {
        // Keeps the default borders; callers hide them afterwards with disableBorderSide when
        // needed.
        PdfPCell cell = new PdfPCell(paragraph);
        // 1:center;0:left
        cell.setHorizontalAlignment(h);
        // 5:middle;4:top;6:bottom
        cell.setVerticalAlignment(v);
        cell.setColspan(cols);
        return cell;
    }

    /**
     * 创建表格页脚
     * @param font miniTitleFont
     * @return
     */
    public static HeaderFooter createFooter(Font font) {
        // The two phrases are placed before and after the page number, which this HeaderFooter
        // constructor turns on.
        HeaderFooter footer = new HeaderFooter(new Phrase("\u7b2c", font), new Phrase("\u9875", font));
        // Border 0 removes the footer's rule line.
        footer.setBorder(0);
        //1:center;0:left
        footer.setAlignment(Paragraph.ALIGN_CENTER);
        return footer;
    }

    /**
     * file to byte
     * @param file File
     * @return bytes
     * @throws IOException
     */
    public static byte[] fileToByte(File file) throws IOException {
        // Reads the file in 1024-byte chunks, and each pass copies only the n bytes actually read,
        // so a short final read adds no stale data.
        FileInputStream fis = new FileInputStream(file);
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] b = new byte[1024];
        int n;
        while ((n = fis.read(b)) != -1) {
            bos.write(b, 0, n);
        }
        fis.close();
        bos.close();
        return bos.toByteArray();
    }

    /**
     * Binds a PdfWriter to an in-memory buffer, then opens and closes the document so the writer
     * emits its PDF, and returns those bytes as a stream.
     */
    public static InputStream documentToInputStream(Document document) throws DocumentException, IOException {
        //将document转为InputStream
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();

        PdfWriter.getInstance(document, outputStream);

        document.open();
        document.close();

        // toByteArray is called only after close, so the buffer holds the finished PDF.
        byte[] bytes = outputStream.toByteArray();
        return new ByteArrayInputStream(bytes);
    }
}
