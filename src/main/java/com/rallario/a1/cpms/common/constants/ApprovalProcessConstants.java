/*
 * Holds the fixed strings for the component price approval flow: administrator identity, a flag,
 * notice titles, status colours, form ids, status labels and codes, a program code and action
 * values, each group read through its nested class, as in
 * ApprovalProcessConstants.Flag.COMPONENT_PRICE_FLAG. All are compile-time String constants, so
 * Java copies each value into the classes that use it, and those classes must be recompiled after
 * a value changes.
 */
package com.rallario.a1.cpms.common.constants;

/**
 * <h1>审批流程相关常量</h1>
 */
public class ApprovalProcessConstants {

    public static final String ADMIN = "系统管理员";
    public static final String ADMIN_ID = "userID-ADMIN";
    public static final String ADMIN_CODE = "ADMIN";
    /**
     * The four ADMIN values are separate strings, and ADMIN_CODE equals
     * CSCSCodeInfoConstants.SysRoleInfoSub.CODE_ROLE_SITEADMIN.
     */
    public static final String ADMIN_ROLE = "ROLE_USER";

    public class Flag {

        /**
         * 部品价格审批
         */
        public static final String COMPONENT_PRICE_FLAG = "JG";
    }

    public class Title {

        /**
         * 部品价格审批
         */
        public static final String COMPONENT_PRICE_TITLE = "部品价格审批通知";
        public static final String COMPONENT_PRICE_OPPOSE_TITLE = "部品价格审批退回通知";
    }

    public class Type {

        /**
         * 部品价格审批
         */
        public static final String COMPONENT_PRICE_TYPE = "部品价格审批";
    }

    public class StatusColor {

        public static final String PENDING_APPROVAL = "#FFA500"; // 橙色
        public static final String UNDER_PENDING = "#40E0D0"; // 青绿色
        public static final String APPROVAL_COMPLETED = "#00FF00"; // 绿色
    }

    public class FormId {

        /**
         * 部品价格审批
         */
        public static final String COMPONENT_PRICE = "componentPriceNew";


        /**
         * 部品价格再定价审批
         */
        public static final String COMPONENT_PRICE_STIFF = "componentPriceStiff";

        /**
         * 部品价格更新审批
         */
        public static final String COMPONENT_PRICE_AMONG = "componentPriceAmong";
    }

    public class FormIdColor {

        /**
         * Holds the same colour value as StatusColor.PENDING_APPROVAL.
         */
        public static final String SUPPLIER_OBJECTION = "#FFA500";

    }

    public class ApproveStatus {

        public static final String PENDIND_APPROVAL = "待审批";
        public static final String PENDIND_FINISH = "已审批";
    }

    public class ApproveStatusCode {

        /**
         * These codes pair by name with ApproveStatus: 00 goes with PENDIND_APPROVAL and 99 with
         * PENDIND_FINISH, while N has no label there.
         */
        public static final String PENDIND_APPROVAL_CODE = "00";
        public static final String PENDIND_FINISH_CODE = "99";
        public static final String PENDIND_NOT_CODE = "N";
    }

    public class ProgramCode {

        public static final String IPSM02_01 = "IPSM02_01";
    }

    public class Operation {

        public static final String AGREE = "agree";

        public static final String OPPOSE = "oppose";

        /**
         * The actionFlag inside AGREEA is the same word as AGREE, and the one in AGREEEND is
         * agreeEnd; both are written with single quotes around the value and a bare key.
         */
        public static final String AGREEEND = "{actionFlag:'agreeEnd'}";

        public static final String AGREEA = "{actionFlag:'agree'}";

    }

    public class ProcessFlag {

        public static final String Approve_Number = "1";

    }
}
