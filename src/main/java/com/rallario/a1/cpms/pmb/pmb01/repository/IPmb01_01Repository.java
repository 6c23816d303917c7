package com.rallario.a1.cpms.pmb.pmb01.repository;

import com.rallario.a1.cpms.pmb.pmb01.model.Pmb01_01ResultDetailModel;

import java.util.List;

/**
 * 制造费用管理一览Repository接口
 */
public interface IPmb01_01Repository {

    /**
     * 查询制造费用一览信息
     * @param siteId 事业所CD
     * @param itemno 4M BC
     * @param supplier 委托加工工场
     * @param periodType 期间类别
     * @param calMethod 计算方法
     */
    List<Pmb01_01ResultDetailModel> getDetailList(String siteId, String itemno, String supplier,
                                                  String periodType, String calMethod);
    /**
     * 判断制造费用数据是否存在
     * @param itemno 4M BC
     * @param supplier 委托加工工场
     */
    boolean checkItemnolSupplieExist(String itemno, String supplier);
}
