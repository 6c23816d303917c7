/*
 * Backs the special-pricing maintenance screen: it lists special item prices for a site, deletes
 * selected rows together with their material price rows, validates one row before saving and
 * builds Excel downloads. Every public method runs in a class-level Spring transaction.
 * BusinessException is thrown without a throws clause, so it is unchecked, and Spring rolls the
 * whole call back on it as on the RuntimeException raised when a stored procedure fails. Both
 * delete paths end with a single PMSC0007 call after all row work, and a stored-procedure result
 * counts as success only when rnStatus is zero. checkData gathers every failed check into one
 * pipe-separated message instead of stopping at the first.
 */
package com.rallario.a1.cpms.psc.psc01.service;

import com.a1.solid.base.io.download.DownloadResponse;
import com.a1.solid.report.jxls.ExcelFileExporter;
import com.rallario.a1.cpms.common.exception.BusinessException;
import com.rallario.a1.cpms.common.message.MesMessageFactory;
import com.rallario.a1.cpms.common.model.SpBaseModel;
import com.rallario.a1.cpms.common.repository.ICommonSpRepository;
import com.rallario.a1.cpms.common.repository.IPmItemmastRepository;
import com.rallario.a1.cpms.common.repository.IPmMaterialSpecialPriceRepository;
import com.rallario.a1.cpms.common.utils.DateUtils;
import com.rallario.a1.cpms.common.utils.DropdownListUtil;
import com.rallario.a1.cpms.common.utils.EasyExcelExporterUtils;
import com.rallario.a1.cpms.common.utils.MapBuilder;
import com.rallario.a1.cpms.psc.psc01.model.Psc01_01ResultDetailModel;
import com.rallario.a1.cpms.psc.psc01.model.Psc01_01ResultModel;
import com.rallario.a1.cpms.psc.psc01.repository.IPsc01_01Repository;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.inject.Inject;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional
public class Psc01_01Service {

  /**
   * Screen repository used for listing, existence checks, month lookups and special-detail
   * deletion; the other injected repositories cover item master lookups, stored-procedure calls
   * and material special prices.
   */
  @Inject
  private IPsc01_01Repository psc01_01RepositoryImpl;

  @Inject
  private IPmItemmastRepository pmItemmastRepository;

  @Inject
  private ICommonSpRepository commonSpRepository;

  @Inject
  private ExcelFileExporter xlsExporter;

  @Inject
  private DropdownListUtil dropdownListUtil;

  @Inject
  private IPmMaterialSpecialPriceRepository pmMaterialSpecialPriceRepository;

  /**
   * 获取detailList.
   *
   * @param model 查询列表
   * @return list结果
   */
  public List<Psc01_01ResultDetailModel> getDetailList(Psc01_01ResultModel model,
      String siteId) {
    // Passes the model's search fields to the repository in this order; the site comes from the
    // caller, not the model. export reuses this method, so the download reflects the same search
    // as the screen.
    return psc01_01RepositoryImpl.getDetailList(siteId, model.getItemno(),
                                                model.getSupplier(), model.getEffectMonthFrom(),
                                                model.getEffectMonthTo(), model.getAdmitFlg());
  }

