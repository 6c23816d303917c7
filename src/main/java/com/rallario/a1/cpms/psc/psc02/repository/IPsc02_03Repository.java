package com.rallario.a1.cpms.psc.psc02.repository;

import com.rallario.a1.cpms.psc.psc02.model.Psc02_03ResultDetailModel;

import java.util.List;

public interface IPsc02_03Repository {

    /**
     * 计算失败明细一覧
     *
     * @param siteId
     * @param itemno
     * @param supplier
     * @return List<Psc02_03ResultDetailModel>
     */
    List<Psc02_03ResultDetailModel> findAllDetail(String siteId, String itemno, String supplier);
}
