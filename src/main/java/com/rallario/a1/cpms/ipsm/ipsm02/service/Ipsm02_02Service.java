/*
 * Serves the parts price approval screen: it reads one approval's detail, applies an approve or
 * oppose action, and builds the approval application workbook. updateStatus first updates the
 * approval rows by approval number. On oppose it also updates three master tables and calls stored
 * procedure PMSC0015. On task key 99 it saves a finish-process temporary row and calls PMSC0010.
 * It then fetches form data through qyWechatUtils and sends the notice mail on a background
 * thread. printExcel gathers, per supplier and per period range, several history lists from the
 * Excel repository into nested MadeExcelModel objects and hands the map to the template printer.
 */
package com.rallario.a1.cpms.ipsm.ipsm02.service;

import com.a1.solid.plugins.workflow.ibps.model.IbpsApiResponse;
import com.a1.solid.plugins.workflow.ibps.model.IbpsRequestModel;
import com.rallario.a1.cpms.common.entity.MstCode;
import com.rallario.a1.cpms.common.entity.PmFinishApproveProcessTemporary;
import com.rallario.a1.cpms.common.excel.model.ReportFormsModel;
import com.rallario.a1.cpms.common.excel.repository.IExcelDataRepository;
import com.rallario.a1.cpms.common.mail.model.MailSendContentModel;
import com.rallario.a1.cpms.common.mail.service.MailDomainService;
import com.rallario.a1.cpms.common.model.MadeExcelModel;
import com.rallario.a1.cpms.common.model.SpBaseModel;
import com.rallario.a1.cpms.common.repository.ICommonSpRepository;
import com.rallario.a1.cpms.common.repository.IPmFinishApproveProcessTemporaryRepository;
import com.rallario.a1.cpms.common.service.DropDownListService;
import com.rallario.a1.cpms.common.utils.DropdownListUtil;
import com.rallario.a1.cpms.common.utils.ExcelPOIUtils;
import com.rallario.a1.cpms.common.utils.QyWechatUtils;
import com.rallario.a1.cpms.ipsm.ipsm02.model.Ipsm02_02ResultDetailModel;
import com.rallario.a1.cpms.ipsm.ipsm02.model.Ipsm02_02ResultModel;
import com.rallario.a1.cpms.ipsm.ipsm02.repository.IIpsm02_01Repository;
import com.rallario.a1.cpms.ipsm.ipsm02.repository.IIpsm02_02Repository;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringUtils;
import org.dom4j.DocumentException;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 不稅価格承認画面のservice
 */
@Service
@Transactional
public class Ipsm02_02Service {

  /**
   * Supplies every update keyed by approval number that updateStatus performs; the detail read
   * goes through the 02 repository below.
   */
  @Inject
  private IIpsm02_01Repository ipsm02_01RepositoryImpl;

  @Inject
  private IIpsm02_02Repository ipsm02_02RepositoryImpl;

  @Inject
  private IExcelDataRepository excelDataRepository;

  @Inject
  private QyWechatUtils qyWechatUtils;

  @Inject
  private MailDomainService mailDomainService;

  /**
   * Calls the stored procedures; each returns an SpBaseModel whose rnStatus is treated as success
   * only when it is 0, with rsErrMsg used as the exception message otherwise.
   */
  @Inject
  private ICommonSpRepository commonSpRepository;

  @Inject
  private DropdownListUtil dropdownListUtil;

  @Inject
  private DropDownListService dropDownListService;

  /**
   * Receives one row per approval number on task key 99, written before PMSC0010 is called.
   */
  @Inject
  private IPmFinishApproveProcessTemporaryRepository pmFinishApproveProcessTemporaryRepository;

  /**
   * 明細データの取得
   */
  public Ipsm02_02ResultDetailModel getApproval(String sysOwnerCd,
      Ipsm02_02ResultModel model) {

    // Only the header approval number from the request model is used as the key, and the
    // repository result is returned unchanged.
    Ipsm02_02ResultDetailModel dataModel = ipsm02_02RepositoryImpl.getDetailList(sysOwnerCd, model.getHdApproveNo());

    return dataModel;
  }

