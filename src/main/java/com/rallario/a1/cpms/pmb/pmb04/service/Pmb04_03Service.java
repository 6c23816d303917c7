/*
 * Builds an Excel download of the detail rows under approval for one item and supplier. The rows
 * come from the repository, filtered by site, item number, supplier and user. Each row is numbered
 * from 1 and placed under "tableDataList" in a template chosen by the user's language.
 */
package com.rallario.a1.cpms.pmb.pmb04.service;

import com.a1.solid.base.io.download.DownloadResponse;
import com.a1.solid.report.jxls.ExcelFileExporter;
import com.rallario.a1.cpms.common.utils.DateUtils;
import com.rallario.a1.cpms.common.utils.MapBuilder;
import com.rallario.a1.cpms.pmb.pmb04.model.Pmb04_03ResultDetailModel;
import com.rallario.a1.cpms.pmb.pmb04.model.Pmb04_03ResultModel;
import com.rallario.a1.cpms.pmb.pmb04.repository.IPmb04_03Repository;

import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.inject.Inject;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional
public class Pmb04_03Service {

  @Inject
  private IPmb04_03Repository pmb04_03RepositoryImpl;

  @Inject
  private ExcelFileExporter xlsExporter;

  public List<Pmb04_03ResultDetailModel> getDetailList(String siteId, String userId,
      Pmb04_03ResultModel model) {

    return pmb04_03RepositoryImpl.findAllDetail(siteId, model.getItemno(),
        model.getSupplier(), userId);
  }

  /**
   * 导出审批中部品明细
   */
  public DownloadResponse export(Pmb04_03ResultModel resultModel, String siteId, Locale userLocale,
      String userId) {

    // 模板文件名称和文件下载名称
    String templateFileName = "";
    String preName = "";
    int rowNo = 1;

    // Map数据容器
    Map<String, Object> parameters = new MapBuilder<String, Object>().build();
    List<Pmb04_03ResultDetailModel> resultDetailModelList =
        getDetailList(siteId, userId, resultModel);
    // Numbers the fetched models in place in list order, so the first row gets 1 and the third
    // gets 3.
    for (Pmb04_03ResultDetailModel model : resultDetailModelList) {
      model.setRowNo(rowNo++);
    }
    parameters.put("tableDataList", resultDetailModelList);

    preName = "审批中部品明细";

    // The template path is the locale's language code followed by "//" and the file name, so each
    // language needs its own template folder.
    templateFileName =
        String.format("%s%s%s", userLocale.getLanguage(), "//", "PMB04_03.xlsx");
    // The download name joins the fixed prefix, "_", the current date string from DateUtils, and
    // ".xlsx".
    String downloadFileName =
        String.format("%s%s%s%s", preName, "_", DateUtils.nowDateYYYYMMDD(), ".xlsx");

    return xlsExporter.generate(templateFileName, null, downloadFileName, userLocale, parameters);
  }

}