  /**
   * 删除.
   *
   * @param model model
   * @param siteId siteID
   * @param userId 用户Id
   */
  public void getOnDelete(Psc01_01ResultModel model, String siteId, String userId) {
    // Rows chosen on screen; each carries the keys for its price row and for its material rows.
    List<Psc01_01ResultDetailModel> resultDetailModelList = model.getResult();
    String maxEffectMonth = null;
    SpBaseModel spBaseModel = new SpBaseModel();
    // 当DB数据存在且DB的EffectMonth≠页面的ExpireMonth的时候，抛出信息
    for (Psc01_01ResultDetailModel detailModel : resultDetailModelList) {
      // All rows are validated in this first pass before any delete is issued, so one bad row
      // stops the call with nothing removed. A row fails when the repository returns a month for
      // its item, supplier and effect month that differs from the row's expire month; a null
      // result lets the row through.
      maxEffectMonth = psc01_01RepositoryImpl.maxEffectMonth(
              siteId, detailModel.getItemno(), detailModel.getSupplier(), detailModel.getEffectMonth());
      if (maxEffectMonth != null && !maxEffectMonth.equals(detailModel.getExpireMonth())) {
        throw new BusinessException("M.E.000047");
      }
    }
    for (Psc01_01ResultDetailModel detailModel : resultDetailModelList) {

      // Material rows are removed first, by the row's special item id, and then the price row
      // itself, matched on site, item, supplier, both months and lot number.
      pmMaterialSpecialPriceRepository
              .deleteBySpecialItemnoDbid(detailModel.getSpecialItemnoDbid());
      // 把pm_special_itemno_price表中对应的row删除
      psc01_01RepositoryImpl.deleteSpecialDetail(siteId, detailModel.getItemno(),
                                                 detailModel.getSupplier(),
                                                 detailModel.getEffectMonth(),
                                                 detailModel.getExpireMonth(),
                                                 detailModel.getMakeLotNo());
      // 执行DB功能 PMSC0003
      spBaseModel = commonSpRepository.callPMSC0003(siteId, detailModel.getItemno(),
                                                    detailModel.getSupplier(), "",
                                                    detailModel.getMakeLotNo(), "S", userId);
      // A non-zero rnStatus from PMSC0003 aborts with the procedure's own message, and because the
      // exception is unchecked, every deletion already made in this transaction is rolled back.
      if (spBaseModel.getRnStatus().intValue() != 0) {
        throw new RuntimeException(spBaseModel.getRsErrMsg());
      }
    }

    // 执行DB功能 PMSC0007
    SpBaseModel spBaseModel07 = commonSpRepository.callPMSC0007(siteId, "S", "1", userId);
    // PMSC0007 runs once, after every row, with the same arguments used by getOnDeleteMaterial and
    // Psc01_02Service; a non-zero status rolls back all the deletions.
    if (spBaseModel07.getRnStatus().intValue() != 0) {
      throw new RuntimeException(spBaseModel07.getRsErrMsg());
    }

  }

  /**
   * 材料维护删除.
   * 
   * @param model model
   * @param siteId siteId
   * @param userId userId.
   */
  public void getOnDeleteMaterial(Psc01_01ResultModel model, String siteId, String userId) {
    // Removes only material rows and leaves the price rows and PMSC0003 untouched, unlike
    // getOnDelete; an empty list still reaches the PMSC0007 call.
    List<Psc01_01ResultDetailModel> resultDetailModelList = model.getResult();
    for (Psc01_01ResultDetailModel detailModel : resultDetailModelList) {
      pmMaterialSpecialPriceRepository
              .deleteBySpecialItemnoDbid(detailModel.getSpecialItemnoDbid());
    }
    // 执行DB功能 PMSC0007
    SpBaseModel spBaseModel07 = commonSpRepository.callPMSC0007(siteId, "S", "1", userId);
    if (spBaseModel07.getRnStatus().intValue() != 0) {
      throw new RuntimeException(spBaseModel07.getRsErrMsg());
    }

  }

  /**
   * Builds the Excel download of the current search result. Rows are numbered from 1 in list
   * order, and both flag columns have their codes replaced by the display text from the site's
   * YES_FLAG list. The template is chosen by language, so an English locale gives
   * en//PSC01_01.xlsx. The file name is the fixed prefix, an underscore, today's date from
   * DateUtils and .xlsx.
   */
  public DownloadResponse export(Psc01_01ResultModel model, String siteId, Locale userLocale) {
    String templateFileName = "";
    String preName = "";
    int rowNo = 1;
    // ## create parameter map
    final Map<String, Object> parameters = new MapBuilder<String, Object>().build();
    // ## get table data
    List<Psc01_01ResultDetailModel> resultDetailModelList = getDetailList(model, siteId);
    Map<String, String> calFlag = dropdownListUtil.getDropDownList(siteId, "YES_FLAG");
    Map<String, String> admitFlg = dropdownListUtil.getDropDownList(siteId, "YES_FLAG");
    for (Psc01_01ResultDetailModel detailModel : resultDetailModelList) {
      detailModel.setRowNo(rowNo++);
      detailModel.setCalFlag(calFlag.get(detailModel.getCalFlag()));
      detailModel.setAdmitFlg(admitFlg.get(detailModel.getAdmitFlg()));
    }
    parameters.put("tableDataList", resultDetailModelList);
    // ## get export file name
    preName = "特殊定价维护";
    // ## excel templete file
    templateFileName = String.format("%s%s%s", userLocale.getLanguage(), "//", "PSC01_01.xlsx");
    // ## download View file
    String downloadFileName = String.format("%s%s%s%s", preName, "_", DateUtils.nowDateYYYYMMDD(),
                                            ".xlsx");
    return xlsExporter.generate(templateFileName, null, downloadFileName, userLocale, parameters);
  }

