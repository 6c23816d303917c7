/*
 * Backs a contract seal-use screen. Detail rows come from the screen repository in one of two
 * ways: by search conditions (site, GM-approver flag, user), or by a single contract number from a
 * QR scan. The export reuses the search path, numbers the rows and swaps status codes for display
 * names before filling an Excel template. apply and useSeal walk the rows posted in the model and
 * stamp the matching price contract process record for each contract number.
 */
package com.rallario.a1.cpms.psp.psp04.service;

import com.a1.solid.base.io.download.DownloadResponse;
import com.a1.solid.report.jxls.ExcelFileExporter;
import com.rallario.a1.cpms.common.entity.PmPriceContractProcess;
import com.rallario.a1.cpms.common.repository.IPmPriceContractProcessRepository;
import com.rallario.a1.cpms.common.utils.DateUtils;
import com.rallario.a1.cpms.common.utils.DropdownListUtil;
import com.rallario.a1.cpms.common.utils.MapBuilder;
import com.rallario.a1.cpms.psp.psp04.model.Psp04_01ResultDetailModel;
import com.rallario.a1.cpms.psp.psp04.model.Psp04_01ResultModel;
import com.rallario.a1.cpms.psp.psp04.repository.IPsp04_01Repository;

import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.inject.Inject;

import org.springframework.stereotype.Service;

/**
 * Spring service whose collaborators are field-injected, so it has to be obtained from the
 * container rather than built with new.
 */
@Service
public class Psp04_01Service {

	/**
	 * Builds the DownloadResponse from a template name, a download file name, the locale and the
	 * parameter map.
	 */
	@Inject
	private ExcelFileExporter xlsExporter;

	/** 合同用印Repository */
	@Inject
	private IPsp04_01Repository psp04_01RepositoryImpl;

	/** 合同書&注文書作成用ロセステーブルRepository */
	@Inject
	private IPmPriceContractProcessRepository pmPriceContractProcessRepository;

	/** プルダウン共通関数 */
	@Inject
	private DropdownListUtil dropdownListUtil;

	/**
	 * 明細一覧データ取得処理
	 *
	 * @param model Psp04_01ResultModel
	 * @param siteId サイトID
	 * @param userId ユーザーID
	 * @return List<Psp04_01ResultDetailModel>
	 */
	public List<Psp04_01ResultDetailModel> getDetailList(Psp04_01ResultModel model, String siteId,
			String isGmApprover, String userId) {
		List<Psp04_01ResultDetailModel> detailList = null;

		// 　一覧データ取得処理
		detailList = psp04_01RepositoryImpl.getDetailList(siteId, model, isGmApprover, userId);

		return detailList;
	}

	/**
	 * 明細一覧データ取得処理(QRコードスキャン用)
	 *
	 * @param siteId サイトID
	 * @param contractNo 契約番号
	 * @return List<Psp04_01ResultDetailModel>
	 */
	public List<Psp04_01ResultDetailModel> getDetailListScan(String siteId, String contractNo) {
		List<Psp04_01ResultDetailModel> detailList = null;

		// 一覧データ取得処理
		detailList = psp04_01RepositoryImpl.getDetailListByContractNo(siteId, contractNo);

		return detailList;
	}

