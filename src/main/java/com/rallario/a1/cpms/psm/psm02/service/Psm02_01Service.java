/*
 * Serves the parts price approval screen. It lists the approval rows that the user's roles may see
 * and moves the rows in the user's own pending workflow tasks to the front, and it can export that
 * list to a spreadsheet template. It also approves or rejects the selected rows and prints
 * inspection workbooks grouped by supplier. completeMyTask drives the workflow (stop or complete),
 * updates the approval collection rows, and returns a model that carries mail contents, finished
 * approval numbers and form data; completeAfter takes that model and runs the finish records and
 * mail on a background thread. Form ids come from approve flag values "1", "2" and "3" in both
 * getDetailList and completeMyTask.
 */
package com.rallario.a1.cpms.psm.psm02.service;

import com.a1.solid.base.io.download.DownloadResponse;
import com.a1.solid.plugins.workflow.ibps.model.IbpsApiResponse;
import com.a1.solid.plugins.workflow.ibps.model.IbpsRequestModel;
import com.a1.solid.plugins.workflow.ibps.service.WorkFlowService;
import com.a1.solid.report.jxls.ExcelFileExporter;
import com.rallario.a1.cpms.common.entity.MstCode;
import com.rallario.a1.cpms.common.entity.PmFinishApproveProcessTemporary;
import com.rallario.a1.cpms.common.entity.PmSupplierApproveCollect;
import com.rallario.a1.cpms.common.excel.model.ReportFormsModel;
import com.rallario.a1.cpms.common.excel.repository.IExcelDataRepository;
import com.rallario.a1.cpms.common.mail.model.MailSendContentModel;
import com.rallario.a1.cpms.common.mail.service.MailDomainService;
import com.rallario.a1.cpms.common.model.IbpsModel;
import com.rallario.a1.cpms.common.model.MadeExcelModel;
import com.rallario.a1.cpms.common.model.QyWechatIbpsResultModel;
import com.rallario.a1.cpms.common.model.SpBaseModel;
import com.rallario.a1.cpms.common.repository.ICommonSpRepository;
import com.rallario.a1.cpms.common.repository.IPmFinishApproveProcessTemporaryRepository;
import com.rallario.a1.cpms.common.repository.IPmSupplierApproveCollectRepository;
import com.rallario.a1.cpms.common.service.DropDownListService;
import com.rallario.a1.cpms.common.utils.DateUtils;
import com.rallario.a1.cpms.common.utils.DropdownListUtil;
import com.rallario.a1.cpms.common.utils.ExcelPOIUtils;
import com.rallario.a1.cpms.common.utils.MapBuilder;
import com.rallario.a1.cpms.common.utils.QyWechatUtils;
import com.rallario.a1.cpms.psm.psm02.model.Psm02_01ResultDetailModel;
import com.rallario.a1.cpms.psm.psm02.model.Psm02_01ResultModel;
import com.rallario.a1.cpms.psm.psm02.repository.IPsm02_01Repository;

import java.io.IOException;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringUtils;
import org.dom4j.DocumentException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 部品价格审批业务逻辑层
 */
@Service
@Transactional
public class Psm02_01Service {
    /**
     * Used only by the asynchronous error handler in completeAfter.
     */
    private static final Logger log = LoggerFactory.getLogger(Psm02_01Service.class);

    @Inject
    private IPsm02_01Repository psm02_01RepositoryImpl;

    @Inject
    private ExcelFileExporter xlsExporter;

    @Inject
    private DropdownListUtil dropdownListUtil;

    @Inject
    private DropDownListService dropDownListService;

    // 企业微信
    @Inject
    private WorkFlowService flowService;

    @Inject
    private IPmSupplierApproveCollectRepository pmSupplierApproveCollectRepository;

    @Inject
    private QyWechatUtils qyWechatUtils;  
    
	@Inject
	private IExcelDataRepository excelDataRepository;

    @Inject
    private MailDomainService mailDomainService; 
    
    @Inject
    private ICommonSpRepository commonSpRepository; 
    
    @Inject
    private IPmFinishApproveProcessTemporaryRepository pmFinishApproveProcessTemporaryRepository; 
    
