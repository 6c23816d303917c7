package com.rallario.a1.cpms.pzt.pzt03.repository;

import com.rallario.a1.cpms.pzt.pzt03.model.Pzt03_01ResultDetailModel;

import java.util.List;

/**
 * <p>
 * タイトル：repositoryクラス説明<br>
 * </p>
 */
public interface IPzt03_01Repository {
    
    /**
     * 概要：金型期限変更理由が存在するかをチェック<br>
     * 
     * @param siteId
     *            :siteId
     * @return
     */
    public String moldExpiration(String siteId);

    /**
     * 概要：変更前金額情報を集計<br>
     * 
     * @return
     */
    public List<Pzt03_01ResultDetailModel> getDetailList(String siteId,String changeReason,String priceCreateDatetime);
}