  /**
   * 更新ボタン押下
   */
  public void updateStatus(Ipsm02_02ResultDetailModel model, String siteId) {
    // 更新処理（承認状態、承認者ユーザ、技術意見）
    ipsm02_01RepositoryImpl.updateCollectByApproveNo(model.getApproveNo(), model.getUserId(), model.getActionName(),
        model.getTaskKey());
    // 反対の場合は品目マスタ、特別品目マスタ、一括処理マスタを更新しストアドを呼び出す
    if (StringUtils.equals(model.getActionName(), "oppose")) {
      // These three updates run before PMSC0015 in the same transaction, so a non-zero status from
      // it rolls them back together with the status update above.
      ipsm02_01RepositoryImpl.updatePmItemmastByApproveNo(model.getApproveNo(), model.getUserId(), siteId);
      ipsm02_01RepositoryImpl.updatePmSpecialItemnoPriceByApproveNo(model.getApproveNo(), model.getUserId(), siteId);
      ipsm02_01RepositoryImpl.updateInitialByApproveNo(model.getApproveNo(), model.getUserId());
      // The stored procedure's status is checked here, like the one for task key 99.
      SpBaseModel opposeSpModel = commonSpRepository.callPMSC0015(siteId, model.getApproveNo(), "2",
          model.getUserId());
      // rnStatus is unboxed here, so a null status would throw NullPointerException instead of
      // carrying the procedure's message.
      if (opposeSpModel.getRnStatus().intValue() != 0) {
        throw new RuntimeException(opposeSpModel.getRsErrMsg());
      }
    }

    // 承認一覧データを終了テーブルに移行
    List<String> approveNoEndList = new ArrayList<>();
    // Holds the single commit author, which the mail service receives as the list of submitters.
    List<String> submitUserId = new ArrayList<>();
    submitUserId.add(model.getCommitAuthor());
    // Only task key 99 writes the finish table and calls PMSC0010; any other task key goes
    // straight on to the notification.
    if (StringUtils.equals(model.getTaskKey(), "99")) {
      approveNoEndList.add(model.getApproveNo());

      PmFinishApproveProcessTemporary pmFinishApproveProcessTemporary = null;
      // The list holds exactly one approval number, so one temporary row is saved, flagged "1" and
      // stamped with this screen's program id.
      for (String approveNo : approveNoEndList) {
        pmFinishApproveProcessTemporary = new PmFinishApproveProcessTemporary();

        pmFinishApproveProcessTemporary.setSiteId(siteId);
        pmFinishApproveProcessTemporary.setApproveNo(approveNo);
        pmFinishApproveProcessTemporary.setProcessFlag("1");
        pmFinishApproveProcessTemporary.setUpdatePgmid("ipsm02_02");

        pmFinishApproveProcessTemporaryRepository.save(pmFinishApproveProcessTemporary);
      }

      // 承認移行テーブルの登録ストアドを呼び出す
      SpBaseModel spBaseModel = commonSpRepository.callPMSC0010(siteId, "1", model.getUserId());

      // Throwing a RuntimeException makes the class-level @Transactional roll back, undoing the
      // temporary row and the earlier status and master updates.
      if (spBaseModel.getRnStatus().intValue() != 0) {

        throw new RuntimeException(spBaseModel.getRsErrMsg());
      }
    }

    // メル送信内容
    List<MailSendContentModel> sendContentList = new ArrayList<>();
    MailSendContentModel mailSendContentModel = new MailSendContentModel();
    mailSendContentModel.setSupplier(model.getSupplier());
    mailSendContentModel.setSupplierName(model.getSupplierName());
    mailSendContentModel.setPurchaseUserId(model.getUserId());
    mailSendContentModel.setPurchaseUserName(model.getUserName());
    // intValue() needs itemPoints to be non-null; otherwise NullPointerException is thrown and the
    // updates made so far roll back before any mail is queued.
    mailSendContentModel.setItemPoints(model.getItemPoints().intValue());
    mailSendContentModel.setOpinion(model.getOpinion());
    mailSendContentModel.setApproveNo(model.getApproveNo());
    mailSendContentModel.setCommitAuthor(model.getCommitAuthor());
    sendContentList.add(mailSendContentModel);

    // 通知を再度取得する為のキー情報をセット
    IbpsRequestModel newIbpsModel = new IbpsRequestModel();
    newIbpsModel.setBusinessKey(model.getApproveNo());
    // Approve flag 1, 2 or 3 selects the workflow form id; any other value leaves formId unset,
    // and the lookup is made with the business key alone.
    if (StringUtils.equals(model.getApproveFlag(), "1")) {
      newIbpsModel.setFormId("componentPriceNew");
    } else if (StringUtils.equals(model.getApproveFlag(), "2")) {
      newIbpsModel.setFormId("componentPriceStiff");
    } else if (StringUtils.equals(model.getApproveFlag(), "3")) {
      newIbpsModel.setFormId("componentPriceAmong");
    }
    // Runs synchronously, so the form data is fetched before the mail task starts, and the lambda
    // captures the response.
    IbpsApiResponse response = qyWechatUtils.getFormData(newIbpsModel);

    // メール送信
    CompletableFuture.runAsync(() -> {
      mailDomainService.partPriceApprovalNotice(sendContentList, response, siteId, model.getActionName(),
          submitUserId);

      try {
        // The one-second pause runs on the background thread after the mail call, so it never
        // delays the caller.
        TimeUnit.SECONDS.sleep(1);

      } catch (InterruptedException e) {
        // Restores the interrupt flag so the pool thread's interrupted state is not lost.
        Thread.currentThread().interrupt();
      }
    });
  }