    /**
     * 部品价格审批详细表格初始化
     * @param userId
     * @return
     */
    public List<Psm02_01ResultDetailModel> getDetailList(Psm02_01ResultModel model, String userId) {
        // The user's role ids are passed to the detail query and limit which approval rows come
        // back.
        List<String> roleId = psm02_01RepositoryImpl.getRoleId(userId);
        List<Psm02_01ResultDetailModel> searchList = psm02_01RepositoryImpl.getDetailList(model, roleId);
        List<Psm02_01ResultDetailModel> dataList = new ArrayList<Psm02_01ResultDetailModel>();
        
        //获取代办
        IbpsApiResponse response = flowService.myTasks(new IbpsRequestModel());
        // The user's pending tasks are fetched once per call and parsed into models that carry a
        // form id and a business key.
        List<IbpsModel> resultList = qyWechatUtils.AnalysisMyTaskJson(response);
        // 获取对应formId的id
        searchList.stream().filter(resultModel -> check(resultModel)).forEach(resultModel -> {
            dataList.add(resultModel);
        });

        // Only tasks of the three price forms are kept, so tasks of any other form can never match
        // a row.
        List<IbpsModel> myTaskList = filterSearchIdList(resultList, "componentPriceNew");
        myTaskList.addAll(filterSearchIdList(resultList, "componentPriceStiff"));
        myTaskList.addAll(filterSearchIdList(resultList, "componentPriceAmong"));

        List<String> myTaskKeyList = new ArrayList<String>();
        myTaskList.stream().forEach(taskModel -> {
            // The text after the last colon of the business key is taken as the approval number,
            // so "x:y:A001" yields "A001". A key with no colon is used whole, because lastIndexOf
            // returns -1 and substring starts at 0.
            myTaskKeyList.add(taskModel.getBusinessKey().substring(taskModel.getBusinessKey().lastIndexOf(":") + 1));
        });
        
        // Pending rows are pushed to the front and other rows are appended. For query order A, B,
        // C where only B and C are pending, the result is C, B, A, so pending rows appear in
        // reverse query order.
        LinkedList<Psm02_01ResultDetailModel> datasortList = new LinkedList<Psm02_01ResultDetailModel>();
        for(Psm02_01ResultDetailModel detailModel : dataList) {
            // 当前审批处于登录者的代办里面,将状态置为可用
            if(myTaskKeyList.contains(detailModel.getApproveNo())) {
                detailModel.setDisable(true);
                //排序
                datasortList.addFirst(detailModel);
            }else {
                // With the status filter "0", rows outside the user's tasks are dropped, and the
                // result holds only this user's pending approvals.
                if(StringUtils.equals(model.getApproveStatus(), "0")) {
                    continue;
                }
                datasortList.add(detailModel);
            }
        }
        
        return datasortList;
    }

    /**
     * 设置表单ID
     * 
     * @param model
     * @return
     */
    private boolean check(Psm02_01ResultDetailModel model) {
        // The approval number serves as the workflow business key.
        String businessKey = model.getApproveNo();
        String approveFlag = model.getApproveFlag();
        
        IbpsRequestModel ibpsModel = new IbpsRequestModel();
        ibpsModel.setBusinessKey(businessKey);

        // A flag other than "1", "2" or "3" leaves the row's form id as the query returned it.
        if (StringUtils.equals(approveFlag, "1")) {
            model.setFormId("componentPriceNew");
            ibpsModel.setFormId("componentPriceNew");
        } else if (StringUtils.equals(approveFlag, "2")) {
            model.setFormId("componentPriceStiff");
            ibpsModel.setFormId("componentPriceStiff");
        } else if (StringUtils.equals(approveFlag, "3")) {
            model.setFormId("componentPriceAmong");
            ibpsModel.setFormId("componentPriceAmong");
        }

        return true;
    }

    /**
     * 按表单ID筛选代办
     * 
     * @param resultList
     * @param formId
     * @return
     */
    private List<IbpsModel> filterSearchIdList(List<IbpsModel> resultList, String formId) {
        List<IbpsModel> searchIbpsList = new ArrayList<IbpsModel>();
        // Matching is exact and case-sensitive. Each call returns a new list, so getDetailList can
        // append the other forms' results to the first one.
        resultList.stream().filter(resultModel -> resultModel.getFormId().equals(formId)).forEach(resultModel -> {
            searchIbpsList.add(resultModel);
        });
        return searchIbpsList;
    }

