/*
 * Serves the raw material unit price screen: searching delegates to the repository, export numbers
 * the rows and fills a locale-specific Excel template, and update replaces stored prices and then
 * runs a stored procedure. Because the class is @Transactional, the RuntimeException thrown on a
 * non-zero procedure status rolls back that call's deletes and inserts under Spring's default
 * rollback rule. The template download streams a fixed workbook through EasyExcelExporterUtils.
 */
package com.rallario.a1.cpms.pmb.pmb03.service;

import com.a1.solid.base.io.download.DownloadResponse;
import com.a1.solid.report.jxls.ExcelFileExporter;
import com.rallario.a1.cpms.common.entity.PmRawMaterialPrice;
import com.rallario.a1.cpms.common.model.SpBaseModel;
import com.rallario.a1.cpms.common.repository.ICommonSpRepository;
import com.rallario.a1.cpms.common.repository.IPmRawMaterialPriceRepository;
import com.rallario.a1.cpms.common.utils.DateUtils;
import com.rallario.a1.cpms.common.utils.EasyExcelExporterUtils;
import com.rallario.a1.cpms.common.utils.MapBuilder;
import com.rallario.a1.cpms.pmb.pmb03.model.Pmb03_01ResultDetailModel;
import com.rallario.a1.cpms.pmb.pmb03.model.Pmb03_01ResultModel;
import com.rallario.a1.cpms.pmb.pmb03.repository.IPmb03_01Repository;

import java.io.IOException;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.inject.Inject;
import javax.servlet.http.HttpServletResponse;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 功能名: 原材料単価取込及計算
 *
 */
@Service
@Transactional
public class Pmb03_01Service {

  @Inject
  private IPmRawMaterialPriceRepository pmRawMaterialPriceRepository;

  @Inject
  private ICommonSpRepository commonSpRepository;

  @Inject
  private IPmb03_01Repository pmb03_01Repository;

  @Inject
  private ExcelFileExporter xlsExporter;//xls导出

  /**
   * 原材料単価取込及計算情報明細表一览
   *
   * @param model
   * @param siteId
   * @return List<Pmb03_01ResultDetailModel>
   */
  public List<Pmb03_01ResultDetailModel> getDetailList(Pmb03_01ResultModel model,String siteId) {
    // The site comes from the caller rather than from the model, so the query is always scoped to
    // the given siteId.
    return pmb03_01Repository.getDetailList(siteId,
        model.getMonthFrom(), model.getMonthTo(), model.getRawMaterial());
  }

  /**
   * 明細情報エクスポート
   * @param model
   * @param siteId サイトID
   * @param userLocale ログインユーザーロケール
   * @return DownloadResponse
   */
  public DownloadResponse export(Pmb03_01ResultModel model, String siteId, Locale userLocale) {
    String templateFileName = "";
    String preName = "";
    // Row numbers start at 1 and are written into the fetched models in query order, so the
    // sheet's numbering follows the repository's ORDER BY.
    int rowNo = 1;
    Map<String, Object> parameters = new MapBuilder<String, Object>().build();

    List<Pmb03_01ResultDetailModel> resultDetailModelList = getDetailList(model,siteId);

    for (Pmb03_01ResultDetailModel detailModel : resultDetailModelList) {
      detailModel.setRowNo(rowNo++);
    }

    parameters.put("tableDataList", resultDetailModelList);
    preName = "原材料单价取入及计算";
    // The template path is prefixed with the locale language; for example, a Japanese locale gives
    // "ja//PMB03_01.xlsx".
    templateFileName =
        String.format("%s%s%s", userLocale.getLanguage(), "//", "PMB03_01.xlsx");

    // The download name joins the fixed prefix, an underscore, today's date string from DateUtils
    // and ".xlsx".
    String downloadFileName =
        String.format("%s%s%s%s", preName, "_", DateUtils.nowDateYYYYMMDD(), ".xlsx");

    // The list is passed to the template under the key "tableDataList", which the template must
    // use. The second argument is passed as null.
    return xlsExporter.generate(templateFileName, null, downloadFileName, userLocale, parameters);
  }


  /**
   * 原材料単価取込及計算情報の更新.
   *
   * @param siteId サイトID
   * @param userId ユーザーID
   * @param dataList 編集データ{@link Pmb03_01ResultDetailModel}
   */
  public void updateDatailList(String siteId,String userId,
      List<Pmb03_01ResultDetailModel> dataList) {
    // Rows of the site with the same track raw material and price month are deleted before the
    // insert, so a resubmitted row replaces the stored one instead of adding a second.
    for (Pmb03_01ResultDetailModel detailModel : dataList) {
      // 単価情報を削除する
      pmRawMaterialPriceRepository.deleteBySiteIdAndTrackRawMaterialAndPriceMonth(siteId,
          detailModel.getTrackRawMaterial(), detailModel.getPriceMonth());
      // A new entity is built for every row. Each saved row gets calStatus "N" and update program
      // id "pmb03_01", whatever the incoming model holds.
      PmRawMaterialPrice pmRawMaterialPrice = new PmRawMaterialPrice();
      pmRawMaterialPrice.setSiteId(siteId);
      pmRawMaterialPrice.setPriceMonth(detailModel.getPriceMonth());
      pmRawMaterialPrice.setTrackRawMaterial(detailModel.getTrackRawMaterial());
      pmRawMaterialPrice.setMaterialClass(detailModel.getMaterialClass());
      pmRawMaterialPrice.setMaterialName(detailModel.getMaterialName());
      pmRawMaterialPrice.setMaterialStandard(detailModel.getMaterialStandard());
      pmRawMaterialPrice.setPrice(detailModel.getPrice());
      pmRawMaterialPrice.setCalStatus("N");
      pmRawMaterialPrice.setUpdatePgmid("pmb03_01");
      pmRawMaterialPriceRepository.save(pmRawMaterialPrice);

    }

    // プロシージャ呼び出し
    SpBaseModel spBaseModel = commonSpRepository.callPMSC0001(siteId, userId);

    // A non-zero procedure status is turned into an exception that carries the procedure's error
    // message, which undoes every row saved above.
    if (spBaseModel.getRnStatus().intValue() != 0) {
      throw new RuntimeException(spBaseModel.getRsErrMsg());
    }
  }

  /**
   * excelファイルテンプレートをダウンロード
   * 
   * @param response reponse
   * @throws IOException 
   */
  public void excelTempleteExport(HttpServletResponse response) throws IOException {
    // The download name is fixed, and the file path has no locale prefix, unlike the path used by
    // export.
    String fileName = "原材料单价导入模板文件.xlsx";
    String filePath = "PMB03_01.xlsx";

    EasyExcelExporterUtils.excelTempleteExport(response,filePath, fileName);
  }
}
