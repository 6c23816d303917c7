/*
 * Serves approval searches, their Excel export and a multi-sheet print. getDetailList picks the
 * approval numbers to query, and export formats the resulting rows like the other exports.
 * printExcel works on rows already held in the model: it groups approval numbers by supplier and
 * builds sheet data for each supplier and distinct approval number from IExcelDataRepository. It
 * then hands a supplier-keyed map to ExcelPOIUtils, which writes to the response. @Transactional
 * makes each public method run in a Spring transaction.
 */
package com.rallario.a1.cpms.psr.psr12.service;

import com.a1.solid.base.io.download.DownloadResponse;
import com.a1.solid.report.jxls.ExcelFileExporter;
import com.rallario.a1.cpms.common.entity.MstCode;
import com.rallario.a1.cpms.common.excel.model.ReportFormsModel;
import com.rallario.a1.cpms.common.excel.repository.IExcelDataRepository;
import com.rallario.a1.cpms.common.model.MadeExcelModel;
import com.rallario.a1.cpms.common.service.DropDownListService;
import com.rallario.a1.cpms.common.utils.DateUtils;
import com.rallario.a1.cpms.common.utils.DropdownListUtil;
import com.rallario.a1.cpms.common.utils.ExcelPOIUtils;
import com.rallario.a1.cpms.common.utils.MapBuilder;
import com.rallario.a1.cpms.psr.psr12.model.Psr12_03ResultDetailModel;
import com.rallario.a1.cpms.psr.psr12.model.Psr12_03ResultModel;
import com.rallario.a1.cpms.psr.psr12.repository.IPsr12_03Repository;

import java.io.IOException;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import javax.inject.Inject;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringUtils;
import org.dom4j.DocumentException;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional
public class Psr12_03Service {
  @Inject
  private IPsr12_03Repository psr12_03RepositoryImpl;

  @Inject
  private ExcelFileExporter xlsExporter;

  @Inject
  private DropdownListUtil dropdownListUtil;
  
  @Inject
  private DropDownListService dropDownListService;
  
  @Inject
  private IExcelDataRepository excelDataRepository;

  /**
   * A contract number that is null, empty or whitespace means the search uses only the model's
   * single approval number. Otherwise it uses every number stored for the contract, a list that
   * may be empty or contain repeats.
   */
  public List<Psr12_03ResultDetailModel> getDetailList(Psr12_03ResultModel model, String isGmApprover, String userId) {
    List<String> approveNoList = new ArrayList<>();
    if(StringUtils.isBlank(model.getContractNo())) {
      approveNoList.add(model.getApproveNo());
    } else {
      approveNoList = psr12_03RepositoryImpl.getApproverListByContractNo(model.getContractNo());
    }
    List<Psr12_03ResultDetailModel> searchList = psr12_03RepositoryImpl.getDetailList(model, isGmApprover, userId, approveNoList);
    return searchList;
  }

  public DownloadResponse export(Psr12_03ResultModel model, String siteId, Locale userLocale, String isGmApprover, String userId) {

    String templateFileName = "";
    String preName = "";
    int rowNo = 1;

    // Excel模板参数
    Map<String, Object> parameters = new MapBuilder<String, Object>().build();
    // 查询审批信息
    model.setSiteId(siteId);
    List<Psr12_03ResultDetailModel> resultDetailModelList = getDetailList(model, isGmApprover, userId);

    // 审批状态
    Map<String, String> approveStatusMap = dropdownListUtil.getDropDownList(siteId, "APPROVE_STATUS");

    DateTimeFormatter dateTimeFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    // 赋值
    for (Psr12_03ResultDetailModel detailModel : resultDetailModelList) {
      detailModel.setRowNo(rowNo++);
      // A status code absent from APPROVE_STATUS becomes null. A null commit time leaves its
      // display string unset.
      detailModel.setApproveStatus(approveStatusMap.get(detailModel.getApproveStatus()));
      if (detailModel.getCommitDatetime() != null) {
        detailModel.setCommitDatetimeDown(dateTimeFormatter.format(detailModel.getCommitDatetime()));
      }
    }
    // 模板参数赋值
    parameters.put("tableDataList", resultDetailModelList);
    // 设置下载文件名
    preName = "部品价格审批";
    // 设置模板名
    templateFileName = userLocale.getLanguage() + "//" + "PSM02_01.xlsx";
    String downloadFileName = String.format("%s%s%s", preName, DateUtils.nowDateYYYYMMDD(), ".xlsx");
    // The template path is the language code plus "//PSM02_01.xlsx"; the file name is the title,
    // the date and ".xlsx".
    return xlsExporter.generate(templateFileName, null, downloadFileName, userLocale, parameters);
  }