    /**
     * 导出到excel
     * 
     * @param model
     * @return
     */
    public DownloadResponse export(Psm02_01ResultModel model, String siteId, Locale userLocale, String userId) {
        String templateFileName = "";
        String preName = "";

        // Numbering starts at 1 and follows getDetailList's order, so pending rows are numbered
        // first.
        int rowNo = 1;
        Map<String, Object> parameters = new MapBuilder<String, Object>().build();
        
        // siteId is written into the caller's model before the query, so the detail filter uses
        // the site passed here.
        model.setSiteId(siteId);

        List<Psm02_01ResultDetailModel> resultDetailModelList = this.getDetailList(model, userId);
        // 审批状态
        Map<String, String> approveStatusMap = dropdownListUtil.getDropDownList(siteId, "APPROVE_STATUS");
        DateTimeFormatter dateTimeFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
        for (Psm02_01ResultDetailModel detailModel : resultDetailModelList) {
            detailModel.setRowNo(rowNo++);
            // The status code is replaced by its display text from the APPROVE_STATUS list. A code
            // missing from that map becomes null.
            detailModel.setApproveStatus(approveStatusMap.get(detailModel.getApproveStatus()));
            if(detailModel.getCommitDatetime() != null) {
            	// DateTimeFormatter.format accepts only a temporal value, so the commit time here
            	// is a java.time type and not a Date. A null commit time leaves the download field
            	// unset.
            	detailModel.setCommitDatetimeDown(dateTimeFormatter.format(detailModel.getCommitDatetime()));
            }
        }
        parameters.put("tableDataList", resultDetailModelList);
        
        preName = "部品价格审批";
        // The template path is the user's language, then "//", then the file name; a Chinese
        // locale gives "zh//PSM02_01.xlsx".
        templateFileName = new StringBuilder().append(userLocale.getLanguage()).append("//").append("PSM02_01.xlsx").toString();
        // The download name is the Chinese prefix, then today's date from DateUtils, then ".xlsx".
        String downloadFileName = String.format("%s%s%s", preName, DateUtils.nowDateYYYYMMDD(), ".xlsx");

        return xlsExporter.generate(templateFileName, null, downloadFileName, userLocale, parameters);
    }

