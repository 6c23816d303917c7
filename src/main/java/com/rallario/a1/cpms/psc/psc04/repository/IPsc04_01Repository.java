package com.rallario.a1.cpms.psc.psc04.repository;

import com.rallario.a1.cpms.psc.psc04.model.Psc04_01ResultDetailModel;

import java.util.List;

/**
 * パモニータ数量作成資料作成 Repository インターフェース .
 * <p>
 * パモニータ数量作成資料作成用リポジトリ層インターフェース
 * </p>
 */
public interface IPsc04_01Repository {

    /**
     * 明細一覧情報の検索 .
     * @param siteId サイトID
     * @return 明細一覧情報データ
     */
    List<Psc04_01ResultDetailModel> getDetailList(String siteId);

}