  /**
   * Rows come from model.getResult(), not a new query, and siteId must already be set on the model
   * for every repository lookup below.
   */
  public void printExcel(HttpServletResponse response, Psr12_03ResultModel model) throws IOException, DocumentException {

    List<Psr12_03ResultDetailModel> dataList = model.getResult();
    String siteId = model.getSiteId();

    // 合并同一个供应商的品质保证协议书（基本）
    // 供应商-品质保证协议书（基本）
    Map<String, List<String>> supplierListMap = new HashMap<>();
    for (Psr12_03ResultDetailModel detail : dataList) {

      // This step collects approval numbers per supplier in arrival order and keeps duplicates;
      // they are removed later, per supplier.
      if (supplierListMap.containsKey(detail.getSupplier())) {
        List<String> ApproveNoList = supplierListMap.get(detail.getSupplier());
        ApproveNoList.add(detail.getApproveNo());
        supplierListMap.put(detail.getSupplier(), ApproveNoList);
      } else {
        List<String> ApproveNoList = new ArrayList<>();
        ApproveNoList.add(detail.getApproveNo());
        supplierListMap.put(detail.getSupplier(), ApproveNoList);
      }
    }

    // 拼接信息
    // （供应商-工作表名称工作表信息）Map集合
    Map<String, List<MadeExcelModel>> madeExcelMap = new HashMap<>();
    // Suppliers are visited in HashMap key order, not in the order of the input rows.
    Set<String> supplierSet = supplierListMap.keySet();
    // 价格显示位数需特殊处理的供应商
    List<MstCode> specialSupplierList = dropDownListService.getDropDownList(siteId, "PRICE_DISPLAY_DIGIT");
    int specialNum = 0;
    for (String supplier : supplierSet) {
      // 未找到时停在最后一项
      specialNum = 0;
      // This is a linear search that stops at a match or at the last index. For example, with
      // three entries and no match, the loop exits at index 2, so the last entry is used. With an
      // empty list the loop never runs.
      while(specialNum < specialSupplierList.size() -1 ) {
        if(StringUtils.equals(specialSupplierList.get(specialNum).getCodeData1(), supplier)) {
          break;
        }
        specialNum ++;
      }
      List<String> ApproveNoList = supplierListMap.get(supplier);
      // remove重复的元素
      Set<String> uniqueSet = new HashSet<String>(ApproveNoList);
      ApproveNoList = new ArrayList<String>(uniqueSet);
      
      // 同一供应商可能存在多个审批单号
      for (String approveNo : ApproveNoList) {
        MadeExcelModel madeExcelModel = new MadeExcelModel();
        List<MadeExcelModel> sheetExcelModelList = new ArrayList<>();
        // 供应商名称
        String supplierName = excelDataRepository.getNameBySupplier(siteId, supplier);
        // 合同结算周期
        Map<String, String> periodTypeMap = dropdownListUtil.getDropDownList(siteId, "PERIOD_TYPE");

        // 多个日期的SheetName
        List<ReportFormsModel> dateInfoList = excelDataRepository.getDateRangeMostDel(siteId, supplier, approveNo);
        // 循环生成多个日期的SheetName的对应值
        for (ReportFormsModel dateInfo : dateInfoList) {
          MadeExcelModel sheetExcelModel = new MadeExcelModel();

          String minEffectMonth = dateInfo.getMinEffectMonth();
          String maxEffectMonth = dateInfo.getMaxEffectMonth();
          String minCalSectionNo = dateInfo.getMinCalSectionNo();
          String maxCalSectionNo = dateInfo.getMaxCalSectionNo();
          String periodType = dateInfo.getPeriodType();

          List<ReportFormsModel> dateRangeList = excelDataRepository.getDateRange(siteId, minCalSectionNo, maxCalSectionNo, periodType);
          // 主信息
          List<MadeExcelModel> mainMadeExcelModelList = excelDataRepository.getMainInfoDelHis(siteId, approveNo, periodType);
          // 其他变更点
          List<MadeExcelModel> otherChangesList = excelDataRepository.getOtherChangesDelHis(siteId, approveNo, periodType);
          // 材料变更点
          List<MadeExcelModel> materialChangesList = excelDataRepository.getMaterialChangesDelHis(siteId, approveNo, periodType);
          // 其他变更点合计
          List<MadeExcelModel> otherSumList = excelDataRepository.getOtherSumDelHis(siteId, approveNo, periodType);
          // 合同期间黄色显示框
          List<MadeExcelModel> otherYellowInfoList = excelDataRepository.getOtherYellowInfo(siteId, supplier, approveNo, periodType);
          // 获取后面其他更改点的最大长度
          int maxOtherLength = excelDataRepository.getMaxOtherLength(siteId, minEffectMonth, maxEffectMonth, supplier, periodType);

          // The other-change width is floored at 3: a length of 1 becomes 3, while 5 stays 5.
          sheetExcelModel.setMaxOtherLength(maxOtherLength > 3 ? maxOtherLength : 3);
          sheetExcelModel.setPeriodType(periodTypeMap.get(periodType));
          sheetExcelModel.setDateRangeList(dateRangeList);
          sheetExcelModel.setMainMadeExcelModelList(mainMadeExcelModelList);
          sheetExcelModel.setOtherChangesList(otherChangesList);
          sheetExcelModel.setMaterialChangesList(materialChangesList);
          sheetExcelModel.setOtherSumList(otherSumList);
          sheetExcelModel.setOtherYellowInfoList(otherYellowInfoList);
          sheetExcelModelList.add(sheetExcelModel);
        }

        List<MadeExcelModel> ohterModelList = excelDataRepository.getOtherInfoDelHis(siteId, approveNo);
        for(MadeExcelModel ohterModel : ohterModelList) {
          // The codes are replaced in place with PERIOD_TYPE labels, so ohterModelList carries
          // labels, not codes.
          ohterModel.setPeriodType(periodTypeMap.get(ohterModel.getPeriodType()));
        }

        // 供应商名称
        madeExcelModel.setSupplierName(supplierName);
        madeExcelModel.setSheetMadeExcelModelList(sheetExcelModelList);
        madeExcelModel.setOhterModelList(ohterModelList);
        //是否在特殊处理供应商中
        madeExcelModel.setSpecialSupplier(specialSupplierList.get(specialNum).getCodeData1());
        //特殊处理的供应商的单位数
        madeExcelModel.setSpecialNumber(specialSupplierList.get(specialNum).getCodeData2());
        //审批单号
        madeExcelModel.setApproveNo(approveNo);
        
        // Each supplier gets one MadeExcelModel per distinct approval number, appended to its
        // list.
        if (madeExcelMap.containsKey(supplier)) {
          List<MadeExcelModel> madeExcelList = madeExcelMap.get(supplier);
          madeExcelList.add(madeExcelModel);
          madeExcelMap.put(supplier, madeExcelList);
        } else {
          List<MadeExcelModel> madeExcelList = new ArrayList<>();
          madeExcelList.add(madeExcelModel);
          madeExcelMap.put(supplier, madeExcelList);
        }
      }
    }

    // The whole supplier map is written to the HTTP response in a single call.
    ExcelPOIUtils.printQualityCertBaseByTemplate(response, madeExcelMap);

  }
}