	/**
	 * 合同用印管理一覧ファイルをダウンロード
	 *
	 * @param psp04_01Model 合同用印管理
	 * @param siteId サイトID
	 * @param userLocale Locale
	 * @param isGmApprover ログインユーザーがGM承認者かどうか
	 * @param userId ユーザーID
	 * @return DownloadResponse
	 */
	public DownloadResponse export(Psp04_01ResultModel psp04_01Model, String siteId,
			Locale userLocale, String isGmApprover, String userId) {

		String templateFileName = "";
		String preName = "";
		// NO
		int rowNo = 1;

		// Parameters handed to the exporter; the detail rows go in under the key tableDataList.
		Map<String, Object> parameters = new MapBuilder<String, Object>().build();

		// 画面データ取得
		List<Psp04_01ResultDetailModel> resultDetailModelList = this.getDetailList(psp04_01Model,
				siteId, isGmApprover, userId);

		// 契約書用印GETリスト
		Map<String, String> useSealStatusMap = dropdownListUtil.getDropDownList(siteId,
				"USE_SEAL_STATUS");
		// エクセル導入
		for (Psp04_01ResultDetailModel detailModel : resultDetailModelList) {
			// NO
			detailModel.setRowNo(rowNo++);
			// 用印状態名
			detailModel.setUseSealStatus(useSealStatusMap.get(detailModel.getUseSealStatus()));
		}

		// By this point each row has a 1-based NO, and its seal status code has been replaced in
		// place by the label from the USE_SEAL_STATUS dropdown list, so these model objects no
		// longer hold the code.
		parameters.put("tableDataList", resultDetailModelList);
		// Fixed prefix of the download file name.
		preName = "\u5408\u540c\u7528\u5370\u7ba1\u7406";
		// The template path is picked by locale language, e.g. a Japanese locale gives
		// ja//PSP04_01.xlsx.
		templateFileName = String.format("%s%s%s", userLocale.getLanguage(), "//", "PSP04_01.xlsx");

		// The download name is the prefix, an underscore, the DateUtils.nowDateYYYYMMDD() string
		// and .xlsx.
		String downloadFileName = String.format("%s%s%s%s", preName, "_", DateUtils.nowDateYYYYMMDD(),
				".xlsx");

		return xlsExporter.generate(templateFileName, null, downloadFileName,
				userLocale, parameters);
	}

	/**
	 * 合同書&注文書作成用ロセステーブルの申請操作をする
	 *
	 * @param model Psp04_01ResultModel
	 * @param siteId サイトID
	 * @param userId ユーザーID
	 */
	public void apply(Psp04_01ResultModel model, String siteId, String userId) {
		// 契約書用印リスト取得
		List<Psp04_01ResultDetailModel> detailModelList = model.getResult();

		// Each posted row is matched by contract number only. Its record is loaded, marked
		// application status 1 with the current time, the applying user and program ID psp04_01,
		// then saved one at a time. An empty result list changes nothing.
		for (Psp04_01ResultDetailModel detailModel : detailModelList) {
			// 契約書&注文書作成用ロセステーブルを取得
			PmPriceContractProcess pmPriceContractProcess = pmPriceContractProcessRepository
					.findByContractNo(detailModel.getContractNo());
			// 申請ステータス「1：申請済み」を設定する
			pmPriceContractProcess.setApplicationStatus("1");
			// 申請日時
			pmPriceContractProcess.setApplicationDatetime(new Date());
			// 申請者
			pmPriceContractProcess.setApplicationAuthor(userId);
			// 更新プログラムID
			pmPriceContractProcess.setUpdatePgmid("psp04_01");
			// merge
			pmPriceContractProcessRepository.save(pmPriceContractProcess);
		}
	}

	/**
	 * 合同書&注文書作成用ロセステーブルの入力した内容は保存
	 *
	 * @param model Psp04_01ResultModel
	 * @param siteId サイトID
	 * @param userId ユーザーID
	 */
	public void useSeal(Psp04_01ResultModel model, String siteId, String userId) {
		// 契約書用印リスト取得
		List<Psp04_01ResultDetailModel> detailModelList = model.getResult();

		// Same per-row flow as apply, but it sets the seal-use status, time and user instead of
		// the application fields, so the application status stays as loaded.
		for (Psp04_01ResultDetailModel detailModel : detailModelList) {
			// 契約書&注文書作成用ロセステーブルを取得
			PmPriceContractProcess pmPriceContractProcess = pmPriceContractProcessRepository
					.findByContractNo(detailModel.getContractNo());
			// 用印状態「1：済み」を設定する
			pmPriceContractProcess.setUseSealStatus("1");
			// 用印日時
			pmPriceContractProcess.setUseSealDatetime(new Date());
			// 用印者
			pmPriceContractProcess.setUseSealAuthor(userId);
			// 更新プログラムID
			pmPriceContractProcess.setUpdatePgmid("psp04_01");
			// merge
			pmPriceContractProcessRepository.save(pmPriceContractProcess);
		}
	}
}
