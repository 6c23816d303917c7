/*
 * Serves the new-item pricing screen: getDetailList passes the request model's filter fields to
 * the repository, and export reuses that list to fill an Excel template. Before export, each row
 * is numbered from 1 in query order, and its two flag codes are replaced by their display text
 * from the YES_FLAG dropdown list. Because the class carries @Transactional, each public method
 * runs in a transaction.
 */
package com.rallario.a1.cpms.psr.psr07.service;

import com.a1.solid.base.io.download.DownloadResponse;
import com.a1.solid.report.jxls.ExcelFileExporter;
import com.rallario.a1.cpms.common.utils.DateUtils;
import com.rallario.a1.cpms.common.utils.DropdownListUtil;
import com.rallario.a1.cpms.common.utils.MapBuilder;
import com.rallario.a1.cpms.psr.psr07.model.Psr07_01ResultDetailModel;
import com.rallario.a1.cpms.psr.psr07.model.Psr07_01ResultModel;
import com.rallario.a1.cpms.psr.psr07.repository.IPsr07_01Repository;

import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.inject.Inject;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional
public class Psr07_01Service {

    @Inject
    private IPsr07_01Repository psr07_01RepositoryImpl;

    @Inject
    private ExcelFileExporter xlsExporter;

    @Inject
    private DropdownListUtil dropdownListUtil;


    /**
     * 新品定价信息列表取得
     * @param siteId siteId
     * @return List<Psr07_01ResultDetailModel>
     */
    public List<Psr07_01ResultDetailModel> getDetailList(String siteId, Psr07_01ResultModel model) {
        return psr07_01RepositoryImpl.findAllDetail(siteId, model.getItemno(), model.getSupplier(), model.getCalFlag());
    }

    /**
     * excel
     * 
     * @param resultModel
     * @param siteId
     * @param userLocale
     * @return
     */
    public DownloadResponse export(Psr07_01ResultModel resultModel, String siteId, Locale userLocale) {
        String templateFileName = "";
        String preName = "";
        // It is post-incremented, so the first row gets 1, the second 2, and so on.
        int rowNo = 1;
        Map<String, Object> parameters = new MapBuilder<String, Object>().build();
        List<Psr07_01ResultDetailModel> resultDetailModelList = this.getDetailList(siteId, resultModel);
        Map<String, String> yesFlag = dropdownListUtil.getDropDownList(siteId, "YES_FLAG");
        for (Psr07_01ResultDetailModel model : resultDetailModelList) {
            model.setRowNo(rowNo++);
            // Flags are overwritten in place on the fetched models; a code with no entry in the
            // YES_FLAG map gives null from Map.get, so that field becomes null.
            model.setMoldFlag(yesFlag.get(model.getMoldFlag()));
            model.setCalFlag(yesFlag.get(model.getCalFlag()));
        }
        // This key must match the name the template uses for its row list.
        parameters.put("tableDataList", resultDetailModelList);
        preName = "新品定价信息查询(SRM)";
        // The template path is the user's language code, a double slash and the file name; for
        // example, language zh gives zh//PSR07_01.xlsx.
        templateFileName = String.format("%s%s%s", userLocale.getLanguage(), "//", "PSR07_01.xlsx");
        // The download name joins the fixed title, an underscore, the current date string from
        // DateUtils and the .xlsx extension.
        String downloadFileName = String.format("%s%s%s%s", preName, "_", DateUtils.nowDateYYYYMMDD(), ".xlsx");
        return xlsExporter.generate(templateFileName, null, downloadFileName, userLocale, parameters);
    }
}
