/*
 * Backs a contract search screen. getDetailList hands the criteria to the repository. export
 * reruns that search for the user's site, turns period codes and mold costs into display text, and
 * fills the PSP01_02 template in the user's language folder. The download name uses the same fixed
 * prefix as the PSP01_01 export, followed by today's date and .xlsx.
 */
package com.rallario.a1.cpms.psp.psp01.service;

import com.a1.solid.base.io.download.DownloadResponse;
import com.a1.solid.report.jxls.ExcelFileExporter;
import com.rallario.a1.cpms.common.utils.DateUtils;
import com.rallario.a1.cpms.common.utils.DropdownListUtil;
import com.rallario.a1.cpms.common.utils.MapBuilder;
import com.rallario.a1.cpms.psp.psp01.model.Psp01_02ResultDetailModel;
import com.rallario.a1.cpms.psp.psp01.model.Psp01_02ResultModel;
import com.rallario.a1.cpms.psp.psp01.repository.IPsp01_02Repository;

import java.math.BigDecimal;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.inject.Inject;

import org.springframework.stereotype.Service;

@Service
public class Psp01_02Service {

    @Inject
    private IPsp01_02Repository psp01_02RepositoryImpl;

    @Inject
    private ExcelFileExporter xlsExporter;

    @Inject
    private DropdownListUtil dropdownListUtil;

    public List<Psp01_02ResultDetailModel> getDetailList(Psp01_02ResultModel model) {
        return psp01_02RepositoryImpl.getDetailList(model);
    }

    /** 导出文件方法 */
    public DownloadResponse export(Psp01_02ResultModel model, String siteId, Locale userLocale) {
        String templateFileName = "";
        String preName = "";
        // Row numbers start at 1 for each export.
        int rowNo = 1;
        Map<String, Object> parameters = new MapBuilder<String, Object>().build();
        // 设定siteId条件
        model.setSiteId(siteId);
        // 检索结果 明细list
        List<Psp01_02ResultDetailModel> resultDetailModelList = getDetailList(model);

        //采集类型
        Map<String, String> periodTypeMap = dropdownListUtil.getDropDownList(siteId, "PERIOD_TYPE");
        // 导出文件出力行编辑处理
        for (Psp01_02ResultDetailModel detailModel : resultDetailModelList) {
            // 设置行番号
            detailModel.setRowNo(rowNo++);
            // The period type code becomes its PERIOD_TYPE label. A code not in the map becomes
            // null.
            detailModel.setPeriodType(periodTypeMap.get(detailModel.getPeriodType()));
            // compareTo ignores scale, so 0 and 0.00 both show "-" in both cost columns. moldCost
            // must not be null, and exceptMoldCost is read only when moldCost is nonzero.
            if (detailModel.getMoldCost().compareTo(new BigDecimal(0)) == 0) {
                detailModel.setMoldCostShow("-");
                detailModel.setExceptMoldCostShow("-");
            } else {
                detailModel.setMoldCostShow(detailModel.getMoldCost().toString());
                detailModel.setExceptMoldCostShow(detailModel.getExceptMoldCost().toString());
            }
        }
        // 检索结果设定到模板
        parameters.put("tableDataList", resultDetailModelList);
        preName = "部品价格合同生成";
        // 导出模板名
        templateFileName = userLocale.getLanguage() + "//" + "PSP01_02.xlsx";

        String downloadFileName = String.format("%s%s%s", preName, DateUtils.nowDateYYYYMMDD(), ".xlsx");

        //（文件格式, 工作表名称, 输出文件名, Locale对象, 输出文件链接 ）
        return xlsExporter.generate(templateFileName, null, downloadFileName, userLocale, parameters);
    }
}
