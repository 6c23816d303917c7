package com.rallario.a1.cpms.common.utils;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import javax.servlet.http.HttpServletResponse;

import org.springframework.core.io.ClassPathResource;
import org.springframework.http.ContentDisposition;
import org.springframework.http.HttpHeaders;
import org.springframework.util.StreamUtils;

/**
 * 导入模板文件下载
 */
public class EasyExcelExporterUtils {

    /** Blank import templates, by bare file name (no language folder). */
    private static final String TEMPLATE_FOLDER = "templates/excel/";

    private static final String XLSX_CONTENT_TYPE = "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet";

    protected EasyExcelExporterUtils() {
    }

    /**
     * Sends the template file unchanged as an xlsx download; the name is RFC 5987-encoded.
     *
     * @param response HttpServletResponse
     * @param filePath 模板文件名, e.g. "PSC01_01.xlsx"
     * @param fileName 下载文件名
     * @throws IOException template missing or write failed
     */
    public static void excelTempleteExport(HttpServletResponse response, String filePath, String fileName)
            throws IOException {
        try (InputStream is = new ClassPathResource(TEMPLATE_FOLDER + filePath).getInputStream()) {
            response.setContentType(XLSX_CONTENT_TYPE);
            response.setHeader(HttpHeaders.CONTENT_DISPOSITION,
                    ContentDisposition.attachment().filename(fileName, StandardCharsets.UTF_8).build().toString());
            StreamUtils.copy(is, response.getOutputStream());
            response.flushBuffer();
        }
    }
}
