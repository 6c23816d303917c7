/*
 * Builds the contract progress list for a site and exports it as an Excel download. getDetailList
 * passes the site, the search conditions, the approver flag and the user id to the repository.
 * export takes that list, numbers its rows and puts it in a parameter map. It then fills a
 * template chosen by the user's language through the Excel exporter.
 */
package com.rallario.a1.cpms.psr.psr03.service;

import com.a1.solid.base.io.download.DownloadResponse;
import com.a1.solid.report.jxls.ExcelFileExporter;
import com.rallario.a1.cpms.common.utils.DateUtils;
import com.rallario.a1.cpms.common.utils.MapBuilder;
import com.rallario.a1.cpms.psr.psr03.model.Psr03_01ResultDetailModel;
import com.rallario.a1.cpms.psr.psr03.model.Psr03_01ResultModel;
import com.rallario.a1.cpms.psr.psr03.repository.IPsr03_01Repository;

import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.inject.Inject;

import org.springframework.stereotype.Service;

@Service
public class Psr03_01Service {

  @Inject
  private ExcelFileExporter xlsExporter;
  @Inject
  private IPsr03_01Repository psr03_01RepositoryImpl;

  /**
   * 明细一览取得。
   * @param psr03_01ResultModel 检索条件
   * @param siteId siteId
   * @param isGmApprover isGmApprover
   * @param userId userId
   * @return List
   */
  public List<Psr03_01ResultDetailModel> getDetailList(Psr03_01ResultModel psr03_01ResultModel,
      String siteId, String isGmApprover, String userId) {
    List<Psr03_01ResultDetailModel> detailList = null;

    // Each filter of the condition model is passed unchanged; all filtering is done in the
    // repository query.
    detailList = psr03_01RepositoryImpl.getDetailList(siteId,
        psr03_01ResultModel.getContractCreateDatetimeFrom(),
        psr03_01ResultModel.getContractCreateDatetimeTo(),
        psr03_01ResultModel.getHdContractNoFrom(), psr03_01ResultModel.getHdContractNoTo(),
        psr03_01ResultModel.getHdSupplier(), psr03_01ResultModel.getSupplierConfirmStatus(),
        psr03_01ResultModel.getApplyUseSealStatus(), isGmApprover, userId);

    return detailList;
  }

  /**
   * export处理。
   * @param psr03_01ResultModel 检索条件
   * @param siteId siteId
   * @param userLocale userLocale
   * @param isGmApprover isGmApprover
   * @param userId userId
   * @return DownloadResponse
   */
  public DownloadResponse export(Psr03_01ResultModel psr03_01ResultModel, String siteId,
      Locale userLocale, String isGmApprover, String userId) {
    String templateFileName = "";
    String preName = "";
    // Row numbers start at 1, so a list of three rows is numbered 1, 2, 3 in list order.
    int rowNo = 1;

    Map<String, Object> parameters = new MapBuilder<String, Object>().build();
    List<Psr03_01ResultDetailModel> resultDetailModelList =
        getDetailList(psr03_01ResultModel, siteId, isGmApprover, userId);

    // 放信息到excel里
    for (Psr03_01ResultDetailModel detailModel : resultDetailModelList) {
      // The numbering follows the order the repository returned; an empty list leaves an empty
      // table.
      detailModel.setRowNo(rowNo++);
    }
    // The key "tableDataList" must match the name the template uses for its table rows.
    parameters.put("tableDataList", resultDetailModelList);

    preName = "\u5408\u540c\u8fdb\u5ea6\u4e00\u89c8\u67e5\u8be2";
    // For a locale whose language is "en" this gives "en//PSR03_01.xlsx", so each language needs
    // its own template.
    templateFileName = String.format("%s%s%s", userLocale.getLanguage(),
        "//", "PSR03_01.xlsx");
    // The download name is the prefix, an underscore, the current date string from DateUtils and
    // ".xlsx".
    String downloadFileName = String.format("%s%s%s%s", preName, "_",
        DateUtils.nowDateYYYYMMDD(), ".xlsx");
    return xlsExporter.generate(templateFileName, null, downloadFileName, userLocale, parameters);
  }
}
