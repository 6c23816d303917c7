/*
 * Serves the batch item-settings screen. It passes query fields to the repository for searching,
 * applies one set of change values to each selected row, and exports the search result to Excel.
 * Export reruns the same search, numbers the rows, swaps stored codes for their dropdown labels
 * and fills a template chosen by locale.
 */
package com.rallario.a1.cpms.pmb.pmb06.service;

import com.a1.solid.base.io.download.DownloadResponse;
import com.a1.solid.report.jxls.ExcelFileExporter;
import com.rallario.a1.cpms.common.utils.DateUtils;
import com.rallario.a1.cpms.common.utils.DropdownListUtil;
import com.rallario.a1.cpms.common.utils.MapBuilder;
import com.rallario.a1.cpms.pmb.pmb06.model.Pmb06_01QuerylModel;
import com.rallario.a1.cpms.pmb.pmb06.model.Pmb06_01ResultDetailModel;
import com.rallario.a1.cpms.pmb.pmb06.repository.IPmb06_01Repository;

import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.inject.Inject;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional
public class Pmb06_01Service {
	@Inject
    private IPmb06_01Repository pmb06_01RepositoryImpl;

    @Inject
    private DropdownListUtil dropdownListUtil;

    @Inject
    private ExcelFileExporter xlsExporter;

	//画面のリストデータ照会
    public List<Pmb06_01ResultDetailModel> queryData(Pmb06_01QuerylModel model, String siteId, String userId) {
    	return pmb06_01RepositoryImpl.getItemInfo(siteId, model.getItemno(), model.getNewItemFlag(), model.getSupplier(), model.getPeriodType(), model.getCalMethod(), model.getPeriodFlag(), userId);
    }

    public void updateData(String changePeriodType, String ChangeCalMethod, String changePeriodFlag,
			String changeExpireFlag, List<Pmb06_01ResultDetailModel> changes) {
    	// The same change values go to every listed row and only itemno_dbid varies; an empty list
    	// writes nothing.
    	for(Pmb06_01ResultDetailModel change : changes) {
    		pmb06_01RepositoryImpl.updateItemInfo(changePeriodType, ChangeCalMethod, changePeriodFlag, changeExpireFlag, change.getItemno_dbid());
    	}
    }

    public DownloadResponse export(Pmb06_01QuerylModel model, String siteId, Locale userLocale,
                                   String isGmApprover, String userId) {

        String templateFileName = "";
        String preName = "";
        // Rows are numbered from 1 in the repository's supplier-then-item order.
        int rowNo = 1;
        Map<String, Object> parameters = new MapBuilder<String, Object>().build();

        // 查询物料信息
        List<Pmb06_01ResultDetailModel> resultDetailModelList = pmb06_01RepositoryImpl.getItemInfo(siteId, model.getItemno(), model.getNewItemFlag(),model.getSupplier(), model.getPeriodType(), model.getCalMethod(), model.getPeriodFlag(), userId);
        Map<String, String> periodType = dropdownListUtil.getDropDownList(siteId, "PERIOD_TYPE");
        Map<String, String> calMethod = dropdownListUtil.getDropDownList(siteId, "CAL_METHOD");
        Map<String, String> expireFlag = dropdownListUtil.getDropDownList(siteId, "YES_FLAG");

        for (Pmb06_01ResultDetailModel detailModel : resultDetailModelList) {
            detailModel.setRowNo(rowNo++);
            // Each stored code is replaced by its label. Period flag and expire flag both use the
            // YES_FLAG list, and a code without a list entry becomes null.
            detailModel.setPeriodFlag(expireFlag.get(detailModel.getPeriodFlag()));
            detailModel.setPeriodType(periodType.get(detailModel.getPeriodType()));
            detailModel.setCalMethod(calMethod.get(detailModel.getCalMethod()));
            detailModel.setExpireFlag(expireFlag.get(detailModel.getExpireFlag()));
        }

        parameters.put("tableDataList", resultDetailModelList);

        preName = "批量更新物料基础信息";
        // The template is picked by language; for example, language "en" gives
        // "en//PMB06_01.xlsx".
        templateFileName = String.format("%s%s%s", userLocale.getLanguage(), "//", "PMB06_01.xlsx");


        // The download name is the fixed prefix, an underscore and today's date from DateUtils,
        // ending in .xlsx.
        String downloadFileName = String.format("%s%s%s%s", preName, "_", DateUtils.nowDateYYYYMMDD(), ".xlsx");

        return xlsExporter.generate(templateFileName, null, downloadFileName, userLocale, parameters);
    }
}
