/*
 * Declares the lookup of item detail rows for a site, optionally narrowed by item text.
 */
package com.rallario.a1.cpms.pmy.pmy01.repository;

import com.rallario.a1.cpms.pmy.pmy01.model.Pmy01_01ResultDetailModel;

import java.util.List;

public interface IPmy01_01Repository {

    /**
     * 商品リストを取得
     */
    List<Pmy01_01ResultDetailModel> getDetailList(String siteId, String itemno);
}
