/*
 * Shared constants for export, mail and night-time processing: file suffixes, a common site ID,
 * start and end flags and messages, function codes, mail template file names, export default
 * names, export template files and dropdown code IDs. ExportDefaultName and ExportTemplateFile use
 * the same key names, so one key gives both the download name and the workbook file. All members
 * are compile-time constants that Java copies into their callers, so callers need recompiling
 * after a value changes.
 */
package com.rallario.a1.cpms.common.constants;

/**
 * Common constants.
 */
public class CcGeneralConstants {

    /**
     * JSON Message Struct
     */
    public static final String JSON_EXTENTION = ".json";

    /**
     * PDF Message Struct
     */
    public static final String PDF_EXTENTION = ".pdf";

    /**
     * EXCEL 文件后缀
     */
    public static final String EXCEL_SUBFFIX_XLS = ".xls";
    /**
     * These have the same values as the suffixes in CSCSGeneralConstants. A name such as "a.xlsx"
     * ends with EXCEL_SUBFFIX_XLSX but not with EXCEL_SUBFFIX_XLS.
     */
    public static final String EXCEL_SUBFFIX_XLSX = ".xlsx";

    /**
     * 本次业务共用工厂ID
     */
    public static final String SITE_ID = "0000";

    /**
     * 开始执行标识
     */
    public static final String START_PROCESS = "0";

    /**
     * 执行结束标识
     */
    public static final String END_PROCESS = "1";

    /**
     * 开始Message
     */
    public static final String START_MESSAGE = "夜间处理开始执行了，祈祷今晚一切顺利！";

    /**
     * 结束Message
     */
    public static final String END_MESSAGE = "夜间处理结束了！";

    /**
     * 处理异常Message
     */
    public static final String ERR_MESSAGE = "处理出错了";

    /**
     * 功能代码
     */
    public class FunctionCode {

        /**
         * 部品构成レベル品番エラー
         */
        public static final String FUN_CC0011 = "CC0011";

        /**
         * ISA更新结果邮件
         */
        public static final String FUN_CC0016 = "CC0016";

        /**
         * 供应商责任变更通知书
         */
        public static final String FUN_CC0020 = "CC0020";
    }

    /**
     * 邮件模板名字
     */
    public class mailModelName {

        /**
         * PSM02_01部品价格审批
         */
        public static final String PART_PRICE_APPROVAL_NOTICE = "part_price_approval_notice.html";
        /**
         * These template file names all end in .html. PRICE_NIGHTTIMES_PROCESS_REMIND maps to
         * price_process_remind.html, so the file name does not follow the constant name.
         */
        public static final String ITEM_PRICE_CONTRACT = "item_price_contract.html";
        public static final String PRICE_NIGHTTIMES_PROCESS_REMIND = "price_process_remind.html";
        /**
         * This value differs from CodeInfoConstants.MailTitle.NEW_PRODUCT, which holds the key
         * newProduct, so qualify the class when both are imported.
         */
        public static final String NEW_PRODUCT = "new_product.html";
    }

    /**
     * 导出文件名 默认名字
     */
    public class ExportDefaultName {

        /**
         * Each key is a screen code plus _TEMPLATE and holds the Chinese default name for that
         * screen's export. ExportTemplateFile below has the matching key for the workbook.
         */
        public static final String PSR01_01_TEMPLATE = "计算期间查询";
        public static final String PSR02_01_TEMPLATE = "价格变动履历查询";
        public static final String PSR03_01_TEMPLATE = "合同进度一览查询";
        public static final String PSR05_01_TEMPLATE = "原材料价格波动查询";
        public static final String PSR07_01_TEMPLATE = "新品定价信息查询(SRM)";
        public static final String PSR12_01_TEMPLATE = "合同作废明细查询";
        public static final String PSM01_01_TEMPLATE = "部品价格查询";
        /**
         * Holds the same text as ApprovalProcessConstants.Type.COMPONENT_PRICE_TYPE.
         */
        public static final String PSM02_01_TEMPLATE = "部品价格审批";
        public static final String PMB01_01_TEMPLATE = "部品基础信息";
        public static final String PMB02_01_TEMPLATE = "部品与原材料关系明细";
        public static final String PMB02_02_TEMPLATE = "部品与原材料关系";
        public static final String PMB03_01_TEMPLATE = "原材料单价取入及计算";
        public static final String PMB04_01_TEMPLATE = "变动金额维护";
        public static final String PMB04_03_TEMPLATE = "审批中部品明细";
        public static final String PMB05_01_TEMPLATE = "资材信息查询";
        public static final String PMB06_01_TEMPLATE = "批量更新物料基础信息";
        public static final String PSC01_01_TEMPLATE = "特殊定价维护";
        public static final String PSC02_03_TEMPLATE = "计算失败明细";
        /**
         * PSP01_01 and PSP01_02 share one default name, so exports from both screens get the same
         * file name.
         */
        public static final String PSP01_01_TEMPLATE = "部品价格合同生成";
        public static final String PSP01_02_TEMPLATE = "部品价格合同生成";
        public static final String PSP02_01_TEMPLATE = "合同签回确认";
        public static final String PSP02_02_TEMPLATE = "价格合同明细";
        public static final String PSP03_01_TEMPLATE = "厂家合同确认";
        public static final String PSP04_01_TEMPLATE = "合同用印管理";

    }

