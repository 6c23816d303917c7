/*
 * Pairs each template's download name with its workbook file name in a final class. Each
 * *_FILE_PATH equals the matching ExportTemplateFile value in CcGeneralConstants.
 */
package com.rallario.a1.cpms.common.constants;

/**
 *
 *  EasyExcel 公共变量
 *
 */
public final class CommonEasyExcelConstants {
    /**
     * The download name is Chinese text ending in .xlsx, while the path is the bare screen code
     * plus .xlsx.
     */
    public static final String PMB02_01_FILE_NAME = "部品与原材料关系维护模板文件.xlsx";
    public static final String PMB02_01_FILE_PATH = "PMB02_01.xlsx";

    public static final String PMB04_01_FILE_NAME = "变动金额维护模板文件.xlsx";
    public static final String PMB04_01_FILE_PATH = "PMB04_01.xlsx";

    public static final String PSC01_01_FILE_NAME = "特殊定价维护模板文件.xlsx";
    public static final String PSC01_01_FILE_PATH = "PSC01_01.xlsx";

    public static final String PMB05_01_FILE_NAME = "资材信息维护模板文件.xlsx";
    public static final String PMB05_01_FILE_PATH = "PMB05_01.xlsx";

    public static final String PMB03_01_FILE_NAME = "原材料单价导入模板文件.xlsx";
    public static final String PMB03_01_FILE_PATH = "PMB03_01.xlsx";

}
