/*
 * Declares two supplier lookups for a site: one reads organisation records, and the other reads
 * suppliers referenced by items, optionally narrowed by calSectionNo.
 */
package com.rallario.a1.cpms.pmy.pmy02.repository;

import com.rallario.a1.cpms.pmy.pmy02.model.Pmy02_01ResultDetailModel;

import java.util.List;

public interface IPmy02_01Repository {

    /**
     * 仕入先リストを取得
     */
    List<Pmy02_01ResultDetailModel> getDetailList(String siteId, String supplier);

    List<Pmy02_01ResultDetailModel> getDetailListByCalSectionNo(String siteId, String supplier, String calSectionNo);
}