    /**
     * 导出文件模板文件名字
     */
    public class ExportTemplateFile {

        /**
         * Each value is the key's screen code followed by .xlsx; for example, PSR01_01_TEMPLATE
         * gives PSR01_01.xlsx. A renamed workbook must be renamed here too.
         */
        public static final String PSR01_01_TEMPLATE = "PSR01_01.xlsx";
        public static final String PSR02_01_TEMPLATE = "PSR02_01.xlsx";
        public static final String PSR03_01_TEMPLATE = "PSR03_01.xlsx";
        public static final String PSR05_01_TEMPLATE = "PSR05_01.xlsx";
        public static final String PSR07_01_TEMPLATE = "PSR07_01.xlsx";
        public static final String PSR12_01_TEMPLATE = "PSR12_01.xlsx";
        public static final String PSM01_01_TEMPLATE = "PSM01_01.xlsx";
        public static final String PSM02_01_TEMPLATE = "PSM02_01.xlsx";
        /**
         * The PMB02_01, PMB03_01, PMB04_01, PMB05_01 and PSC01_01 file names here equal the
         * matching *_FILE_PATH values in CommonEasyExcelConstants.
         */
        public static final String PMB01_01_TEMPLATE = "PMB01_01.xlsx";
        public static final String PMB02_01_TEMPLATE = "PMB02_01.xlsx";
        public static final String PMB02_02_TEMPLATE = "PMB02_02.xlsx";
        public static final String PMB03_01_TEMPLATE = "PMB03_01.xlsx";
        public static final String PMB04_01_TEMPLATE = "PMB04_01.xlsx";
        public static final String PMB04_03_TEMPLATE = "PMB04_03.xlsx";
        public static final String PMB05_01_TEMPLATE = "PMB05_01.xlsx";
        public static final String PMB05_02_TEMPLATE = "PMB05_02.xlsx";
        public static final String PMB06_01_TEMPLATE = "PMB06_01.xlsx";
        public static final String PSC01_01_TEMPLATE = "PSC01_01.xlsx";
        public static final String PSC02_03_TEMPLATE = "PSC02_03.xlsx";
        public static final String PSP01_01_TEMPLATE = "PSP01_01.xlsx";
        public static final String PSP01_02_TEMPLATE = "PSP01_02.xlsx";
        public static final String PSP02_01_TEMPLATE = "PSP02_01.xlsx";
        public static final String PSP02_02_TEMPLATE = "PSP02_02.xlsx";
        public static final String PSP03_01_TEMPLATE = "PSP03_01.xlsx";
        public static final String PSP04_01_TEMPLATE = "PSP04_01.xlsx";

    }

    /**
     * The values are dropdown code IDs, and several keys share one: CJYM_EXPIRE_FLAG,
     * CJYM_ADMIT_FLG, CJYM_CAL_FLAG and FILE_FLAG all hold YES_FLAG. They therefore resolve to the
     * same list, and a caller cannot tell them apart by value.
     */
    public class dropDownListCodeId {

        /**
         * 计算期间类型
         */
        public static final String CJYM_PERIOD_TYPE = "PERIOD_TYPE";

        /**
         * 价格计算方法
         */
        public static final String CJYM_CAL_METHOD = "CAL_METHOD";

        /**
         * 是否失效
         */
        public static final String CJYM_EXPIRE_FLAG = "YES_FLAG";

        /**
         * 是否有资材号
         */
        public static final String CJYM_MATERIAL_FLAG = "HAVING_FLAG";

        /**
         * 是否须承认
         */
        public static final String CJYM_ADMIT_FLG = "YES_FLAG";

        /**
         * 超期原因
         */
        public static final String CJYM_CHANGE_REASON = "CHANGE_REASON";

        /**
         * 超期科目
         */
        public static final String CJYM_CHANGE_SUBJECT = "CHANGE_SUBJECT";
        /**
         * 是否已计算
         */
        public static final String CJYM_CAL_FLAG = "YES_FLAG";
        /**
         * 当前生成的合同审批状态
         */
        public static final String COMMIT_STATUS = "COMMIT_STATUS";

        /**
         * 当前审批状态
         */
        public static final String APPROVE_STATUS = "APPROVE_STATUS";
        /**
         * 是否已下载合同
         */
        public static final String FILE_FLAG = "YES_FLAG";

        /**
         * 合同状态
         */
        public static final String CONTRACT_STATUS = "CONTRACT_STATUS";

        /**
         * 确认状态
         */
        public static final String CONFIRM_STATUS = "CONFIRM_STATUS";

        /**
         * 合同返回状态
         */
        public static final String CONTRACT_RETURN_STATUS = "CONTRACT_RETURN_STATUS";

        /**
         * 显示单价精度
         */
        public static final String PRICE_DISPLAY_DIGIT = "PRICE_DISPLAY_DIGIT";

        /**
         * 合同用印状态
         */
        public static final String USE_SEAL_STATUS = "USE_SEAL_STATUS";

    }

}
