package com.rallario.a1.cpms.common.repository;

import com.rallario.a1.cpms.common.model.SpBaseModel;

import java.math.BigDecimal;

/***
 * 共通SP.
 */
public interface ICommonSpRepository {

    /**
     * SP测试.
     *
     * @param param1
     *            参数1
     * @param param2
     *            参数2
     * @param param3
     *            参数3
     * @param param4
     *            参数4
     * @param param5
     *            参数5
     * @param param6
     *            参数6
     * @param param7
     *            参数7
     * @param param8
     *            参数8
     * @param param9
     *            参数9
     * @param param10
     *            参数10
     * @param param11
     *            参数11
     * @return 执行结果
     */
    public SpBaseModel callSpMVBS0001(String param1,
            String param2, String param3, String param4, String param5,
            String param6, String param7, String param8, String param9,
            String param10, String param11);

    /**
     * SP_计算处理判断物料编码存在价格参照表中.
     *
     * @param siteId
     *            工厂id
     * @param toolName
     *            执行程序
     * @return 执行结果
     */
    public SpBaseModel callPMSC0001(String siteId, String toolName);

    /**
     * SP_计算开始时间更新.
     *
     * @param siteId
     *            工厂id
     * @param sessionId
     *            sessionId
     * @param itemNo
     *            物料编码
     * @param supplier
     *            供应商
     * @param toolName
     *            执行程序
     * @param userId
     *            员工ID
     * @param calNo
     *            计算番号
     * @param kanbanQuantityPerMonth
     *            每月用量
     * @param unitPrice
     *            单价
     * @param makeLotAllNum
     *            每月产量
     * @param usageFunctionId
     *            用法部门
     * @param itemUsageId
     *            物料用法id
     * @param supplierBase
     *            供应商片假
     * @param discount
     *            含税单价折扣率
     * @param discountUnitPrice
     *            属拆折让后含税单价
     * @return 执行结果
     */
    public SpBaseModel callPMSC0002(
            String siteId,
            String sessionId,
            String itemNo,
            String supplier,
            String toolName,
            String userId,
            String calNo,
            BigDecimal kanbanQuantityPerMonth,
            BigDecimal unitPrice,
            BigDecimal makeLotAllNum,
            String usageFunctionId,
            String itemUsageId,
            String supplierBase,
            String discount,
            String discountUnitPrice);

    /**
     * SP_一半用料合同价格计算.
     *
     * @param siteId
     *            工厂id
     * @param sessionId
     *            sessionId
     * @param itemNo
     *            物料编码
     * @param supplier
     *            供应商
     * @param toolName
     *            执行程序
     * @param userId
     *            员工ID
     * @param calNo
     *            计算番号
     * @return 执行结果
     */
    public SpBaseModel callPMSC0003(String siteId, String sessionId,
            String itemNo, String supplier, String toolName, String userId, String calNo);

    /**
     * SP_TM1.
     *
     * @param siteId
     *            工厂id
     * @param sessionId
     *            sessionId
     * @param itemNo
     *            物料编码
     * @param supplier
     *            供应商
     * @return 执行结果
     */
    public SpBaseModel callPMSC0004(String siteId, String sessionId,
            String itemNo, String supplier);

    /**
     * SP_TM2.
     *
     * @param siteId
     *            工厂id
     * @param sessionId
     *            sessionId
     * @param itemNo
     *            物料编码
     * @param supplier
     *            供应商
     * @return 执行结果
     */
    public SpBaseModel callPMSC0007(String siteId, String sessionId,
            String itemNo, String supplier);

    /**
     * SP_SMD.
     *
     * @param siteId
     *            工厂id
     * @param sessionId
     *            sessionId
     * @param itemNo
     *            物料编码
     * @return 执行结果
     */
    public SpBaseModel callPMSC0010(String siteId, String sessionId,
            String itemNo);

    /**
     * SP_计算完成后各种更新.
     *
     * @param siteId
     *            工厂id
     * @param calNo
     *            计算番号
     * @return 执行结果
     */
    public SpBaseModel callPMSC0011(String siteId, String calNo);

    /**
     * SP_计算完成后各种更新.
     *
     * @param siteId
     *            工厂id
     * @param calNo
     *            计算番号
     * @param userId
     *            员工ID
     * @return 执行结果
     */
    public SpBaseModel callPMSC0012(String siteId, String calNo, String userId);

    /**
     * SP_每半折扣更新.
     *
     * @param siteId
     *            工厂id
     * @param itemNo
     *            物料编码
     * @param supplier
     *            供应商
     * @param toolId
     *            工具id
     * @param userId
     *            员工ID
     * @return 执行结果
     */
    public SpBaseModel callPMSC0013(String siteId, String itemNo, String supplier,
            String toolId, String userId);

    /**
     * SP_PM_DBLINK_LHASC003.
     *
     * @param siteId
     *            工厂id
     * @return 执行结果
     */
    public SpBaseModel callPM_DBLINK_LHASC003(String siteId);

    /**
     * SP_PM_DBLINK_LHASC003.
     *
     * @param siteId
     *            工厂id
     * @param askDivision
     *            区分
     * @return 执行结果
     */
    public SpBaseModel callPM_DBLINK_LHASC003(String siteId, String askDivision);

    /**
     * SP_每月折扣更新.
     *
     * @param siteId
     *            工厂id
     * @param itemNo
     *            物料编码
     * @param supplier
     *            供应商
     * @param toolId
     *            工具id
     * @return 执行结果
     */
    public SpBaseModel callPMSC0015(String siteId, String itemNo, String supplier,
            String toolId);

    /**
     * SP_将指定期间调单价更新掉 一月用料合同价格结转.
     *
     * @param siteId
     *            工厂id
     * @param itemno
     *            物料编码
     * @param supplierId
     *            供应商
     * @param effectMonth
     *            生效月份
     * @param userId
     *            用户Id
     * @return 执行结果
     */
    public SpBaseModel callPMSC0016(String siteId, String itemno, String supplierId, String effectMonth,
            String userId);

    /**
     * SP_计算用月度平均物料价格.
     *
     * @param siteId
     *            工厂id
     * @param calNo
     *            计算番号
     * @param itemno
     *            物料编码
     * @param averagePriceSelfDcost
     *            材料费单价
     * @param averagePriceOutDcost
     *            外制费单价
     * @param userId
     *            用户Id
     * @return 执行结果
     */
    public SpBaseModel callPMSC0017(String siteId, String calNo, String itemno,
            String averagePriceSelfDcost,
            String averagePriceOutDcost, String userId);
}
