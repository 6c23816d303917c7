package com.rallario.a1.cpms.pmb.pmb02.repository;

import com.rallario.a1.cpms.pmb.pmb02.model.Pmb02_01ResultDetailModel;

import java.math.BigDecimal;
import java.util.List;

/**
 * Parameter order differs between methods. Most take corpCode first, but pmItemmastExist and the
 * three delete methods take itemNo first, and pmItemmastData and updateApproveDetail put itemNo
 * before plantCode. Every key is a String, so a swapped argument still compiles; match each call
 * to its own signature. Update dates are also passed as Strings, not as date types.
 */
public interface IPmb02_01Repository {

	/**
	 * 関連明細データの取得
	 *
	 * @param corpCode
	 * @param plantCode
	 * @param itemNo
	 * @param supplierNo
	 * @param relationCode
	 * @param materialNo
	 * @param versionNo
	 * @param updateUser
	 * @param updateDate
	 * @return
	 */
	List<Pmb02_01ResultDetailModel> getNewRelationDetail(String corpCode, String plantCode, String itemNo,
			String supplierNo,
			String relationCode, String materialNo, String versionNo, String updateUser, String updateDate);

	/**
	 * 関連明細データの取得
	 *
	 * @param corpCode
	 * @param plantCode
	 * @param itemNo
	 * @param supplierNo
	 * @param relationCode
	 * @param materialNo
	 * @param versionNo
	 * @param seqNo
	 * @param updateUser
	 * @param updateDate
	 * @return
	 */
	List<Pmb02_01ResultDetailModel> getRelationDetailList(String corpCode, String plantCode, String itemNo,
			String supplierNo,
			String relationCode, String materialNo, String versionNo, String seqNo, String updateUser,
			String updateDate);

	/**
	 * 新商品チェック
	 *
	 * @param corpCode
	 * @param plantCode
	 * @param itemNo
	 * @return
	 */
	boolean checkNewItemFlag(String corpCode, String plantCode, String itemNo);

	/**
	 * 材料の金型費の取得
	 *
	 * @param corpCode
	 * @param plantCode
	 * @param itemNo
	 * @return
	 */
	BigDecimal moldCost(String corpCode, String plantCode, String itemNo);

	/**
	 * 材料品番の仕入先があるか
	 *
	 * @param corpCode
	 * @param itemNo
	 * @return
	 */
	boolean checkItemnolSupplieExist(String corpCode, String itemNo);

	/**
	 * 材料品番master 廃止フラグ
	 *
	 * @param corpCode
	 * @param itemNo
	 * @return
	 */
	boolean checkItemnoExpireFlag(String corpCode, String itemNo);

	/**
	 * PMITEMMASTに存在確認
	 *
	 * @param itemNo
	 * @param corpCode
	 * @param plantCode
	 * @param supplierNo
	 * @param relationCode
	 * @param versionNo
	 * @return
	 */
	boolean pmItemmastExist(String itemNo, String corpCode, String plantCode, String supplierNo, String relationCode,
			String versionNo);

	/**
	 * 選択データ（関連）の削除
	 *
	 * @param itemNo
	 * @param corpCode
	 * @param plantCode
	 * @param supplierNo
	 * @param relationCode
	 * @param versionNo
	 * @param updateUser
	 */
	void deleteSelectDataRelation(String itemNo, String corpCode, String plantCode, String supplierNo, String relationCode,
			String versionNo, String updateUser);

	/**
	 * 選択データ（明細）の削除
	 *
	 * @param itemNo
	 * @param corpCode
	 * @param plantCode
	 * @param supplierNo
	 * @param relationCode
	 * @param versionNo
	 * @param updateUser
	 */
	void deleteSelectDataDetail(String itemNo, String corpCode, String plantCode, String supplierNo, String relationCode,
			String versionNo, String updateUser);

	/**
	 * 最終材料の削除
	 *
	 * @param itemNo
	 * @param corpCode
	 * @param plantCode
	 * @param supplierNo
	 * @param relationCode
	 * @param versionNo
	 * @param seqNo
	 */
	void deleteFinalMaterialDetail(String siteId, String itemno, String supplier, String materialClass,
			String materialQuality, String materialStandard, String trackRawMaterial, String makeLotNo);

	/**
	 * materialCost
	 *
	 * @param corpCode
	 * @param plantCode
	 * @param itemNo
	 * @return
	 */
	public BigDecimal sumMaterialCost(String corpCode, String plantCode, String itemNo);

	/**
	 *
	 * materialFlag
	 *
	 * @param corpCode
	 * @param plantCode
	 * @param itemNo
	 * @return
	 */
	public String materialFlag(String corpCode, String plantCode, String itemNo);

	/**
	 * PMITEMMASTの更新
	 *
	 * @param corpCode
	 * @param itemNo
	 * @param totalCost  標準材料費
	 * @param updateUser
	 * @param updateDate
	 */
	void updatePmItemmast(String corpCode, String itemNo, BigDecimal totalCost, String updateUser,
			String updateDate);

	/**
	 * PMITEMMASTデータの取得
	 *
	 * @param corpCode
	 * @param itemNo
	 * @param plantCode
	 * @return
	 */
	public List<Pmb02_01ResultDetailModel> pmItemmastData(String corpCode, String itemNo, String plantCode);

	/**
	 * 材料凸凹チェック
	 *
	 * @return
	 */
	public boolean materialCheck(String corpCode, String itemNo);

	/**
	 * 材料承認チェック
	 *
	 * @param plantCode
	 * @param itemNo
	 * @param corpCode
	 * @param supplierNo
	 * @param version
	 * @param materialAdmit
	 * @return
	 */
	boolean materialAdmitCheck(String corpCode, String plantCode, String itemNo, String supplierNo,
			String version, String materialAdmit);

	/**
	 * 部品単価マスタに追加
	 *
	 * @param corpCode
	 * @param itemNo
	 * @param plantCode
	 * @param approveCost
	 * @param updateUser
	 */
	void updateApproveDetail(String corpCode, String itemNo, String plantCode, BigDecimal approveCost, String updateUser);

	/**
	 * 台帳に情報追加
	 */
	void updateSrmNewItemInfo(String corpCode, String itemNo, String plantCode, String updateUser);

	/**
	 * 最終品目の更新
	 *
	 * @param corpCode
	 * @param itemNo
	 * @param approveCost
	 * @param updateUser
	 */
	void updateFinalItem(String corpCode, String itemNo, BigDecimal approveCost, String updateUser);

	/**
	 * 品番のマスタ存在チェック
	 *
	 * @param itemNo
	 * @return
	 */
	public boolean checkItemnolExistInMast(String itemNo);

	/**
	 * Takes only a supplier number, with no company or plant code, unlike the other existence
	 * checks here, so a caller cannot limit this check to one company.
	 */
	boolean checkSupplierlExistInMast(String supplierNo);

	/**
	 * Takes the material number first and the item number second, which is the reverse of the
	 * item-first order used elsewhere, and it has no company or plant code. Both arguments are
	 * Strings, so swapping them is not caught at compile time.
	 */
	boolean checkMaterialRelation(String materialNo, String itemNo);
}
