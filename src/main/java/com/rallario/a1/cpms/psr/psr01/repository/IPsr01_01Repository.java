package com.rallario.a1.cpms.psr.psr01.repository;

import com.rallario.a1.cpms.psr.psr01.model.Psr01_01ResultDetailModel;

import java.util.List;

/**
 * 计算期间 DAO
 */
public interface IPsr01_01Repository {

    /**
     * 计算期间详细LIST取得
     * @param siteId
     * @param hdCalPeriodFrom
     * @param hdCalPeriodTo
     * @return List<Psr01_01ResultDetailModel>
     */
    public List<Psr01_01ResultDetailModel> getDetailList(String siteId, String hdCalPeriodFrom, String hdCalPeriodTo);
}
