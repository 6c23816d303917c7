/*
 * Serves the price change report: getDetailList passes the search model's month range, supplier
 * and item texts with the site to the repository, and export takes that same list, numbers each
 * row, reformats its month and date text, swaps the file flag code for its dropdown label, and
 * hands the rows to the Excel exporter under the key tableDataList.
 */
package com.rallario.a1.cpms.psr.psr02.service;

import com.a1.solid.base.io.download.DownloadResponse;
import com.a1.solid.base.util.StringUtils;
import com.a1.solid.report.jxls.ExcelFileExporter;
import com.rallario.a1.cpms.common.utils.DateUtils;
import com.rallario.a1.cpms.common.utils.DropdownListUtil;
import com.rallario.a1.cpms.common.utils.MapBuilder;
import com.rallario.a1.cpms.psr.psr02.model.Psr02_01ResultDetailModel;
import com.rallario.a1.cpms.psr.psr02.model.Psr02_01ResultModel;
import com.rallario.a1.cpms.psr.psr02.repository.IPsr02_01Repository;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.inject.Inject;

import org.springframework.stereotype.Service;

@Service
public class Psr02_01Service {

	@Inject
	private ExcelFileExporter xlsExporter;

	@Inject
	private IPsr02_01Repository psr02_01RepositoryImpl;
	
	@Inject
	private DropdownListUtil dropdownListUtil;

	/**
	 * 条件に該当する明細情報リストを取得します。
	 * 
	 * @param model 検索条件
	 * @param siteId サイト
	 * @return 明細情報リスト
	 */
	public List<Psr02_01ResultDetailModel> getDetailList(Psr02_01ResultModel model, String siteId) {

		List<Psr02_01ResultDetailModel> detailList = null;

		detailList = psr02_01RepositoryImpl.getDetailList(siteId,
				model.getHdEffectMonthFrom(),
				model.getHdEffectMonthTo(),
				model.getHdSupplier(),
				model.getHdItemno());

		return detailList;
	}

	/**
	 * The template path is the locale language plus "//PSR02_01.xlsx", e.g. language "ja" gives
	 * "ja//PSR02_01.xlsx"; a ParseException from any row's date text stops the whole export.
	 */
	public DownloadResponse export(Psr02_01ResultModel model, String siteId, Locale userLocale) throws ParseException {

		String templateFileName = "";
		String preName = "";
		// Row numbers start at 1 and follow the repository's sort order.
		int rowNo = 1;
		Map<String, Object> parameters = new MapBuilder<String, Object>().build();

		List<Psr02_01ResultDetailModel> resultDetailModelList = getDetailList(model, siteId);
		Map<String, String> fileFlag = dropdownListUtil.getDropDownList(siteId, "HAVING_FLAG");

		// The formatters are created per call, so they are not shared between concurrent exports.
		SimpleDateFormat sfYm = new SimpleDateFormat("yyyyMM");
		SimpleDateFormat sfYmHyphen = new SimpleDateFormat("yyyy-MM");
		SimpleDateFormat sfYmd = new SimpleDateFormat("yyyyMMdd");
		SimpleDateFormat sfYmdHyphen = new SimpleDateFormat("yyyy-MM-dd");

		for (Psr02_01ResultDetailModel detailModel : resultDetailModelList) {
			detailModel.setRowNo(rowNo++);

			// Month text like "202401" becomes "2024-01" and date text like "20240115" becomes
			// "2024-01-15".
			detailModel.setEffectMonth(setFomat(detailModel.getEffectMonth(), sfYm, sfYmHyphen));
			detailModel.setEffectYmd(setFomat(detailModel.getEffectYmd(), sfYmd, sfYmdHyphen));
			// A file flag code absent from the HAVING_FLAG list gets a null label.
			detailModel.setFileFlag(fileFlag.get(detailModel.getFileFlag()));
		}

		parameters.put("tableDataList", resultDetailModelList);

		// ファイル名設置
		preName = "\u4ef7\u683c\u53d8\u52a8\u5c65\u5386\u67e5\u8be2";

		templateFileName = String.format("%s%s%s", userLocale.getLanguage(), "//", "PSR02_01.xlsx");
		// The download name is the fixed prefix, an underscore, today's date from DateUtils and
		// ".xlsx".
		String downloadFileName = String.format("%s%s%s%s", preName, "_", DateUtils.nowDateYYYYMMDD(), ".xlsx");

		return xlsExporter.generate(templateFileName, null, downloadFileName, userLocale, parameters);
	}

	/**
	 * Null and "-" are returned unchanged; any other text must parse with sf1, otherwise the
	 * ParseException propagates to the caller.
	 */
	public String setFomat(String item, SimpleDateFormat sf1, SimpleDateFormat sf2) throws ParseException{

		Date itemDate = null;

		if (item != null && !StringUtils.equals(item, "-")) {
			itemDate = sf1.parse(item);
			return sf2.format(itemDate);
		}

		return item;
	}
}
