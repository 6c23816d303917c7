package com.rallario.a1.cpms.pmb.pmb04.repository;

import com.rallario.a1.cpms.pmb.pmb04.model.Pmb04_03ResultDetailModel;

import java.util.List;

/**
 * 其他変動費マスタ一覧
 */
public interface IPmb04_03Repository {

    /**
     * 一覧情報
     * 
     * @param siteId
     * @param itemno
     * @param supplier
     * @param userId
     * @return List<Pmb04_03ResultDetailModel>
     */
    List<Pmb04_03ResultDetailModel> findAllDetail(String siteId, String itemno, String supplier, String userId);
}
