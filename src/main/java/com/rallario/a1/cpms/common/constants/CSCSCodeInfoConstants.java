/*
 * Names the code values for claim states, role codes, organisation levels, the upload path,
 * picture types, system parameters and user preferences, with each group held as a nested class of
 * String constants. Every value is the literal code with its prefix included, for example SRM089
 * for parameters and SRM060 for pictures, so editing one changes the code that any caller passes
 * on. As compile-time constants they are folded into the classes that read them, and those classes
 * must be recompiled after a change.
 */
package com.rallario.a1.cpms.common.constants;

public class CSCSCodeInfoConstants {

    /**
     * 个人认领状态
     */
    public class ClaimStatus {

        /**
         * 待认领
         */
        public static final String WAIT_CLAIM_STATUS = "0";

        /**
         * 已认领
         */
        public static final String CLAIMED_STATUS = "1";
    }

    /**
     * CodeInfoConstants also has a class with the simple name SysRoleInfoSub but a different set
     * of members, so the import decides which one a caller gets. CODE_ROLE_CPMSAPPROVER001 here
     * and CODE_ROLE_COST_DD there hold the same string.
     */
    public class SysRoleInfoSub {

        /**
         * 角色 供应商 （PN业务）
         */
        public static final String CODE_ROLE_SUPPLIER = "CPMSSUPPLIER";

        /**
         * 角色 管理员 （PN业务）
         */
        public static final String CODE_ROLE_SUEDITOR = "SUPEREDITOR";

        /**
         * 角色 工厂工程角色品基管理员
         */
        public static final String CODE_ROLE_SITEADMIN = "ADMIN";

        /**
         * 角色 工厂工程审批员001 车辆项目部
         */
        public static final String CODE_ROLE_CPMSAPPROVER001 = "CPMSAPPROVER001";

        /**
         * 角色 工厂工程审批员003 工程板块副总&科长
         */
        public static final String CODE_ROLE_CPMSAPPROVER003 = "CPMSAPPROVER003";

        /**
         * 角色 工厂工程审批员004 新事业板块
         */
        public static final String CODE_ROLE_CPMSAPPROVER004 = "CPMSAPPROVER004";

        /**
         * 角色 采购工程审批员 采购工程主任/ 采购工程系长
         */
        public static final String CODE_ROLE_APPROVER004 = "APPROVER004";

        /**
         * 角色 采购工程审批员 采购工程员工
         */
        public static final String CODE_ROLE_APPROVER104 = "APPROVER104";

        /**
         * 角色 采购工程审批员 PM品基组/系调 采购工程课管
         */
        public static final String CODE_ROLE_APPROVER907 = "APPROVER907";

        /**
         * 角色 采购工程审批员 财务 采购工程课管
         */
        public static final String CODE_ROLE_APPROVER908 = "APPROVER908";

        /**
         * SOP联络员
         */
        public static final String PAM10 = "PAM10";

        /**
         * 品质联络员
         */
        public static final String PAM11 = "PAM11";

        /**
         * 采购调度
         */
        public static final String APPROVER002 = "APPROVER002";

        /**
         * 采购PM
         */
        public static final String APPROVER105 = "APPROVER105";

        /**
         * 采购课课长
         */
        public static final String APPROVER106 = "APPROVER106";
    }

    /**
     * Both organisation level codes share the C027ORGLEVEL prefix and differ only in the trailing
     * number: 001 for company and 002 for factory.
     */
    public class OrgLeverSub {

        /**
         * 分支代码： 公司
         */
        public static final String DBID_COMPANY = "C027ORGLEVEL001";

        /**
         * 分支代码： 工厂
         */
        public static final String DBID_FACTORY = "C027ORGLEVEL002";
    }

    /**
     * The value is a code string, not a directory path.
     */
    public class SystemUploadPath {

        /**
         * 系统上传文件保存路径
         */
        public static final String DBID_UPLOADPATH = "SRM059SYSUPLOADPATH";
    }

    /**
     * CODE_PICTURETYPE is the SRM060 prefix that both picture DBIDs start with, which keeps the
     * type code and its entries recognisable as one group.
     */
    public class PictureTypeSub {

        /**
         * 图片类别
         */
        public static final String CODE_PICTURETYPE = "SRM060";

        /**
         * 登录图片
         */
        public static final String DBID_LOGINPIC = "SRM060LOGIN";

        /**
         * 首页图片
         */
        public static final String DBID_HOMEPAGEPIC = "SRM060HOMEPAGE";
    }

    /**
     * Most parameter codes start with SRM089, but the two default picture codes start with
     * CSCS089, so a lookup by prefix would separate them from the rest.
     */
    public class SysParameterTypeSub {

        /**
         * 默认登录系统配色
         */
        public static final String CODE_DEFAULTUITHEME = "SRM089DEFAULTUITHEME";

        /**
         * 默认登录系统语言
         */
        public static final String CODE_DEFAULTLANGUAGE = "SRM089DEFAULTLANGUAGE";

        /**
         * 默认登录图片
         */
        public static final String CODE_DEFAULTLOGINPIC = "CSCS089DEFAULTLOGINPIC";

        /**
         * 默认首页图片
         */
        public static final String CODE_DEFAULTHOMEPIC = "CSCS089DEFAULTHOMEPIC";

        /**
         * 当前项目版本
         */
        public static final String CODE_PJVERSION = "SRM089NOWPJVESION";

        /**
         * 测试URL控制标志
         */
        public static final String CODE_TESTURLCTL_FLG = "SRM089TESTURLCTLFLG";

        /**
         * 测试URL控制端口
         */
        public static final String CODE_TESTURLCTL_PORT = "SRM089TESTURLCTLPORT";

        /**
         * 测试URL控制文本
         */
        public static final String CODE_TESTURLCTL_TEXT = "SRM089TESTURLCTLTEXT";

        /**
         * 默认工程图纸邮箱
         */
        public static final String CODE_DESIGNMAIL = "SRM089DESIGNMAIL";

        /**
         * 默认pn业务邮箱
         */
        public static final String CODE_CEMAIL = "SRM089CEMAIL";
    }

    /**
     * The theme and language preferences use different prefixes, SRM098 and SRM099, rather than a
     * shared one.
     */
    public class SysUserHabitSub {

        /**
         * 用户配色
         */
        public static final String CODE_USERUITHEME = "SRM098UITHEME";

        /**
         * 用户语言
         */
        public static final String CODE_USERLANGUAGE = "SRM099LANGUAGE";
    }
}
