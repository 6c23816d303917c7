package com.rallario.a1.cpms.pmb.pmb04.repository;

import com.rallario.a1.cpms.pmb.pmb04.model.Pmb04_01ResultDetailModel;

import java.math.BigDecimal;
import java.util.List;

/**
 * 其他変動費マスタ一覧
 */
public interface IPmb04_01Repository {

    /**
     * 一覧情報
     * 
     * @param siteId
     * @param itemno
     * @param supplier
     * @param changeReason
     * @param admitFlag
     * @param changeSubject
     * @param calFlag
     * @param recordDatetimeFrom
     * @param recordDatetimeTo
     * @param isGmApprover
     * @param userId
     * @param otherChangeDbid
     * @return List<Pmb04_01ResultDetailModel>
     */
    List<Pmb04_01ResultDetailModel> findAllDetail(String siteId, String itemno, String supplier, String changeReason,
            String admitFlag, String changeSubject, String calFlag, String recordDatetimeFrom, String recordDatetimeTo,
            String isGmApprover, String userId, String otherChangeDbid);

    /**
     * 品目マスタの有効月
     * 
     * @param siteId
     * @param itemno
     * @param supplier
     * @return String 有効月
     */
    String effectMonth(String siteId, String itemno, String supplier);

    /**
     * 関連品目の有効月
     * 
     * @param siteId
     * @param itemno
     * @param supplier
     * @return String 有効月
     */
    String relationEffectMonth(String siteId, String itemno, String supplier);

    /**
     * 更新処理中の情報があるか存在確認
     * 
     * @param siteId
     * @param userId
     * @return boolean　true:存在する false:存在しない
     */
    boolean approvingItemExist(String siteId, String userId);

    /**
     * 変動制原価期間入力用変更変動費変動費マスタに存在チェック
     * 
     * @param siteId
     * @param itemno
     * @param supplier
     * @param materialClass
     * @param materialQuality
     * @param materialStandard
     * @param trackRawMaterial
     * @param changeReason
     * @param changeSubject
     * @return boolean true:存在する false:存在しない
     */
    boolean pmOtherChangeAmountExist(String siteId, String itemno, String supplier, String materialClass,
            String materialQuality, String materialStandard, String trackRawMaterial, String changeReason,
            String effectYmd, String changeSubject);

    /**
     * 品目素材リレーションテーブルに存在チェック
     * 
     * @param siteId
     * @param itemno
     * @param supplier
     * @param materialClass
     * @param materialQuality
     * @param materialStandard
     * @param trackRawMaterial
     * @return boolean true:存在する false:存在しない
     */
    boolean itemMaterialRelationExist(String siteId, String itemno, String supplier, String materialClass,
            String materialQuality, String materialStandard, String trackRawMaterial);

    /**
     * 品目マスタの期間フラグを取得
     * 
     * @param siteId
     * @param itemno 品目番号
     * @param supplier 供給業者
     * @return String
     */
    String periodFlag(String siteId, String itemno, String supplier);

    /**
     * 再原価を取得
     * 
     * @param siteId
     * @param itemno
     * @param supplier
     * @return
     */
    BigDecimal reOtherCost(String siteId, String itemno, String supplier);

    /**
     * 未計算の変動額合計を取得
     * 
     * @param siteId
     * @param itemno
     * @param supplier
     * @return
     */
    BigDecimal sumOtherCost(String siteId, String itemno, String supplier);

    /**
     * 同じ品目、供給業者の未計算レコード存在チェック
     * 
     * @param siteId
     * @param itemno
     * @param supplier
     * @return boolean true:存在する false:存在しない
     */
    boolean checkSameItem(String siteId, String itemno, String supplier);

    /**
     * 品目、供給業者の未承認・未計算レコード存在チェック
     * (selectTypeが"1"以外の場合、変動原因、有効年月日も条件とする)
     * 
     * @param siteId
     * @param itemno
     * @param supplier
     * @return boolean true:存在する false:存在しない
     */
    boolean checkEffectYmdAndChangeReason(String siteId, String itemno, String supplier, String changeReason,
            String effectYmd, String selectType);

}
