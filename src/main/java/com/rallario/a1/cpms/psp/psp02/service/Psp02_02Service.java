/*
 * Serves the price contract detail screen by searching through IPsp02_02Repository and exporting
 * the result to an Excel template. The export reruns the search, numbers the rows, replaces period
 * type codes with labels and fills display strings for the mold costs. It then hands the list to
 * ExcelFileExporter.
 */
package com.rallario.a1.cpms.psp.psp02.service;

import com.a1.solid.base.io.download.DownloadResponse;
import com.a1.solid.report.jxls.ExcelFileExporter;
import com.rallario.a1.cpms.common.utils.DateUtils;
import com.rallario.a1.cpms.common.utils.DropdownListUtil;
import com.rallario.a1.cpms.common.utils.MapBuilder;
import com.rallario.a1.cpms.psp.psp02.model.Psp02_02ResultDetailModel;
import com.rallario.a1.cpms.psp.psp02.model.Psp02_02ResultModel;
import com.rallario.a1.cpms.psp.psp02.repository.IPsp02_02Repository;

import java.math.BigDecimal;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.inject.Inject;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 价格合同明细Service
 **/
@Service
@Transactional
public class Psp02_02Service {

    @Inject
    private IPsp02_02Repository psp02_02RepositoryImpl;

    @Inject
    private ExcelFileExporter xlsExporter;

    @Inject
    private DropdownListUtil dropdownListUtil;

    /**
     * 价格合同明细
     */
    public List<Psp02_02ResultDetailModel> getDetailList(Psp02_02ResultModel model,String siteId) {
        // Arguments follow the repository signature order of supplier, contractNo, itemno and
        // itemPoints. All are Strings, so a swap would still compile.
        return psp02_02RepositoryImpl.getDetailList(siteId,model.getSupplier(),
        		model.getContractNo(),model.getItemno(),model.getItemPoints());
    }

    /**
     * 导出
     *
     * @param model      检索条件
     * @param siteId       站点Id
     * @param userLocale    用户区域
     * @return DownloadResponse
     */
    public DownloadResponse export(Psp02_02ResultModel model, String siteId, Locale userLocale) {
        String templateFileName = "";
        String preName = "";
        int rowNo = 1;	// 序号
        Map<String, Object> parameters = new MapBuilder<String, Object>().build();
        List<Psp02_02ResultDetailModel> resultDetailModelList = getDetailList(model, siteId);
        Map<String,String> periodType = dropdownListUtil.getDropDownList(siteId, "PERIOD_TYPE");

        for (Psp02_02ResultDetailModel detailModel : resultDetailModelList) {
            // 设置行号
            detailModel.setRowNo(rowNo++);
            // Period type codes that are absent from the PERIOD_TYPE list become null.
            detailModel.setPeriodType(periodType.get(detailModel.getPeriodType()));
            // compareTo ignores scale, so a mold cost of 0.00 counts as zero where equals would
            // not. In that case both mold cost columns show '-', whatever value exceptMoldCost
            // holds. getMoldCost must be non-null here.
            if(detailModel.getMoldCost().compareTo(new BigDecimal(0)) == 0){
                detailModel.setMoldCostShow("-");
                detailModel.setExceptMoldCostShow("-");
            } else {
                // Non-zero costs are shown through BigDecimal.toString, which keeps the scale
                // produced by the SQL rounding, so 1200.50 stays '1200.50'.
                detailModel.setMoldCostShow(detailModel.getMoldCost().toString());
                detailModel.setExceptMoldCostShow(detailModel.getExceptMoldCost().toString());
            }
        }

        parameters.put("tableDataList", resultDetailModelList);
        // 导出文件名前缀
        preName = "价格合同明细";

        // The template is chosen by language, for example 'en//PSP02_02.xlsx' for English. The
        // download is named with the prefix, an underscore, today's date and '.xlsx'.
        templateFileName = String.format("%s%s%s", userLocale.getLanguage(), "//", "PSP02_02.xlsx");

        // 导出文件名
        String downloadFileName = String.format("%s%s%s%s", preName, "_", DateUtils.nowDateYYYYMMDD(), ".xlsx");
        return xlsExporter.generate(templateFileName, null, downloadFileName, userLocale, parameters);
    }

}
