/*
 * Produces an Excel download of repository detail rows through ExcelFileExporter. export sets the
 * site on the model, fetches the rows, numbers them from 1, and replaces each period type code
 * with its PERIOD_TYPE dropdown label. It also fills text columns for the two cost values before
 * handing the list to a language-specific template under tableDataList.
 */
package com.rallario.a1.cpms.psr.psr12.service;

import com.a1.solid.base.io.download.DownloadResponse;
import com.a1.solid.report.jxls.ExcelFileExporter;
import com.rallario.a1.cpms.common.utils.DateUtils;
import com.rallario.a1.cpms.common.utils.DropdownListUtil;
import com.rallario.a1.cpms.common.utils.MapBuilder;
import com.rallario.a1.cpms.psr.psr12.model.Psr12_02ResultDetailModel;
import com.rallario.a1.cpms.psr.psr12.model.Psr12_02ResultModel;
import com.rallario.a1.cpms.psr.psr12.repository.IPsr12_02Repository;

import java.math.BigDecimal;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.inject.Inject;

import org.springframework.stereotype.Service;

@Service
public class Psr12_02Service {
  @Inject
  private IPsr12_02Repository psr12_02RepositoryImpl;
  
  @Inject 
  private ExcelFileExporter xlsExporter;
  
  @Inject
  private DropdownListUtil dropdownListUtil;

  /**
   * The caller must have set siteId on the model; export does this before calling.
   */
  public List<Psr12_02ResultDetailModel> getDetailList(Psr12_02ResultModel model){
    return psr12_02RepositoryImpl.getDetailList(model);
  }

  public DownloadResponse export(Psr12_02ResultModel model, String siteId, Locale userLocale) {

    String templateFileName = "";
    String preName = "";
    int rowNo = 1;

    // Excel模板参数
    Map<String, Object> parameters = new MapBuilder<String, Object>().build();
    // 查询合同信息
    model.setSiteId(siteId);
    List<Psr12_02ResultDetailModel> resultDetailModelList = getDetailList(model);

    // 合同结算周期
    Map<String, String> periodTypeMap = dropdownListUtil.getDropDownList(siteId, "PERIOD_TYPE");

    // 赋值
    for (Psr12_02ResultDetailModel detailModel : resultDetailModelList) {
      detailModel.setRowNo(rowNo++);
      // A code absent from the PERIOD_TYPE map becomes null.
      detailModel.setPeriodType(periodTypeMap.get(detailModel.getPeriodType()));
      // compareTo is used rather than equals, so 0 and 0.00 both count as zero. A zero mold cost
      // shows "-" in both cost columns. getMoldCost must be non-null here, and getExceptMoldCost
      // must be non-null in the else branch.
      if(detailModel.getMoldCost().compareTo(new BigDecimal(0))==0) {
        detailModel.setMoldCostShow("-");
        detailModel.setExceptMoldCostShow("-");
      } else {
        // BigDecimal.toString keeps the stored scale, so 12.50 prints as "12.50".
        detailModel.setMoldCostShow(detailModel.getMoldCost().toString());
        detailModel.setExceptMoldCostShow(detailModel.getExceptMoldCost().toString());
      }
      
    }
    // 模板参数赋值
    parameters.put("tableDataList", resultDetailModelList);
    // 设置下载文件名
    preName = "部品价格合同生成";
    // 设置模板名
    templateFileName = userLocale.getLanguage() + "//" + "PSP01_02.xlsx";
    // The file name is the fixed title, the DateUtils date string and ".xlsx". The template is the
    // language code plus "//PSP01_02.xlsx".
    String downloadFileName = String.format("%s%s%s", preName, DateUtils.nowDateYYYYMMDD(), ".xlsx");
    return xlsExporter.generate(templateFileName, null, downloadFileName, userLocale, parameters);
  }
}
