/*
 * Serves contract confirmation through two calls. One passes the screen model's search filters and
 * the site to the native-query repository. The other marks the selected result rows as confirmed
 * by the supplier through the JPA repository, then writes the new confirmation time back into each
 * row so the caller can show it. The class-level @Transactional wraps each public call, so a
 * runtime exception partway through rolls back the saves already made in that call.
 */
package com.rallario.a1.cpms.psp.psp03.service;

import com.rallario.a1.cpms.common.entity.PmPriceContractProcess;
import com.rallario.a1.cpms.common.repository.IPmPriceContractProcessRepository;
import com.rallario.a1.cpms.common.utils.DateUtils;
import com.rallario.a1.cpms.psp.psp03.model.Psp03_01ResultDetailModel;
import com.rallario.a1.cpms.psp.psp03.model.Psp03_01ResultModel;
import com.rallario.a1.cpms.psp.psp03.repository.IPsp03_01Repository;

import java.text.SimpleDateFormat;
import java.util.List;

import javax.inject.Inject;
import javax.transaction.Transactional;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Service;

@Service
@Transactional
public class Psp03_01Service {

	@Inject // ネイティブクエリ数据层
	private IPsp03_01Repository	psp03_01RepositoryImpl;

	@Inject // JPA数据层
	private IPmPriceContractProcessRepository pmPriceContractProcessRepository;

	/**
	 * 詳細情報を取得
	 */
	public List<Psp03_01ResultDetailModel> getDetailList(Psp03_01ResultModel model, String siteId) {
		List<Psp03_01ResultDetailModel> detailList = null;
		detailList = psp03_01RepositoryImpl.getDetailList(siteId, model.getSupplier(), model.getContractNoFrom(),
			model.getContractNoTo(), model.getConfirmDatetimeFrom(), model.getConfirmDatetimeTo(), model.getConfirmStatus(),
			 model.getContractCreateTimeFrom(), model.getContractCreateTimeTo(), model.getIsSupplier());
		return detailList;
	}

	/**
	 * ステータス更新する
	 */

	public void getOnConfirm(Psp03_01ResultModel model, String siteId, String userId) {
		// The rows to confirm come from the model; an empty list updates nothing.
		List<Psp03_01ResultDetailModel> resultDetailModelList = model.getResult();
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String supplierConfrimAuthor = "";
		// The recorded author is the supplier code when the caller acts as a supplier (isSupplier
		// is exactly "1"), and the given user id otherwise.
		if(StringUtils.equals("1", model.getIsSupplier())) {
			supplierConfrimAuthor = model.getSupplier();
		}else {
			supplierConfrimAuthor = userId;
		}
		for (Psp03_01ResultDetailModel detailModel : resultDetailModelList) {
			// Optional.get throws NoSuchElementException when a row's id has no stored record,
			// which ends the loop.
			PmPriceContractProcess pmPriceContractProcess = pmPriceContractProcessRepository
			.findById(detailModel.getContractProcessDbid()).get();
			pmPriceContractProcess.setSupplierConfirmDatetime(DateUtils.getSysDate());
			pmPriceContractProcess.setSupplierConfirmStatus("1");
			pmPriceContractProcess.setSupplierConfrimAuthor(supplierConfrimAuthor);
			pmPriceContractProcess.setUpdatePgmid("psp03_01");
			pmPriceContractProcessRepository.save(pmPriceContractProcess);
			// The saved entity's time is formatted as year-month-day hour:minute:second and copied
			// into the detail row, so the model the caller holds shows the update.
			String supplierConfirmDatetime = dateFormat.format(pmPriceContractProcess.getSupplierConfirmDatetime());
			detailModel.setSupplierConfirmDatetime(supplierConfirmDatetime);
		}
	}
}
