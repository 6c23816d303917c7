/*
 * Turns repository detail rows into an Excel download through ExcelFileExporter. export stamps the
 * site onto the query model, fetches the rows, numbers them from 1, swaps each contract status
 * code for its CONTRACT_STATUS dropdown label, and renders four date-time fields as "yyyy-MM-dd
 * HH:mm:ss" strings. It then passes the list under the key tableDataList to a template chosen by
 * the user's language.
 */
package com.rallario.a1.cpms.psr.psr12.service;

import com.a1.solid.base.io.download.DownloadResponse;
import com.a1.solid.report.jxls.ExcelFileExporter;
import com.rallario.a1.cpms.common.utils.DateUtils;
import com.rallario.a1.cpms.common.utils.DropdownListUtil;
import com.rallario.a1.cpms.common.utils.MapBuilder;
import com.rallario.a1.cpms.psr.psr12.model.Psr12_01ResultDetailModel;
import com.rallario.a1.cpms.psr.psr12.model.Psr12_01ResultModel;
import com.rallario.a1.cpms.psr.psr12.repository.IPsr12_01Repository;

import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.inject.Inject;

import org.springframework.stereotype.Service;

@Service
public class Psr12_01Service {
  @Inject
  private IPsr12_01Repository psr12_01RepositoryImpl;
  
  @Inject 
  private ExcelFileExporter xlsExporter;
  
  @Inject
  private DropdownListUtil dropdownListUtil;

  /**
   * This is a pass-through to the repository; the caller must set siteId on the model first, as
   * export does.
   */
  public List<Psr12_01ResultDetailModel> getDetailList(Psr12_01ResultModel model){
    return psr12_01RepositoryImpl.getDetailList(model);
  }

  public DownloadResponse export(Psr12_01ResultModel model, String siteId, Locale userLocale) {

    String templateFileName = "";
    String preName = "";
    // This is a 1-based running counter: the first row gets 1 and the second gets 2.
    int rowNo = 1;

    // Excel模板参数
    Map<String, Object> parameters = new MapBuilder<String, Object>().build();
    // 查询合同信息
    model.setSiteId(siteId);
    List<Psr12_01ResultDetailModel> resultDetailModelList = getDetailList(model);

    // 合同状态
    Map<String, String> contractStatusMap = dropdownListUtil.getDropDownList(siteId, "CONTRACT_STATUS");

    // One immutable formatter is built once and shared by every row in the loop.
    DateTimeFormatter dateTimeFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    // 赋值
    for (Psr12_01ResultDetailModel detailModel : resultDetailModelList) {
      detailModel.setRowNo(rowNo++);
      // A status code missing from the dropdown map becomes null, because Map.get returns null for
      // an unknown key.
      detailModel.setContractStatus(contractStatusMap.get(detailModel.getContractStatus()));
      // A null date is skipped, leaving its matching display string unset rather than failing on
      // format.
      if (detailModel.getCommitDatetime() != null) {
        detailModel.setCommitDatetimeDown(dateTimeFormatter.format(detailModel.getCommitDatetime()));
      }
      if (detailModel.getNewApproveDatetime() != null) {
        detailModel.setNewApproveDatetimeDown(dateTimeFormatter.format(detailModel.getNewApproveDatetime()));
      }
      if (detailModel.getContractCreateDatetime() != null) {
        detailModel.setContractCreateDatetimeDown(dateTimeFormatter.format(detailModel.getContractCreateDatetime()));
      }
      if (detailModel.getInvalidDatetime() != null) {
        detailModel.setInvalidDatetimeDown(dateTimeFormatter.format(detailModel.getInvalidDatetime()));
      }
    }
    // 模板参数赋值
    parameters.put("tableDataList", resultDetailModelList);
    // 设置下载文件名
    preName = "合同作废明细查询";
    // 设置模板名
    templateFileName = userLocale.getLanguage() + "//" + "PSR12_01.xlsx";
    // The file name is the fixed title, then the date string from DateUtils, then ".xlsx".
    String downloadFileName = String.format("%s%s%s", preName, DateUtils.nowDateYYYYMMDD(), ".xlsx");
    // The template path is the language code, then "//", then the file name; for example, a zh
    // locale gives "zh//PSR12_01.xlsx".
    return xlsExporter.generate(templateFileName, null, downloadFileName, userLocale, parameters);
  }
}