    /**
     * 部品价格审批详细的批准或者否决
     * 
     * @param model
     * @return
     */
    public Psm02_01ResultModel completeMyTask(Psm02_01ResultModel model, String userName, String userId) {
        // Each selected row must carry its approve flag, approval number, form id, collection
        // dbid, annotation and item points. The form id is the one check set in getDetailList.
        List<Psm02_01ResultDetailModel> resultDetailModelList = model.getResult();
        List<MailSendContentModel> sendContentList = new ArrayList<MailSendContentModel>();
        List<String> approveNoEndList = new ArrayList<String>();
        // Keyed by approve flag, so only the last approval number per flag survives. Rows (1,A),
        // (1,B), (2,C) leave {1:B, 2:C}, and only those two are read back for form data after the
        // loop.
        Map<String, String> approveNoNow = new HashMap<>();
        // Keeps duplicate submitters; completeAfter removes them later.
        List<String> submitUserId = new ArrayList<String>();


        for (Psm02_01ResultDetailModel resultDetail : resultDetailModelList) {
        	submitUserId.add(resultDetail.getCommitAuthor());
            // 当前处理的审批区分和单号
            approveNoNow.put(resultDetail.getApproveFlag(), resultDetail.getApproveNo());

        	MailSendContentModel mailSendContentModel = new MailSendContentModel();
        	// Built before the branch because it reads the current task id from the workflow,
        	// which must happen while the task is still open, before stopProcess or complete.
        	IbpsRequestModel ibpsModel = this.getCompleteIbpsRequestModel(resultDetail, model.getActionName());
            mailSendContentModel.setSupplier(resultDetail.getSupplier());
            mailSendContentModel.setSupplierName(resultDetail.getSupplierName());
            mailSendContentModel.setPurchaseUserId(userId);
            mailSendContentModel.setPurchaseUserName(userName);
            // itemPoints is unboxed with intValue, so a row without item points throws
            // NullPointerException here.
            mailSendContentModel.setItemPoints(resultDetail.getItemPoints().intValue());
            // 审批备注
            mailSendContentModel.setOpinion(resultDetail.getAnnotation());
            mailSendContentModel.setApproveNo(resultDetail.getApproveNo()); //单号
            mailSendContentModel.setCommitAuthor(resultDetail.getCommitAuthor());
            sendContentList.add(mailSendContentModel);
            // Only the action name "oppose" rejects. Rejection stops the process, runs three
            // updates keyed by approval number, marks the collection row "N" and calls procedure
            // PMSC0015 with mode "2"; any other action name completes the task as an approval.
            if (StringUtils.equals(ibpsModel.getActionName(), "oppose")) {
                flowService.stopProcess(ibpsModel);
                // 更新PM_ITEMMAST
                psm02_01RepositoryImpl.updatePmItemmastByApproveNo(resultDetail.getApproveNo(), userId, model.getSiteId());
                // 更新PM_SPECIAL_ITEMNO_PRICE
                psm02_01RepositoryImpl.updatePmSpecialItemnoPriceByApproveNo(resultDetail.getApproveNo(), userId, model.getSiteId());
                psm02_01RepositoryImpl.updateInitialByApproveNo(resultDetail.getApproveNo(), userId);
                // 更新PM_SUPPLIER_APPROVE_COLLECT
                PmSupplierApproveCollect pmSupplierApproveCollect = pmSupplierApproveCollectRepository.getById(resultDetail.getApproveDbid());
                pmSupplierApproveCollect.setApproveStatus("N");
                pmSupplierApproveCollect.setNewApproveAuthor(userId);
                pmSupplierApproveCollect.setNewApproveDatetime(new Date());
                pmSupplierApproveCollect.setUpdatePgmid("psm02_01");
                pmSupplierApproveCollectRepository.save(pmSupplierApproveCollect);
                SpBaseModel opposeSpModel = commonSpRepository.callPMSC0015(model.getSiteId(), resultDetail.getApproveNo(), "2", userId);
                // A non-zero procedure status throws a RuntimeException. Under the class-level
                // @Transactional this marks the current transaction for rollback, so the database
                // writes of this call are undone.
                if (opposeSpModel.getRnStatus().intValue() != 0) {
                    throw new RuntimeException(opposeSpModel.getRsErrMsg());
                }
            } else {
                // The task is completed first, so the form data read next shows the task the
                // process has moved on to.
                flowService.complete(ibpsModel);
                // 获取当前节点
                IbpsRequestModel newIbpsModel = new IbpsRequestModel();
                newIbpsModel.setBusinessKey(resultDetail.getApproveNo());
                newIbpsModel.setFormId(resultDetail.getFormId());
                IbpsApiResponse response1 = qyWechatUtils.getFormData(newIbpsModel);
                String taskKey = qyWechatUtils.AnalysisIbpsJson(response1).getTaskKey();
                // The next task key minus "JG" becomes the collection row's status, so "JG03" is
                // stored as "03". The value "99" also adds the approval number to
                // approveNoEndList, which completeAfter turns into finish records.
                taskKey = taskKey.replace("JG", "");
                PmSupplierApproveCollect pmSupplierApproveCollect = pmSupplierApproveCollectRepository.getById(resultDetail.getApproveDbid());
                pmSupplierApproveCollect.setApproveStatus(taskKey);
                pmSupplierApproveCollect.setNewApproveAuthor(userId);
                pmSupplierApproveCollect.setNewApproveDatetime(new Date());
                pmSupplierApproveCollect.setUpdatePgmid("psm02_01");
                pmSupplierApproveCollectRepository.save(pmSupplierApproveCollect);
                if (StringUtils.equals(taskKey, "99")) {
                    approveNoEndList.add(resultDetail.getApproveNo());
                }
            }
        }

        // One request object is reused for every flag. The form id is overwritten on each pass,
        // except that a flag outside "1"–"3" keeps the previous pass's form id.
        IbpsRequestModel newIbpsModel = new IbpsRequestModel();
        List<IbpsApiResponse> responseReturnList = new ArrayList<IbpsApiResponse>();
        Set<String> approveNoNowset = approveNoNow.keySet();

        for (String approveFlag : approveNoNowset) {
            if (StringUtils.equals(approveFlag, "1")) {
                newIbpsModel.setFormId("componentPriceNew");
            } else if (StringUtils.equals(approveFlag, "2")) {
                newIbpsModel.setFormId("componentPriceStiff");
            } else if (StringUtils.equals(approveFlag, "3")) {
                newIbpsModel.setFormId("componentPriceAmong");
            }
            newIbpsModel.setBusinessKey(approveNoNow.get(approveFlag));
            IbpsApiResponse responseReturn = qyWechatUtils.getFormData(newIbpsModel);
            responseReturnList.add(responseReturn);
        }
        Psm02_01ResultModel returnModel = new Psm02_01ResultModel();
        returnModel.setResponse(responseReturnList);
        // The count is the number of selected rows as text, not the number of distinct suppliers.
        returnModel.setSupplierNum(sendContentList.size() + "");
        returnModel.setSendContentList(sendContentList);
        returnModel.setApproveNoEndList(approveNoEndList);
        returnModel.setSiteId(model.getSiteId());
        returnModel.setActionName(model.getActionName());
        returnModel.setSubmitUserId(submitUserId);
    
        return returnModel;
    }
    
