package com.rallario.a1.cpms.psr.psr02.repository;

import com.rallario.a1.cpms.psr.psr02.model.Psr02_01ResultDetailModel;

import java.util.List;

/**
 * 価格変動調査レポート画面Repository
 */
public interface IPsr02_01Repository {
	/**
	 * 明細情報を取得します
	 * 
	 * @param siteId サイト
	 * @param hdEffectMonthFrom 有効月　From
	 * @param hdEffectMonthTo 有効月　To
	 * @param hdSupplier 仕入先
	 * @param hdItemno itemno/品名
	 * @return 明細情報リスト
	 */
	public List<Psr02_01ResultDetailModel> getDetailList(String siteId, String hdEffectMonthFrom,
			String hdEffectMonthTo, String hdSupplier, String hdItemno);
}
