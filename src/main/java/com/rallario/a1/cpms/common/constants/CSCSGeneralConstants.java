/*
 * Gathers shared literals: session attribute names, one-character and small numeric strings, a few
 * int values, page sizes of 5 and 20, file suffixes, a number format, an image URL path, a mail
 * configuration key, encodings and login session keys. Numbers appear both as Strings (CHAR_ZERO
 * to CHAR_TEN, LOGIN_ERR_MAX) and as ints (INT_ZERO to INT_200), so compare like with like:
 * "2".equals(2) is false. The file suffixes match those in CcGeneralConstants value for value, so
 * either class yields the same strings.
 */
package com.rallario.a1.cpms.common.constants;

/**
 * 共通常量类
 */
public class CSCSGeneralConstants {

    /**
     * 用户业务站点编号
     */
    public static final String ESCORT_SITE_ID_NAME = "UserAuthSiteID";

    /**
     * 用户session中保存的语言标记
     */
    public static final String ESCORT_SESSION_LANGUAGE_KEY = "language";

    /**
     * 用户session中本来的语言标记
     */
    public static final String ESCORT_SESSION_LANGUAGE_VALUE = "zh";

    /**
     * 用户session中保存的供应商代码标记
     */
    public static final String ESCORT_SESSION_SUPPLIER_VALUE = "supplierCd";

    /**
     * 用户session中保存的邮箱标记
     */
    public static final String ESCORT_SESSION_MAIL_VALUE = "extendMail";

    /**
     * Char 0
     */
    public static final String CHAR_ZERO = "0";

    /**
     * Char 1
     */
    public static final String CHAR_ONE = "1";

    /**
     * Char 2
     */
    public static final String CHAR_TWO = "2";

    /**
     * Char 3
     */
    public static final String CHAR_THREE = "3";

    /**
     * Char 4
     */
    public static final String CHAR_FOUR = "4";

    /**
     * Char 5
     */
    public static final String CHAR_FIVE = "5";

    /**
     * Char 9
     */
    public static final String CHAR_NINE = "9";

    /**
     * Char 10
     */
    public static final String CHAR_TEN = "10";

    /**
     * Char empty
     */
    public static final String CHAR_BLANK = "";

    /**
     * Char comma
     */
    public static final String CHAR_COMMA = ",";

    /**
     * Char semicolon
     */
    public static final String CHAR_SEMICOLON = ";";

    /**
     * Char colon
     */
    public static final String CHAR_COLON = ":";

    /**
     * Char space
     */
    public static final String CHAR_SPACE = " ";

    /**
     * Char -
     */
    public static final String CHAR_BAR = "-";

    /**
     * Char _
     */
    public static final String CHAR_UNDERSCORE = "_";

    /**
     * Char *
     */
    public static final String CHAR_ASTERISK = "*";

    /**
     * Char %
     */
    public static final String CHAR_PER = "%";

    /**
     * Char /
     */
    public static final String CHAR_BACKSLASH = "/";

    /**
     * Char #
     */
    public static final String CHAR_POUND_SIGN = "#";

    /**
     * Char .
     */
    public static final String CHAR_DOT = ".";

    /**
     * Char -more
     */
    public static final String CHAR_MORE = "-more";

    /**
     * Char null
     */
    public static final String CHAR_NULL = "null";

    /**
     * 登陆错误次数
     */
    public static final String LOGIN_ERR_MAX = "2";

    /**
     * Intager 0
     */
    public static final int INT_ZERO = 0;

    /**
     * Intager -1
     */
    public static final int INT_MINUS_ONE = -1;

    /**
     * Intager 1
     */
    public static final int INT_ONE = 1;

    /**
     * Intager 2
     */
    public static final int INT_TWO = 2;

    /**
     * Intager 150
     */
    public static final int INT_150 = 150;

    /**
     * 图片最大宽度
     */
    public static final int INT_200 = 200;

    /**
     * 每页显示5条页数
     */
    public static final int HOMEPAGE_SIZE = 5;

    /**
     * 每页显示20条页数
     */
    public static final int DEFAULT_PAGE_SIZE = 20;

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
     * The suffixes keep their leading dot and differ by one letter: "plan.xlsx".endsWith(".xls")
     * is false, so a check that accepts both formats must test both constants.
     */
    public static final String EXCEL_SUBFFIX_XLSX = ".xlsx";

    /**
     * 对数字部分进行处理使其没有多余的0，小数点后保留2位
     */
    public static final String NUMBER_TO_CHAR = "FM99999990.00";

    /**
     * 图片URL 虚拟路径
     */
    public static final String VIRTUAL_IMG_URL = "cscs/imgPath";

    /**
     * 配置文件 mail邮件配置常量名
     */
    public static final String MAILNOSENDSUBJECT = "mailNoSendSubject";

    /**
     * 编码类型
     */
    public class CodingType {

        /**
         * iso-8859-1
         */
        public static final String ISO8859 = "iso-8859-1";

        /**
         * UTF-8
         */
        public static final String UTF8 = "UTF-8";
    }

    /**
     * Session类型
     */
    public class SessionType {

        /**
         * These are keys for session attributes used around login. LOGIN_ERR_NUM has three
         * siblings ending in _USR, _PWD and _AUTH, and each is a distinct key, so each holds its
         * own value.
         */
        public static final String LOGIN_DENTIFYING_CODE = "login_dentifyingCode";
        /**
         * LOGIN_ERR_MAX above is the String "2", so a count kept under one of these keys must be
         * parsed or compared as text before it can be checked against that limit.
         */
        public static final String LOGIN_ERR_NUM = "loginErrNum";
        public static final String LOGIN_ERR_NUM_USR = "loginErrNumUsr";
        public static final String LOGIN_ERR_NUM_PWD = "loginErrNumPwd";
        public static final String LOGIN_ERR_NUM_AUTH = "loginErrNumAuth";
        public static final String CHANGE_PASSWORD_FLAG = "changePasswordFlag";
    }

}