    /**
     * Spring transactions are bound to the calling thread, so the work inside runAsync runs on a
     * pool thread outside this method's transaction. The method returns before that work finishes.
     */
    @Transactional( timeout = 3600 )
    public void completeAfter(Psm02_01ResultModel model, String userName, String userId){
        List<MailSendContentModel> sendContentList = model.getSendContentList();
        List<IbpsApiResponse> responseReturnList = model.getResponse();
        List<String> approveNoEndList = model.getApproveNoEndList();
        List<String> submitUserId = model.getSubmitUserId();
        //把重复的删除掉
        Set<String> uniqueSet = new HashSet<>(submitUserId);
        List<String> submitUserIdList = new ArrayList<>(uniqueSet);
        
        // 异步处理
        CompletableFuture.runAsync(() -> {
            // Each finished approval number gets one temporary record with process flag "1", and
            // then PMSC0010 is called once for the site with mode "1".
            if(approveNoEndList.size() > 0) {
                PmFinishApproveProcessTemporary pmFinishApproveProcessTemporary = null;
                for(String approveNo : approveNoEndList) {
                    pmFinishApproveProcessTemporary = new PmFinishApproveProcessTemporary();
                    
                    pmFinishApproveProcessTemporary.setSiteId(model.getSiteId());
                    pmFinishApproveProcessTemporary.setApproveNo(approveNo);
                    pmFinishApproveProcessTemporary.setProcessFlag("1");
                    pmFinishApproveProcessTemporary.setUpdatePgmid("psm02_01");
                    
                    pmFinishApproveProcessTemporaryRepository.save(pmFinishApproveProcessTemporary);
                }
                
                SpBaseModel spBaseModel = commonSpRepository.callPMSC0010(model.getSiteId(), "1", userId);
                if(spBaseModel.getRnStatus().intValue() != 0) {
                    // An error here ends the background task before any mail is sent.
                    // exceptionally only logs it, and the caller never receives it.
                    throw new RuntimeException(spBaseModel.getRsErrMsg());
                }
            }
            
            for(IbpsApiResponse response : responseReturnList) {
                // One notice call per form-data response, and each call gets the full content list
                // and the deduplicated submitter list.
                mailDomainService.partPriceApprovalNotice(sendContentList, response, model.getSiteId(), model.getActionName(), submitUserIdList);
            }
            try {
                // A one-second pause ends the task. An interrupt during the pause restores the
                // thread's interrupt flag instead of throwing.
                TimeUnit.SECONDS.sleep(1);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }).exceptionally(ex -> {
            log.error("psm02_01 completeAfter async processing failed", ex);
            return null;
        });
    }

    /**
     * 生成部品价格审批流的处理请求
     * 
     * @param resultModel
     * @param actionName
     * @return
     */
    private IbpsRequestModel getCompleteIbpsRequestModel(Psm02_01ResultDetailModel resultModel, String actionName) {
        // The completion request takes its task id from the current form data of the row's form id
        // and business key. The row's annotation is used as both opinion and reason.
        IbpsRequestModel completeIbpsModel = new IbpsRequestModel();
        IbpsRequestModel oldIbpsModel = new IbpsRequestModel();
        oldIbpsModel.setFormId(resultModel.getFormId());
        oldIbpsModel.setBusinessKey(resultModel.getApproveNo());
        IbpsApiResponse oldResponse = qyWechatUtils.getFormData(oldIbpsModel);
        QyWechatIbpsResultModel oldResultModel = qyWechatUtils.AnalysisIbpsJson(oldResponse);
        completeIbpsModel.setActionName(actionName);
        completeIbpsModel.setOpinion(resultModel.getAnnotation());
        completeIbpsModel.setTaskId(oldResultModel.getTaskId());
        completeIbpsModel.setReason(resultModel.getAnnotation());
        return completeIbpsModel;
    }
    
	/**
	 * 打印部品检表
	 * 
	 * @param response
	 * @param model
	 * @throws IOException
	 * @throws DocumentException
	 */
	public void printExcel(HttpServletResponse response, Psm02_01ResultModel model) throws IOException, DocumentException {

        List<Psm02_01ResultDetailModel> dataList = model.getResult();
        String siteId = model.getSiteId();

        // Groups approval numbers by supplier code, keeping the order of the selected rows within
        // each list.
        Map<String, List<String>> supplierListMap = new HashMap<String, List<String>>();
        for (Psm02_01ResultDetailModel detail : dataList) {
            if (supplierListMap.containsKey(detail.getSupplier())) {
                List<String> ApproveNoList = supplierListMap.get(detail.getSupplier());
                ApproveNoList.add(detail.getApproveNo());
                supplierListMap.put(detail.getSupplier(), ApproveNoList);
            } else {
                List<String> ApproveNoList = new ArrayList<String>();
                ApproveNoList.add(detail.getApproveNo());
                supplierListMap.put(detail.getSupplier(), ApproveNoList);
            }
        }
        
        Map<String, List<MadeExcelModel>> madeExcelMap = new HashMap<String, List<MadeExcelModel>>();
        Set<String> supplierSet = supplierListMap.keySet();
        // codeData1 of each entry is compared with the supplier code, and codeData2 is passed on
        // as the special number.
        List<MstCode> specialSupplierList = dropDownListService.getDropDownList(siteId, "PRICE_DISPLAY_DIGIT");

        for (String supplier : supplierSet) {
            // 查找该供应商的价格显示位数设置，未找到时使用最后一项
            int specialNum = 0;
             // The loop stops on the last index without comparing it, so a supplier with no
             // earlier match takes the last entry. With entries [S1, S2, X], supplier S9 ends at
             // index 2, and so does a supplier equal to X.
             while((specialNum < (specialSupplierList.size() - 1))
                     && !(StringUtils.equals(specialSupplierList.get(specialNum).getCodeData1(), supplier))){
                          specialNum++;
                 }
            List<String> ApproveNoList = supplierListMap.get(supplier);
            //去重
            Set<String> uniqueSet = new HashSet<>(ApproveNoList);
            ApproveNoList = new ArrayList<String>(uniqueSet);
            for(String approveNo : ApproveNoList){
                MadeExcelModel madeExcelModel = new MadeExcelModel();
                List<MadeExcelModel> sheetExcelModelList = new ArrayList<MadeExcelModel>();//分页的
                // The supplier name and the PERIOD_TYPE map depend only on site and supplier, yet
                // they are fetched again for each approval number.
                String supplierName = excelDataRepository.getNameBySupplier(siteId, supplier);
                Map<String, String> periodTypeMap = dropdownListUtil.getDropDownList(siteId, "PERIOD_TYPE");
                //获取日期范围的最大集合
                List<ReportFormsModel> dateInfoList = excelDataRepository.getDateRangeMost(siteId, supplier, approveNo);  
                // Each date range row returned for the supplier and approval number becomes one
                // sheet model, and all its lists are queried with that row's period type.
                for(ReportFormsModel dateInfo : dateInfoList){          
                    MadeExcelModel sheetExcelModel = new MadeExcelModel();
                    String minEffectMonth = dateInfo.getMinEffectMonth();
                    String maxEffectMonth = dateInfo.getMaxEffectMonth();
                    String minCalSectionNo = dateInfo.getMinCalSectionNo();
                    String maxCalSectionNo = dateInfo.getMaxCalSectionNo();
                    String periodType = dateInfo.getPeriodType();
                    // The date range list is bounded by the row's min and max calculation section
                    // numbers, while the other-column width below uses its min and max effect
                    // months.
                    List<ReportFormsModel> dateRangeList = excelDataRepository.getDateRange(siteId, minCalSectionNo, maxCalSectionNo, periodType);  
                    List<MadeExcelModel> mainMadeExcelModelList = excelDataRepository.getMainInfoHis(siteId, approveNo, periodType);
                    List<MadeExcelModel> otherChangesList = excelDataRepository.getOtherChangesHis(siteId, approveNo, periodType);
                    List<MadeExcelModel> materialChangesList = excelDataRepository.getMaterialChangesHis(siteId, approveNo, periodType);
                    List<MadeExcelModel> otherSumList = excelDataRepository.getOtherSumHis(siteId, approveNo, periodType);
                    List<MadeExcelModel> otherYellowInfoList = excelDataRepository.getOtherYellowInfo(siteId, supplier, approveNo, periodType);
                    int maxOtherLength =  excelDataRepository.getMaxOtherLength(siteId, minEffectMonth, maxEffectMonth, supplier, periodType);
                            
                    // At least three other columns are reserved, so a width of 2 becomes 3 while 5
                    // stays 5.
                    sheetExcelModel.setMaxOtherLength((maxOtherLength > 3) ? maxOtherLength : 3);
                    // The period type code is turned into display text, and an unknown code gives
                    // null.
                    sheetExcelModel.setPeriodType(periodTypeMap.get(periodType));
                    sheetExcelModel.setDateRangeList(dateRangeList);
                    sheetExcelModel.setMainMadeExcelModelList(mainMadeExcelModelList);
                    sheetExcelModel.setOtherChangesList(otherChangesList);
                    sheetExcelModel.setMaterialChangesList(materialChangesList);
                    sheetExcelModel.setOtherSumList(otherSumList);
                    sheetExcelModel.setOtherYellowInfoList(otherYellowInfoList);
                    sheetExcelModelList.add(sheetExcelModel);
                }
                
                List<MadeExcelModel> ohterModelList = excelDataRepository.getOtherInfoHis(siteId, approveNo);
                //影响表的作成区分设置
                for(MadeExcelModel ohterModel : ohterModelList){
                    // The other-info rows get the same code-to-text conversion for period type as
                    // the sheets.
                    ohterModel.setPeriodType(periodTypeMap.get(ohterModel.getPeriodType()));
                }
                
                madeExcelModel.setSupplierName(supplierName);
                madeExcelModel.setSheetMadeExcelModelList(sheetExcelModelList);
                madeExcelModel.setOhterModelList(ohterModelList);
                madeExcelModel.setSpecialSupplier(specialSupplierList.get(specialNum).getCodeData1());
                madeExcelModel.setSpecialNumber(specialSupplierList.get(specialNum).getCodeData2());
                madeExcelModel.setApproveNo(approveNo);
                // The map holds one workbook model per approval number, listed under each
                // supplier.
                if(madeExcelMap.containsKey(supplier)) {
                    List<MadeExcelModel> madeExcelList = madeExcelMap.get(supplier);
                    madeExcelList.add(madeExcelModel);
                    madeExcelMap.put(supplier, madeExcelList);
                }else {
                    List<MadeExcelModel> madeExcelList = new ArrayList<MadeExcelModel>();
                    madeExcelList.add(madeExcelModel);
                    madeExcelMap.put(supplier, madeExcelList);
                } 
            }
        }
        // The whole supplier map is handed to the template printer, which writes the result to the
        // HTTP response.
        ExcelPOIUtils.printQualityCertBaseByTemplate(response, madeExcelMap);
    }
}
