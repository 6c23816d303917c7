/*
 * Declares the lookup of one site's contract detail rows, filtered by supplier, contract-number
 * range, confirmation date range and status, creation-time range and an isSupplier flag.
 */
package com.rallario.a1.cpms.psp.psp03.repository;

import com.rallario.a1.cpms.psp.psp03.model.Psp03_01ResultDetailModel;

import java.util.List;

public interface IPsp03_01Repository {

	// 詳細情報を取得
	List<Psp03_01ResultDetailModel> getDetailList(String siteId, String supplier, String contractNoFrom, String contractNoTo,
			String confirmDatetimeFrom, String confirmDatetimeTo, String confirmStatus, String contractCreateTimeFrom,
			String contractCreateTimeTo, String isSupplier);
}
