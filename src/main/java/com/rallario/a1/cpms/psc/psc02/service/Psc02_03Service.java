/*
 * Builds the calculation-failure detail Excel download for a site. It fetches the detail rows by
 * the item number and supplier held in the search model, numbers them from 1 in list order, and
 * hands them to the jxls exporter with a template chosen by locale. getDetailList also serves the
 * screen search directly, so the export lists the same rows, in the same order, that the search
 * returns.
 */
package com.rallario.a1.cpms.psc.psc02.service;

import com.a1.solid.base.io.download.DownloadResponse;
import com.a1.solid.report.jxls.ExcelFileExporter;
import com.rallario.a1.cpms.common.utils.DateUtils;
import com.rallario.a1.cpms.common.utils.MapBuilder;
import com.rallario.a1.cpms.psc.psc02.model.Psc02_03ResultDetailModel;
import com.rallario.a1.cpms.psc.psc02.model.Psc02_03ResultModel;
import com.rallario.a1.cpms.psc.psc02.repository.IPsc02_03Repository;

import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.inject.Inject;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional
public class Psc02_03Service {

    @Inject
    private IPsc02_03Repository psc02_03RepositoryImpl;

    @Inject
    private ExcelFileExporter xlsExporter;



    /**
     * 设定页面检索明细列表 .
     * @param siteId 工地ID
     * @param model 检索条件
     * @return返回明细
     */
    public List<Psc02_03ResultDetailModel> getDetailList(String siteId, Psc02_03ResultModel model) {
        return psc02_03RepositoryImpl.findAllDetail(siteId, model.getItemno(), model.getSupplier());
    }

    /**
     * 汇总明细按钮.
     * @param resultModel 架构层数据
     * @param siteId 工地ID
     * @param userLocale 用户语言环境
     * @return 导出文件
     */
    public DownloadResponse export(Psc02_03ResultModel resultModel, String siteId, Locale userLocale) {
        // Numbers start at 1 and follow the repository's order, so three rows get 1, 2 and 3.
        int rowNo = 1;
        String templateFileName = "";
        String preName = "";
        Map<String, Object> parameters = new MapBuilder<String, Object>().build();
        List<Psc02_03ResultDetailModel> resultDetailModelList = this.getDetailList(siteId, resultModel);

        for (Psc02_03ResultDetailModel model : resultDetailModelList) {
            model.setRowNo(rowNo++);
        }
        parameters.put("tableDataList", resultDetailModelList);
        preName = "计算失败明细";

        // The template path depends on the user's language code. For example, a zh locale gives
        // zh//PSC02_03.xlsx.
        templateFileName = String.format("%s%s%s", userLocale.getLanguage(), "//", "PSC02_03.xlsx");

        // The download name is the fixed prefix, an underscore, today's date from
        // DateUtils.nowDateYYYYMMDD, then .xlsx.
        String downloadFileName = String.format("%s%s%s%s", preName, "_", DateUtils.nowDateYYYYMMDD(), ".xlsx");

        return xlsExporter.generate(templateFileName, null, downloadFileName, userLocale, parameters);
    }


}
