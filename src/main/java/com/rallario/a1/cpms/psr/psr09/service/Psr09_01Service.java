/*
 * Serves the price-approval list screen: the search method passes criteria straight to the
 * repository, and the export method reuses it to fill an Excel template. Export overwrites the
 * model's site id, replaces each row's status code with its dropdown label for that site, numbers
 * rows from 1 and formats the commit time, then hands the list to the exporter under the key
 * "tableDataList".
 */
package com.rallario.a1.cpms.psr.psr09.service;

import com.a1.solid.base.io.download.DownloadResponse;
import com.a1.solid.report.jxls.ExcelFileExporter;
import com.rallario.a1.cpms.common.utils.DateUtils;
import com.rallario.a1.cpms.common.utils.DropdownListUtil;
import com.rallario.a1.cpms.common.utils.MapBuilder;
import com.rallario.a1.cpms.psr.psr09.model.Psr09_01ResultDetailModel;
import com.rallario.a1.cpms.psr.psr09.model.Psr09_01ResultModel;
import com.rallario.a1.cpms.psr.psr09.repository.IPsr09_01Repository;

import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.inject.Inject;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 部品价格审批客户端明细查询画面.
 *
 */
@Service
@Transactional
public class Psr09_01Service {

    /** 部品价格审批查询的Repository. */
    @Inject
    private IPsr09_01Repository psr09_01RepositoryImpl;

    /** xlsExporter. */
    @Inject
    private ExcelFileExporter xlsExporter;

    /** dropdownListUtil. */
    @Inject
    private DropdownListUtil dropdownListUtil;

    /**
     * 获取采购部门查询部品价格审批状态数据.
     *
     * @param psr09_01ResultModel Psr09_01ResultModel
     * @param isGmApprover String
     * @param userId String
     * @return List
     */
    public List<Psr09_01ResultDetailModel> getDetailList(Psr09_01ResultModel psr09_01ResultModel,
            String isGmApprover, String userId) {
        List<Psr09_01ResultDetailModel> searchList =
                psr09_01RepositoryImpl.getDetailList(psr09_01ResultModel, isGmApprover, userId);
        return searchList;
    }

    /**
     * 部品价格审批Excel下载.
     *
     * @param psr09_01ResultModel Psr09_01ResultModel
     * @param siteId String
     * @param userLocale Locale
     * @param isGmApprover String
     * @param userId String
     * @return DownloadResponse
     */
    public DownloadResponse export(Psr09_01ResultModel psr09_01ResultModel, String siteId, Locale userLocale,
            String isGmApprover, String userId) {
        String templateFileName = "";
        String preName = "";
        int rowNo = 1;
        Map<String, Object> parameters = new MapBuilder<String, Object>().build();

        // The repository reads the site id from the model, so it must be set before the query;
        // this also changes the caller's model object.
        psr09_01ResultModel.setSiteId(siteId);
        List<Psr09_01ResultDetailModel> resultDetailModelList = getDetailList(psr09_01ResultModel, isGmApprover,
                userId);
        // Codes missing from this map become null labels, because Map.get returns null for an
        // absent key.
        Map<String, String> approveStatusMap = dropdownListUtil.getDropDownList(siteId, "APPROVE_STATUS");
        DateTimeFormatter dateTimeFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

        for (Psr09_01ResultDetailModel detailModel : resultDetailModelList) {
            // Post-increment gives the first row 1, the second 2, and so on.
            detailModel.setRowNo(rowNo++);
            detailModel.setApproveStatus(approveStatusMap.get(detailModel.getApproveStatus()));
            // Rows without a commit time leave commitDatetimeDown unset; otherwise the pattern
            // uses 24-hour HH, so an afternoon time shows as 14:05:09, not 02:05:09.
            if (detailModel.getCommitDatetime() != null) {
                detailModel.setCommitDatetimeDown(dateTimeFormatter.format(detailModel.getCommitDatetime()));

            }

        }

        parameters.put("tableDataList", resultDetailModelList);
        preName = "部品价格审批";
        // The template is picked from a folder named by the language code alone, such as
        // "zh//PSM02_01.xlsx", so each supported language needs its own copy.
        templateFileName = userLocale.getLanguage() + "//" + "PSM02_01.xlsx";
        // The download name joins the fixed prefix, today's date from DateUtils and the ".xlsx"
        // extension.
        String downloadFileName = String.format("%s%s%s", preName, DateUtils.nowDateYYYYMMDD(), ".xlsx");
        return xlsExporter.generate(templateFileName, null, downloadFileName, userLocale, parameters);
    }

}
