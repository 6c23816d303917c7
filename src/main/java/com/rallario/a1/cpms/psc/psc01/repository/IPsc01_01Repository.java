/*
 * Declares the data-access operations for special item-number prices, keyed by process type, item
 * number and supplier, and mostly also by effective month. It covers reading detail rows and
 * answering existence questions: same-period, approved, calculation-method and item-with-material
 * data. It also looks up effective months, deletes detail rows and reads material special-price
 * entities.
 */
package com.rallario.a1.cpms.psc.psc01.repository;

import com.rallario.a1.cpms.common.entity.PmMaterialSpecialPrice;
import com.rallario.a1.cpms.psc.psc01.model.Psc01_01ResultDetailModel;

import java.util.List;

/**
 * Every key value is passed as a String. The checks return booleans and the month lookups return a
 * single String. The delete returns void, so callers get no count of removed rows.
 */
public interface IPsc01_01Repository {
	// 明細データのLIST
	List<Psc01_01ResultDetailModel> getDetailList(String processType, String itemno, String supplier, String effectMonth, String expireMonth, String makeLotNo);

	//同期間に同じデータがあるかどうか
	boolean pmSpecialItemnoPriceExist(String processType, String itemno, String supplier, String effectMonth);
	    
	//承認データがあるかどうか
	boolean checkApprovalDataExist(String processType, String itemno, String supplier, String effectMonth);
	    
	//チェック用の発効月を取得
	String checkMaxEffectMonth(String processType, String itemno,  String supplier, String effectMonth);
	    
	//一番遅い 発効月を取得
	String maxEffectMonth(String processType, String itemno, String supplier, String effectMonth);
     
	//計算方法があるかどうか
	boolean checkCalMethodExist(String processType, String itemno,String supplier);
	
	//仕入先コード＋製品品目コード のデータが存在するかを判定する
	boolean checkItemnoAndMaterialExist(String processType, String itemno,String supplier,String materialClass,String materialQuality,
			                            String materialStandard,String trackRawMaterial,String makeLotNo,String effectMonth);
	
	
	//「特殊品番価格」明細の削除
	void deleteSpecialDetail(String processType, String itemno, String supplier, String effectMonth, String expireMonth, String makelotno);
	
	//材料特殊価格の該当データを取得
	List<PmMaterialSpecialPrice> pmMaterialSpecialPriceExist(String processType, String itemno, String supplier, String materialClass,
       String materialQuality, String effectMonth, String expireMonth);
	
}