  /**
   * check.Data
   * 
   * 
   * @param siteId siteId.
   * @param model model.
   * @param itemKeyList itemKeyList
   * @return msg.
   */
  public String checkData(String siteId, Psc01_01ResultDetailModel model,
      List<String> itemKeyList) {
    // SAVE按下时候的check
    String msg = null;
    // Each failed check appends its message followed by a pipe, so the caller receives every
    // problem at once; the final pipe is cut off before returning.
    StringBuilder msgBuilder = new StringBuilder();
    // periodFlag is derived here rather than taken from input: any non-blank raw-material value
    // means Y. The flag later decides whether the material cost and material combination checks
    // run, and the change stays on the caller's model.
    if (StringUtils.isNotBlank(model.getTrackRawMaterial())) {
      model.setPeriodFlag("Y");
    } else {
      model.setPeriodFlag("N");
    }
    if (pmItemmastRepository.findBySiteIdAndItemnoAndSupplier(siteId, model.getItemno(),
                                                              model.getSupplier()) == null) {
      msg = MesMessageFactory.getZhMesMessage("M.E.000038", model.getItemno(), model.getSupplier());
      msgBuilder.append(msg).append("|");
    }

    // 检查有效期时间
    if (model.getEffectMonth().isEmpty()) {
      msg = MesMessageFactory.getZhMesMessage("M.E.000044",
                                              MesMessageFactory.getZhMesMessage("label.effectMonth"));
      msgBuilder.append(msg).append("|");
    } else {

      if (DateUtils.checkFormatYYYYMM(model.getEffectMonth()) == null) {
        msg = MesMessageFactory.getZhMesMessage("M.E.000033",
                                                MesMessageFactory.getZhMesMessage("label.effectMonth"));
        msgBuilder.append(msg).append("|");
      }
      // The month is replaced by its normalised form, or by null when the format check fails. A
      // null month skips the validity check below and the range and repository checks later on, so
      // a malformed month produces only the format message.
      model.setEffectMonth(DateUtils.checkFormatYYYYMM(model.getEffectMonth()));
      if (model.getEffectMonth() != null && !DateUtils.isValidMonth(model.getEffectMonth())) {
        msg = MesMessageFactory.getZhMesMessage("M.E.000013",
                                                MesMessageFactory.getZhMesMessage("label.effectMonth"));
        msgBuilder.append(msg).append("|");
      }
    }

    if (model.getExpireMonth().isEmpty()) {
      msg = MesMessageFactory.getZhMesMessage("M.E.000044",
                                              MesMessageFactory.getZhMesMessage("label.expireMonth"));
      msgBuilder.append(msg).append("|");
    } else {

      if (DateUtils.checkFormatYYYYMM(model.getExpireMonth()) == null) {
        msg = MesMessageFactory.getZhMesMessage("M.E.000033",
                                                MesMessageFactory.getZhMesMessage("label.expireMonth"));
        msgBuilder.append(msg).append("|");
      }
      // Same normalisation for the expire month; a null result skips the validity and ordering
      // checks that need it.
      model.setExpireMonth(DateUtils.checkFormatYYYYMM(model.getExpireMonth()));
      if (model.getExpireMonth() != null && !DateUtils.isValidMonth(model.getExpireMonth())) {
        msg = MesMessageFactory.getZhMesMessage("M.E.000013",
                                                MesMessageFactory.getZhMesMessage("label.expireMonth"));
        msgBuilder.append(msg).append("|");

      }
    }

    // 检查有效期时间为空时，留待下个步骤mesage提示
    // 当EffectMonth > ExpireMonth的时候，抛出信息
    if (model.getEffectMonth() != null && model.getExpireMonth() != null) {
      if (!model.getEffectMonth().isEmpty() && !model.getExpireMonth().isEmpty()) {
        // Months are compared as numbers after the slashes are removed. For example, 2023/11
        // against 2023/09 gives 202311 > 202309, so the ordering message is added; equal months
        // pass.
        if (Integer.valueOf(model.getEffectMonth().replaceAll("/", "")) > Integer
            .valueOf(model.getExpireMonth().replaceAll("/", ""))) {
          msg = MesMessageFactory.getZhMesMessage("M.E.000014",
                                                  MesMessageFactory
                                                      .getZhMesMessage("label.effectMonth"),
                                                  MesMessageFactory
                                                      .getZhMesMessage("label.expireMonth"));
          msgBuilder.append(msg).append("|");
        }
      }
    }
    // 检查上个月的承认数据是否存在
    if (!(model.getEffectMonth() == null) && !model.getEffectMonth().isEmpty()) {
      // The approval lookup uses the month before the effect month, as returned by
      // DateUtils.lastMonth.
      if (!psc01_01RepositoryImpl.checkApprovalDataExist(
              siteId, model.getItemno(), model.getSupplier(),
                                                         DateUtils.lastMonth(
                                                                 model.getEffectMonth()))) {
        msg = MesMessageFactory.getZhMesMessage("M.E.000012");
        msgBuilder.append(msg).append("|");
      }
      // 查询结果（maxEffectMonth）≠页面的EffectMonth时，抛出信息
      String maxEffectMonth = psc01_01RepositoryImpl.checkMaxEffectMonth(
              siteId, model.getItemno(), model.getSupplier(), model.getEffectMonth());
      // A null result from the repository is accepted; only a different month is reported, and
      // that month is placed in the message.
      if (maxEffectMonth != null && !maxEffectMonth.equals(model.getEffectMonth())) {
        msg = MesMessageFactory.getZhMesMessage("M.E.000045", maxEffectMonth);
        msgBuilder.append(msg).append("|");
      }
      // 当pm_special_itemno_price表中数据已经存在的时候，抛出信息

      if (psc01_01RepositoryImpl
              .pmSpecialItemnoPriceExist(siteId, model.getItemno(),
                                         model.getSupplier(), model.getEffectMonth())) {
        msg = MesMessageFactory.getZhMesMessage("M.E.000028");
        msgBuilder.append(msg).append("|");
      }

    }

    // materialCost为null或小于0时报错
    if (StringUtils.equals("Y", model.getPeriodFlag())) {
      // These cost checks run only when periodFlag is Y. A null cost and a negative cost get
      // separate messages, and zero is allowed.
      if (model.getMaterialCost() == null) {
        msg = MesMessageFactory.getZhMesMessage("M.E.000018",
                                                MesMessageFactory.getZhMesMessage("label.materialCost"));
        msgBuilder.append(msg).append("|");
      } else if (model.getMaterialCost().compareTo(BigDecimal.ZERO) < 0) {
        msg = MesMessageFactory.getZhMesMessage("M.E.000036",
                                                MesMessageFactory.getZhMesMessage("label.materialCost"));
        msgBuilder.append(msg).append("|");
      }

    }
    // 当材料履历period_flag='Y'的时候，检查材料组合存在与否，查不到数据的时候抛出信息
    if (StringUtils.equals("Y", model.getPeriodFlag())
        && !psc01_01RepositoryImpl.checkItemnoAndMaterialExist(
                siteId, model.getItemno(),
                                                               model.getSupplier(),
                                                               model.getMaterialClass(),
                                                               model.getMaterialQuality(),
                                                               model
                                                                   .getMaterialStandard(),
                                                               model.getTrackRawMaterial(),
                                                               model.getEffectMonth(),
                                                               model.getExpireMonth())) {
      msg = MesMessageFactory.getZhMesMessage("M.E.000060");
      msgBuilder.append(msg).append("|");
    }

    // otherCost是null的情况下写0
    if (model.getOtherCost() == null) {
      model.setOtherCost(BigDecimal.ZERO);
    }
    // itemPrice为null或<=0的时候，抛出信息
    if (model.getItemPrice() == null) {
      msg = MesMessageFactory.getZhMesMessage("M.E.000018",
                                              MesMessageFactory.getZhMesMessage("label.itemPrice"));
      msgBuilder.append(msg).append("|");
    } else if (model.getItemPrice().compareTo(BigDecimal.ZERO) <= 0) {
      msg = MesMessageFactory.getZhMesMessage("M.E.000019",
                                              MesMessageFactory.getZhMesMessage("label.itemPrice"));
      msgBuilder.append(msg).append("|");
    }
    // 检查计算方法是否存在
    if (!psc01_01RepositoryImpl.checkCalMethodExist(siteId, model.getItemno(), model.getSupplier())) {
      msg = MesMessageFactory.getZhMesMessage("M.E.000022", model.getItemno());
      msgBuilder.append(msg).append("|");
    }
    // With no failures the method returns null rather than an empty string; otherwise the trailing
    // pipe is dropped, so A|B| becomes A|B.
    msg = msgBuilder.toString();
    if (msg.isEmpty()) {
      return null;
    }
    msg = msg.substring(0, msg.length() - 1);
    return msg;

  }

  /**
   * 导出excel文件模板.
   *
   * @param response HttpServletResponse response
   * @throws IOException IO异常
   */
  public void excelTempleteExport(HttpServletResponse response) throws IOException {
    // Sends the PSC01_01.xlsx template as a blank download under a fixed file name, with no
    // locale-based template choice, unlike export.
    String fileName = "特殊定价维护模板文件.xlsx";
    String filePath = "PSC01_01.xlsx";
    EasyExcelExporterUtils.excelTempleteExport(response, filePath, fileName);
  }

}
