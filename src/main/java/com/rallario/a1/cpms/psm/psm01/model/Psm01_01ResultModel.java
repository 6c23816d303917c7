package com.rallario.a1.cpms.psm.psm01.model;

import com.a1.solid.plugins.workflow.ibps.model.IbpsApiResponse;

import java.util.List;

import lombok.Data;

/**
 * Psm01_01 出力用Model
 */
@Data
public class Psm01_01ResultModel {

	/* 「条件出力」部 */
	/* 処理年度 */
	private String siteId;

	/* 計算基準日FROM */
	private String priceMakeDatetimeFrom;

	/* 計算基準日TO */
	private String priceMakeDatetimeTo;

	/* 業者コード */
	private String supplier;

	/* 決裁区分 */
	private String approveStatus;

	/* 処理結果 */
	List<Psm01_01ResultDetailModel> result;

	/* 仕入先番号 */
	private String supplierNum;

	/* 試作フラグ */
	private String trialFlag;

	/* response */
	private List<IbpsApiResponse> response;
}
