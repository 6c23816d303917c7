/*
 * Serves price-contract history reporting inside a transaction. One method reads the contract
 * years limit by a fixed setting key. The other fills the request model with detail rows, contract
 * numbers and contract-time prices from the repository, then hands the model to the template Excel
 * writer, which writes to the HTTP response.
 */
package com.rallario.a1.cpms.psr.psr08.service;

import com.rallario.a1.cpms.common.utils.excel.priceContractHistoryExcel;
import com.rallario.a1.cpms.psr.psr08.model.Psr08_01ResultDetailModel;
import com.rallario.a1.cpms.psr.psr08.model.Psr08_01ResultModel;
import com.rallario.a1.cpms.psr.psr08.repository.IPsr08_01Repository;

import java.io.IOException;
import java.util.List;

import javax.inject.Inject;
import javax.servlet.http.HttpServletResponse;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional
public class Psr08_01Service {

	@Inject
	private IPsr08_01Repository psr08_01RepositoryImpl;

	/**
	 * 获取契约年数限制
	 */
	public String getYearsLimit() {
		String yearsLimit = "PRICE_CONTRACT_YEARS_LIMIT";
		return psr08_01RepositoryImpl.getYearsLimit(yearsLimit);
	}

	/**
	 * excel导出
	 */
	public void printExcel(HttpServletResponse response, Psr08_01ResultModel model) throws IOException {
		// 获取主要数据
		List<Psr08_01ResultDetailModel> detailModelList = psr08_01RepositoryImpl.getMainData(model);
		// The rows are stored on the model before the next two queries, which are passed that same
		// model.
		model.setResult(detailModelList);
		// 获取契约号码列表
		model.setContractNoList(psr08_01RepositoryImpl.getContractNoList(model));
		// 获取契约时价格list
		model.setContractNoPriceList(psr08_01RepositoryImpl.getContractNoPriceList(model));
		// excel导出
		priceContractHistoryExcel.priceContractHistoryExcelByTemplate(response, model);
	}
}
