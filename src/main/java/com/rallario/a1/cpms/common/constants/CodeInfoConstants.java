/*
 * Holds lookup codes and keys for mail settings, mail titles and roles. MailSub names the C0006
 * settings code and the item keys beside it, MailTitle names the C0008 title code and one
 * camelCase key per kind of notice, and SysRoleInfoSub lists role codes; the values are keys, not
 * the titles or role names themselves. This SysRoleInfoSub differs from the one in
 * CSCSCodeInfoConstants: APPROVER002 has the same value in both but a finance comment here and a
 * purchase dispatch comment there.
 */
package com.rallario.a1.cpms.common.constants;

/**
 * 共通常量类
 */
public class CodeInfoConstants {

    /**
     * 邮箱设置相关
     */
    public class MailSub {

        /**
         * 邮箱设置
         */
        public static final String CODE_MAILSEND = "C0006";

        /**
         * 服务器
         */
        public static final String ID_SERVER = "server";

        /**
         * 服务端口
         */
        public static final String ID_PORT = "port";

        /**
         * Key for the ssl item, written in the same lowercase style as server and port.
         */
        public static final String ID_SSL = "ssl";

        /**
         * 用户名
         */
        public static final String ID_USERNAME = "username";

        /**
         * 密码
         */
        public static final String ID_PASSWORD = "password";

        /**
         * 是否调试
         */
        public static final String ID_DEBUG = "debug";

        /**
         * 发信箱
         */
        public static final String ID_FROM = "mailfrom";

    }

    /**
     * 邮件标题相关
     */
    public class MailTitle {

        /**
         * 邮件标题前缀
         */
        public static final String CODE_MAIL_TITLE = "C0008";

        /**
         * 部品价格审批通知
         */
        public static final String PART_PRICE_APPROVAL_NOTICE_AGREE = "partPriceApprovalNoticeAgree";
        /**
         * These three notice keys follow the approval outcomes agree, oppose and agree-to-end, the
         * same words used by the AGREE, OPPOSE and AGREEEND operations in
         * ApprovalProcessConstants.
         */
        public static final String PART_PRICE_APPROVAL_NOTICE_OPPOSE = "partPriceApprovalNoticeOppose";
        public static final String PART_PRICE_APPROVAL_NOTICE_AGREEEND = "partPriceApprovalNoticeAgreeEnd";

        /**
         * 部品价格合同生成通知
         */
        public static final String ITEM_PRICE_CONTRACT_GENERATE = "itemPriceContractGenerate";

        /**
         * 部品价格合同作废通知
         */
        public static final String ITEM_PRICE_CONTRACT_INVALID = "itemPriceContractInvalid";

        /**
         * 资材有效期過失：
         */
        public static final String MOLD_EXPIRATION = "moldExpiration";

        /**
         * 合同流程邮件
         */
        public static final String CONTRACT_PROCESS = "contractProcess";

        /**
         * 合同签回待确认
         */
        public static final String ITEM_PRICE_CONTRACT_WAIT_CONFIRM_GM = "itemPriceContractWaitConfirmGm";

        /**
         * 合同签回待确认
         */
        public static final String ITEM_PRICE_CONTRACT_WAIT_CONFIRM_SUPPLIER = "itemPriceContractWaitConfirmSupplier";

        /**
         * 合同等待生成通知
         */
        public static final String ITEM_PRICE_CONTRACT_WAIT_GENERATE = "itemPriceContractWaitGenerate";

        /**
         * 价格夜间处理开始执行通知
         */
        public static final String PRICE_NIGHTTIME_PROCESSING_START = "priceNighttimeProcessingStart";

        /**
         * 价格夜间处理结束通知
         */
        public static final String PRICE_NIGHTTIME_PROCESSING_END = "priceNighttimeProcessingEnd";
        /**
         * Shares its name with CcGeneralConstants.mailModelName.NEW_PRODUCT, which holds
         * new_product.html instead, so a static import of both would clash.
         */
        public static final String NEW_PRODUCT = "newProduct";
    }

    /**
     * 角色相关
     */
    public class SysRoleInfoSub {

        /**
         * 角色 成本dd
         */
        public static final String CODE_ROLE_COST_DD = "CPMSAPPROVER001";

        /**
         * SOP联络员
         */
        public static final String PAM10 = "PAM10";

        /**
         * 品质联络员
         */
        public static final String PAM11 = "PAM11";

        /**
         * 采购PM
         */
        public static final String APPROVER105 = "APPROVER105";

        /**
         * 采购课长
         */
        public static final String APPROVER106 = "APPROVER106";

        /**
         * 采购调度
         */
        public static final String APPROVER001 = "APPROVER001";

        /**
         * 财务确认
         */
        public static final String APPROVER002 = "APPROVER002";

        /**
         * CPMS通知邮件
         */
        public static final String CPMS_EMAIL_REMINDER = "CPMS_EMAIL_REMINDER";
    }
}
