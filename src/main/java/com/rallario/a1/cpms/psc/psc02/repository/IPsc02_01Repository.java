package com.rallario.a1.cpms.psc.psc02.repository;

import com.rallario.a1.cpms.psc.psc02.model.Psc02_01ResultModel;

public interface IPsc02_01Repository {

    /**
     * 初始化明细列表
     *
     * @param siteId
     * @param calSectionNo
     * @return Psc02_01ResultModel (明细为空表)
     */
    Psc02_01ResultModel getDetailList(String siteId, String calSectionNo);

    /**
     * 审批中而未计算的部品是否存在
     *
     * @param siteId
     * @return boolean
     */
    boolean approvingItemExist(String siteId);
}
