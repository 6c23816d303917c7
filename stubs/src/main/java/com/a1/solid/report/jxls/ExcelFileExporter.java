// Stand-in for the maker's framework (not served by any registry): fills an xlsx template from
// classpath templates/excel/ with jxls and returns it as a download.
package com.a1.solid.report.jxls;

import com.a1.solid.base.io.download.DownloadResponse;
import com.a1.solid.base.io.download.DownloadResponseAdapter;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.Locale;
import java.util.Map;

import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.jxls.common.Context;
import org.jxls.util.JxlsHelper;
import org.springframework.stereotype.Component;

@Component
public class ExcelFileExporter {

    private static final String TEMPLATE_ROOT = "templates/excel/";

    private static final String XLSX_TYPE =
            "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet";

    /** Fills the template (e.g. "zh//PSM01_01.xlsx"); a non-null sheetName renames the first sheet. */
    public DownloadResponse generate(String templateFileName, String sheetName, String downloadFileName,
            Locale locale, Map<String, Object> parameters) {
        String path = TEMPLATE_ROOT + templateFileName.replaceAll("/+", "/").replaceFirst("^/", "");
        try (InputStream in = getClass().getClassLoader().getResourceAsStream(path)) {
            if (in == null) {
                throw new IllegalArgumentException("Excel template not found: classpath:" + path);
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            JxlsHelper.getInstance().processTemplate(in, out, new Context(parameters));
            byte[] content = out.toByteArray();
            if (sheetName != null) {
                try (XSSFWorkbook workbook = new XSSFWorkbook(new ByteArrayInputStream(content))) {
                    workbook.setSheetName(0, sheetName);
                    out.reset();
                    workbook.write(out);
                    content = out.toByteArray();
                }
            }
            return new DownloadResponseAdapter(downloadFileName, XLSX_TYPE, content);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