  /**
   * 承認申請書出力ボタン押下
   *
   * @param response
   * @param resultModel
   * @throws IOException
   * @throws DocumentException
   */
  public void printExcel(HttpServletResponse response, Ipsm02_02ResultModel resultModel)
      throws IOException, DocumentException {

    String siteId = resultModel.getSiteId();
    // 業者コードと承認番号をセット
    Map<String, String> supplierMap = new HashMap<>();
    // The request carries one supplier and its approval number, so the supplier loop below runs
    // once.
    supplierMap.put(resultModel.getSupplier(), resultModel.getHdApproveNo());

    // 帳票データを設定
    Map<String, List<MadeExcelModel>> madeExcelMap = new HashMap<>();

    // 価格期間タイプを取得
    Map<String, String> periodTypeMap = dropdownListUtil.getDropDownList(siteId, "PERIOD_TYPE");
    // 業者
    Set<String> supplierSet = supplierMap.keySet();
    // 特採設定（マスタから取得、千単位の時、小数点以下の表示）
    List<MstCode> specialSupplierList = dropDownListService.getDropDownList(siteId, "PRICE_DISPLAY_DIGIT");
    for (String supplier : supplierSet) {
      int specialNum = 0;
      // Searches the PRICE_DISPLAY_DIGIT codes for one whose codeData1 equals the supplier.
      // Because the bound is size()-1, specialNum ends on the last entry when nothing matches:
      // with three codes and no match it ends at 2. An empty code list makes get(0) below throw
      // IndexOutOfBoundsException.
      for (specialNum = 0; specialNum < specialSupplierList.size() - 1; specialNum++) {

        if (StringUtils.equals(specialSupplierList.get(specialNum).getCodeData1(), supplier)) {
          break;
        }
      }

      // 帳票model
      MadeExcelModel madeExcelModel = new MadeExcelModel();
      // シートデータ一覧
      List<MadeExcelModel> sheetExcelModelList = new ArrayList<>();

      String approveNo = supplierMap.get(supplier);
      // サプライヤー名を取得
      String supplierName = excelDataRepository.getNameBySupplier(siteId, supplier);

      // 該当有効期間の期間期間情報を取得（二表法：一次二次、重なりは最大で
      // 各期間のデータ範囲を抽出条件とし、各種データを取得
      List<ReportFormsModel> dateInfoList = excelDataRepository.getDateRangeMost(siteId, supplier, approveNo);
      // 表の個数分のデータを取得
      for (ReportFormsModel dateInfo : dateInfoList) {
        // One sheet model is built per period range from getDateRangeMost, and an empty range list
        // yields no period sheets. The other-change column count is floored at 3, so 2 becomes 3
        // while 5 stays 5.
        MadeExcelModel sheetExcelModel = new MadeExcelModel();
        // 現状履歴部分の開始月
        String minEffectMonth = dateInfo.getMinEffectMonth();
        // 現状履歴部分の最終月
        String maxEffectMonth = dateInfo.getMaxEffectMonth();
        // 部品課盧演情報の開始期間
        String minCalSectionNo = dateInfo.getMinCalSectionNo();
        // 部品課盧演情報の最終期間
        String maxCalSectionNo = dateInfo.getMaxCalSectionNo();
        // 期間タイプ
        String periodType = dateInfo.getPeriodType();

        // 各セル日付データを取得
        List<ReportFormsModel> dateRangeList = excelDataRepository.getDateRange(siteId, minCalSectionNo,
            maxCalSectionNo, periodType);
        // 品目分のデータを取得パート
        List<MadeExcelModel> mainMadeExcelModelList = excelDataRepository.getMainInfoHis(siteId, approveNo, periodType);
        // その他の変動情報を取得
        List<MadeExcelModel> otherChangesList = excelDataRepository.getOtherChangesHis(siteId, approveNo, periodType);
        // 材質の変動情報を取得
        List<MadeExcelModel> materialChangesList = excelDataRepository.getMaterialChangesHis(siteId, approveNo,
            periodType);
        // その他の総合計情報を取得
        List<MadeExcelModel> otherSumList = excelDataRepository.getOtherSumHis(siteId, approveNo, periodType);
        // 部品原価見積表のデータを取得
        List<MadeExcelModel> otherYellowInfoList = excelDataRepository.getOtherYellowInfo(siteId, supplier,
            approveNo, periodType);
        // その他の変動項目の最大数を取得
        int maxOtherLength = excelDataRepository.getMaxOtherLength(siteId, minEffectMonth, maxEffectMonth,
            supplier, periodType);

        // 帳票データを設定
        // （可変で、その他の変動項目の最大数）
        sheetExcelModel.setMaxOtherLength(maxOtherLength > 3 ? maxOtherLength : 3);
        // 期間タイプ
        sheetExcelModel.setPeriodType(periodTypeMap.get(periodType));
        // 部品課盧演情報一覧（現状履歴の開始期間から終了期間まで)
        sheetExcelModel.setDateRangeList(dateRangeList);
        // 品目分のデータ一覧
        sheetExcelModel.setMainMadeExcelModelList(mainMadeExcelModelList);
        // その他の変動一覧
        sheetExcelModel.setOtherChangesList(otherChangesList);
        // 材質の変動一覧
        sheetExcelModel.setMaterialChangesList(materialChangesList);
        // その他の総合計一覧
        sheetExcelModel.setOtherSumList(otherSumList);
        // 部品原価見積表
        sheetExcelModel.setOtherYellowInfoList(otherYellowInfoList);
        // シートごとのデータを追加
        sheetExcelModelList.add(sheetExcelModel);

      }
      // 業者以外情報の取得
      List<MadeExcelModel> ohterModelList = excelDataRepository.getOtherInfoHis(siteId, approveNo);
      // Period type codes are replaced in place by their display names from PERIOD_TYPE, and a
      // code with no entry becomes null.
      for (MadeExcelModel ohterModel : ohterModelList) {

        ohterModel.setPeriodType(periodTypeMap.get(ohterModel.getPeriodType()));
      }

      madeExcelModel.setSupplierName(supplierName);
      madeExcelModel.setSheetMadeExcelModelList(sheetExcelModelList);
      madeExcelModel.setOhterModelList(ohterModelList);
      // specialNum is the index left by the search loop, either the matched entry or the last one.
      madeExcelModel.setSpecialSupplier(specialSupplierList.get(specialNum).getCodeData1());
      madeExcelModel.setSpecialNumber(specialSupplierList.get(specialNum).getCodeData2());
      madeExcelModel.setApproveNo("");
      List<MadeExcelModel> madeExcelList = new ArrayList<>();
      madeExcelList.add(madeExcelModel);
      // Each supplier maps to a one-element list, and the template printer writes the workbook to
      // the HTTP response.
      madeExcelMap.put(supplier, madeExcelList);
    }
    // Excel帳票出力
    ExcelPOIUtils.printQualityCertBaseByTemplate(response, madeExcelMap);
  }

}
