package com.rallario.a1.cpms.psm.psm01.repository;

import com.rallario.a1.cpms.psm.psm01.model.Psm01_01ResultDetailModel;
import com.rallario.a1.cpms.psm.psm01.model.Psm01_01ResultModel;

import java.util.List;

/**
 * 資材不足点価格計算リポジトリ層
 *
 */
public interface IPsm01_01Repository {

	/**
	 * 明細部リストを取得
	 *
	 * @param psm01_01ResultModel
	 *            出力用Model
	 * @param siteId
	 *            処理年度
	 * @param priceMakeDatetimeFrom
	 *            計算基準日From
	 * @param priceMakeDatetimeTo
	 *            計算基準日To
	 * @return
	 */
	List<Psm01_01ResultDetailModel> getDetailList(Psm01_01ResultModel psm01_01ResultModel, String siteId,
			String priceMakeDatetimeFrom, String priceMakeDatetimeTo);

	/**
	 * 最大審議No取得
	 *
	 * @return
	 */
	String getMaxApproveNo();

	/**
	 * 決裁データ初期化
	 *
	 * @param siteId
	 *            処理年度
	 * @param approveNo
	 *            審議No
	 * @param approveDate
	 *            審議日付
	 */
	void updateInitialByApproveNo(String siteId, String approveNo, String approveDate);

	/**
	 * 決裁データ収集
	 *
	 * @param siteId
	 *            処理年度
	 * @param approveNo
	 *            審議No
	 * @param approveDate
	 *            審議日付
	 */
	void updateCollectByApproveNo(String siteId, String approveNo, String approveDate);

	/**
	 * 承認フラグ更新
	 *
	 * @param siteId
	 *            処理年度
	 * @param approveNo
	 *            審議No
	 * @param approveDate
	 *            審議日付
	 */
	void updateAdmitFlg(String siteId, String approveNo, String approveDate);

	/**
	 * 点数取得
	 *
	 * @param siteId
	 *            処理年度
	 * @param itemCode
	 *            社内品目番号
	 * @param approveNo
	 *            審議No
	 * @return
	 */
	int getItemPoints(String siteId, String itemCode, String approveNo);

	/**
	 * 業者別決裁データ初期化
	 *
	 * @param siteId
	 *            処理年度
	 * @param supplier
	 *            業者コード
	 * @param approveNo
	 *            審議No
	 * @param approveDate
	 *            審議日付
	 */
	void updateInitialBySupplier(String siteId, String supplier, String approveNo, String approveDate);

	/**
	 * 仕入先番号取得
	 *
	 * @param siteId
	 *            処理年度
	 * @param supplier
	 *            業者コード
	 * @return
	 */
	List<Psm01_01ResultDetailModel> getSupplierNumber(String siteId, String supplier);

	/**
	 * 品目マスタ更新
	 *
	 * @param siteId
	 *            処理年度
	 * @param approveNo
	 *            審議No
	 * @param makeLotNo
	 *            作成ロットNo
	 */
	void updatePmItemmastByApproveNo(String siteId, String approveNo, String makeLotNo);

	/**
	 * 特定品目登録マスタ更新
	 *
	 * @param siteId
	 *            処理年度
	 * @param approveNo
	 *            審議No
	 * @param makeLotNo
	 *            作成ロットNo
	 */
	void updatePmSpecialItemnoPriceByApproveNo(String siteId, String approveNo, String makeLotNo);

	/**
	 * 購入品別途費用マスタ更新
	 *
	 * @param siteId
	 *            処理年度
	 * @param approveNo
	 *            審議No
	 * @param makeLotNo
	 *            作成ロットNo
	 */
	void updatePmOtherChangeAmountByApproveNo(String siteId, String approveNo, String makeLotNo);

	/**
	 * 直送仕入価格マスタ条件チェック
	 *
	 * @param siteId
	 *            処理年度
	 * @param supplier
	 * @param makeLotNo
	 * @return
	 */
	boolean approveCheck(String siteId, String supplier, String makeLotNo);

	/**
	 * 試作フラグチェック
	 *
	 * @param siteId
	 * @param makeLotNo
	 * @return
	 */
	boolean trialCheck(String siteId, String makeLotNo);

	/**
	 * 直送仕入価格承認データ削除
	 */
	void deleteItemPriceApproveByMakeLotNo(String siteId, String makeLotNo);

	/**
	 * 仕入価格承認データ削除
	 */
	void deleteMaterialPriceApproveByMakeLotNo(String siteId, String makeLotNo);

	/**
	 * 業者別部品点数集計データ削除
	 */
	void deleteSupplierCalculateByMakeLotNo(String siteId, String makeLotNo);

	/**
	 * ロールID取得
	 */
	String getRoleId(String groupId);
}
