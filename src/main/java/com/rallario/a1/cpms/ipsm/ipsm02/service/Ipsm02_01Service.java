/*
 * Builds the current user's pending price-approval task list from the workflow engine and records
 * approve or oppose decisions on those tasks. getMyTaskList pulls the user's tasks, keeps the
 * three component-price form ids and enriches each task from the repository. completeMyTask then
 * drives each decision through the workflow and the database and returns a result model holding
 * mail contents, finished approval numbers and refreshed form data. completeAfter takes that
 * result model, so it must be called after completeMyTask; it records finished approvals, runs a
 * stored procedure and sends notice mails on a background thread.
 */
package com.rallario.a1.cpms.ipsm.ipsm02.service;

import com.a1.solid.plugins.workflow.ibps.model.IbpsApiResponse;
import com.a1.solid.plugins.workflow.ibps.model.IbpsRequestModel;
import com.a1.solid.plugins.workflow.ibps.service.WorkFlowService;
import com.rallario.a1.cpms.common.entity.PmFinishApproveProcessTemporary;
import com.rallario.a1.cpms.common.entity.PmSupplierApproveCollect;
import com.rallario.a1.cpms.common.mail.model.MailSendContentModel;
import com.rallario.a1.cpms.common.mail.service.MailDomainService;
import com.rallario.a1.cpms.common.model.IbpsModel;
import com.rallario.a1.cpms.common.model.QyWechatIbpsResultModel;
import com.rallario.a1.cpms.common.model.SpBaseModel;
import com.rallario.a1.cpms.common.repository.ICommonSpRepository;
import com.rallario.a1.cpms.common.repository.IPmFinishApproveProcessTemporaryRepository;
import com.rallario.a1.cpms.common.repository.IPmSupplierApproveCollectRepository;
import com.rallario.a1.cpms.common.utils.QyWechatUtils;
import com.rallario.a1.cpms.ipsm.ipsm02.model.Ipsm02CompleteIbpsModel;
import com.rallario.a1.cpms.ipsm.ipsm02.model.Ipsm02_01ResultDetailModel;
import com.rallario.a1.cpms.ipsm.ipsm02.model.Ipsm02_01ResultModel;
import com.rallario.a1.cpms.ipsm.ipsm02.repository.IIpsm02_01Repository;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

import javax.inject.Inject;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional
public class Ipsm02_01Service {
    private static final Logger log = LoggerFactory.getLogger(Ipsm02_01Service.class);

    @Inject
    private IIpsm02_01Repository ipsm02_01RepositoryImpl;

    @Inject
    private WorkFlowService flowService;

    @Inject
    private QyWechatUtils qyWechatUtils;

    @Inject
    private IPmSupplierApproveCollectRepository pmSupplierApproveCollectRepository;

    @Inject
    private MailDomainService mailDomainService;

    @Inject
    private ICommonSpRepository commonSpRepository;

    /**
     * Used only inside completeAfter's asynchronous block, to record finished approval numbers
     * before the stored procedure runs.
     */
    @Inject
    private IPmFinishApproveProcessTemporaryRepository pmFinishApproveProcessTemporaryRepository;

    public List<Ipsm02_01ResultDetailModel> getMyTaskList(Ipsm02_01ResultModel model) {

        // An empty request model is passed, so the task list comes from the workflow service for
        // the current user.
        IbpsApiResponse response = flowService.myTasks(new IbpsRequestModel());

        List<IbpsModel> resultList = qyWechatUtils.AnalysisMyTaskJson(response);
        List<Ipsm02_01ResultDetailModel> resultDetailModels = new ArrayList<>();

        // 查询需新品价格审批
        if(StringUtils.equals(model.getFormId(),"componentPriceNew")) {
            // All three blocks test the same "componentPriceNew" value, so that one form id
            // collects tasks of all three price forms into one list. New-product tasks come first,
            // then hardware, then other; any other form id gives an empty list.
            List<IbpsModel> searchIdList = filterSearchIdList(resultList, "componentPriceNew");
            setResultDetailList(searchIdList,resultDetailModels,model.getSiteId(),"componentPriceNew","部品价格审批","#FFA500");
        }

        // 查询需硬件价格审批
        if(StringUtils.equals(model.getFormId(),"componentPriceNew")) {
            List<IbpsModel> searchIdList = filterSearchIdList(resultList, "componentPriceStiff");
            setResultDetailList(searchIdList,resultDetailModels,model.getSiteId(),"componentPriceStiff","部品价格审批","#FFA500");
        }

        // 查询需其他价格审批
        if(StringUtils.equals(model.getFormId(),"componentPriceNew")) {
            List<IbpsModel> searchIdList = filterSearchIdList(resultList, "componentPriceAmong");
            setResultDetailList(searchIdList,resultDetailModels,model.getSiteId(),"componentPriceAmong","部品价格审批","#FFA500");
        }

        // 设置序号
        AtomicLong atomicLong = new AtomicLong(0);
        // The index runs from 1 over the combined list, so three new-product rows and two hardware
        // rows are numbered 1 to 5. AtomicLong serves as a counter the lambda can change.
        resultDetailModels.forEach(resultDetailModel -> {
            resultDetailModel.setIndex(String.valueOf(atomicLong.incrementAndGet()));
        });

        return resultDetailModels;
    }

    private List<IbpsModel> filterSearchIdList(List<IbpsModel> resultList, String formId) {
        List<IbpsModel> searchIbpsList = new ArrayList<>();

        // Keeps only tasks whose form id exactly matches, in their original order. A task with a
        // null form id would throw here.
        resultList.stream().filter(resultModel -> resultModel.getFormId().equals(formId)).forEach(resultModel -> {
            searchIbpsList.add(resultModel);
        });

        return searchIbpsList;
    }

    private void setResultDetailList(List<IbpsModel> searchIdList, List<Ipsm02_01ResultDetailModel> resultDetailModels, String sysOwnerCd, String formId, String formName, String bgColor) {
        searchIdList.forEach(searchModel -> {
            setResultDetail(searchModel, resultDetailModels, sysOwnerCd, formId, formName, bgColor);
        });
    }

    /**
     * The repository row for each task is loaded as the base model, then tagged with the form data
     * and the task id so the page can act on it.
     */
    private void setResultDetail(IbpsModel model, List<Ipsm02_01ResultDetailModel> resultDetailModels, String sysOwnerCd, String formId, String formName, String bgColor) {
        Ipsm02_01ResultDetailModel resultDetailModel = new Ipsm02_01ResultDetailModel();


        // Keeps the text after the last colon: "proc:form:A123" gives "A123". A key with no colon
        // gives lastIndexOf -1, so substring(0) returns the whole key.
        String businessKey = model.getBusinessKey().substring(model.getBusinessKey().lastIndexOf(":")+1);

        // All three form ids load the detail through the same repository call. A form id matching
        // none of them keeps the empty model built above, and that empty model is still added.
        if(StringUtils.equals(formId,"componentPriceNew")) {
            // 部品价格审批（新品）
            resultDetailModel = ipsm02_01RepositoryImpl.getDetailList(sysOwnerCd,businessKey);
        }
        if(StringUtils.equals(formId,"componentPriceStiff")) {
            // 部品价格审批（硬件）
            resultDetailModel = ipsm02_01RepositoryImpl.getDetailList(sysOwnerCd,businessKey);
        }
        if(StringUtils.equals(formId,"componentPriceAmong")) {
            // 部品价格审批（其他）
            resultDetailModel = ipsm02_01RepositoryImpl.getDetailList(sysOwnerCd,businessKey);
        }
        // A null from the repository drops the task from the list, so tasks with no matching row
        // are not shown.
        if(resultDetailModel == null) {
            return;
        }
        resultDetailModel.setFormId(formId);
        resultDetailModel.setFormName(formName);
        resultDetailModel.setBgColor(bgColor);
        resultDetailModel.setTaskId(model.getTaskId());
        resultDetailModels.add(resultDetailModel);
    }

    public Ipsm02_01ResultModel completeMyTask(Ipsm02_01ResultModel model) {

        // Every entry yields one mail content row, whether it is approved or opposed.
        List<Ipsm02CompleteIbpsModel> resultDetailModelList = model.getCompleteModelList();

        List<MailSendContentModel> sendContentList = new ArrayList<>();
        List<String> approveNoEndList = new ArrayList<>();
        // Keyed by form id, so a later entry with the same form id replaces the earlier business
        // key. For keys A then B under one form, only B's form data is fetched after the loop.
        Map<String,String> approveNoNow = new HashMap<>();

        List<String> submitUserId = new ArrayList<>();

        for(Ipsm02CompleteIbpsModel detailModel : resultDetailModelList) {

            submitUserId.add(detailModel.getCommitAuthor());
            approveNoNow.put(detailModel.getFormId(),detailModel.getBusinessKey());

            MailSendContentModel mailSendContentModel = new MailSendContentModel();

            // Built before the branch below, because its action name decides whether the process
            // is stopped or completed.
            IbpsRequestModel ibpsModel = getCompleteIbpsRequestModel(detailModel);
            // 收件人信息
            // 供应商
            mailSendContentModel.setSupplier(detailModel.getSupplier());
            mailSendContentModel.setSupplierName(detailModel.getSupplierName());
            // 采购
            mailSendContentModel.setPurchaseUserId(model.getUserId());
            mailSendContentModel.setPurchaseUserName(model.getUserName());
            // 部品点数
            mailSendContentModel.setItemPoints(detailModel.getItemPoints().intValue());
            // 邮件模板中显示的审批意见
            mailSendContentModel.setOpinion(detailModel.getOpinion());

            // 单据番号
            mailSendContentModel.setApproveNo(detailModel.getBusinessKey());

            mailSendContentModel.setCommitAuthor(detailModel.getCommitAuthor());

            sendContentList.add(mailSendContentModel);

            // 否决
            if(StringUtils.equals(ibpsModel.getActionName(),"oppose")) {

                // 停止流程
                flowService.stopProcess(ibpsModel);

                // 更新部品主表（pm_itemmast）
                ipsm02_01RepositoryImpl.updatePmItemmastByApproveNo(detailModel.getBusinessKey(),model.getUserId(),model.getSiteId());

                // 更新特殊部品价格表（pm_special_itemno_price）
                ipsm02_01RepositoryImpl.updatePmSpecialItemnoPriceByApproveNo(detailModel.getBusinessKey(),model.getUserId(),model.getSiteId());

                // 更新费用管理表（pm_other_change_amount）
                ipsm02_01RepositoryImpl.updatePmOtherChangeAmountByApproveNo(detailModel.getBusinessKey(),model.getUserId(),model.getSiteId());

                // 更新部品供应商价格维护临时表（pm_initial）
                ipsm02_01RepositoryImpl.updateInitialByApproveNo(detailModel.getBusinessKey(), model.getUserId());

                // 供应商咨询审批流程表
                PmSupplierApproveCollect pmSupplierApproveCollect = pmSupplierApproveCollectRepository.findByApproveNo(detailModel.getBusinessKey());
                // "N" marks the collect record as rejected. findByApproveNo must find a row, or
                // this call throws.
                pmSupplierApproveCollect.setApproveStatus("N");
                // 本次审批人
                pmSupplierApproveCollect.setNewApproveAuthor(model.getUserId());
                // 本次审批日期
                pmSupplierApproveCollect.setNewApproveDatetime(new Date());
                pmSupplierApproveCollect.setUpdatePgmid("Ipsm02_01");

                pmSupplierApproveCollectRepository.save(pmSupplierApproveCollect);

                // 合同价格解除处理
                SpBaseModel opposeSpModel = commonSpRepository.callPMSC0015(model.getSiteId(),detailModel.getBusinessKey(),"2",model.getUserId());
                // Any nonzero status aborts the whole batch. The RuntimeException rolls back the
                // database updates made in this call, including those for earlier entries.
                if(opposeSpModel.getRnStatus().intValue() != 0) {
                    throw new RuntimeException(opposeSpModel.getRsErrMsg());
                }


            } else {

                // ibps流程处理
                flowService.complete(ibpsModel);

                // 查询审批流程，判断是否是最后一笔
                IbpsRequestModel newIbpsModel = new IbpsRequestModel();
                newIbpsModel.setBusinessKey(detailModel.getBusinessKey());
                newIbpsModel.setFormId(detailModel.getFormId());

                // Form data is read after complete, so the task key reflects the step the process
                // moved to.
                IbpsApiResponse response = qyWechatUtils.getFormData(newIbpsModel);
                QyWechatIbpsResultModel ibpsModelResult = qyWechatUtils.AnalysisIbpsJson(response);
                String taskKey = ibpsModelResult.getTaskKey();
                // Strips the "JG" prefix, so "JG99" becomes "99" before it is stored and compared.
                taskKey = taskKey.replace("JG","");

                // 更新供应商咨询审批流程表
                ipsm02_01RepositoryImpl.updateCollectByApproveNo(detailModel.getBusinessKey(), model.getUserId(), ibpsModel.getActionName(), taskKey);

                // Only a stripped key of "99" adds the approval number to the list that
                // completeAfter records as finished.
                if(StringUtils.equals(taskKey,"99")) {
                    approveNoEndList.add(detailModel.getBusinessKey());
                }
            }

        }

        List<IbpsApiResponse> responseReturnList = new ArrayList<>();
        // One request object is reused. Each pass sets both fields again before the call, so no
        // values carry over between form ids.
        IbpsRequestModel newIbpsModel = new IbpsRequestModel();
        // 查询最新状态的实例
        Set<String> approveNoNowset = approveNoNow.keySet();
        for(String formId: approveNoNowset){
            newIbpsModel.setBusinessKey(approveNoNow.get(formId));
            newIbpsModel.setFormId(formId);
            IbpsApiResponse response = qyWechatUtils.getFormData(newIbpsModel);
            responseReturnList.add(response);
        }

        Ipsm02_01ResultModel returnModel = new Ipsm02_01ResultModel();
        returnModel.setResponse(responseReturnList);
        // Counts mail content rows, one per entry processed, not distinct suppliers.
        returnModel.setSupplierNum(sendContentList.size()+"");
        returnModel.setSendContentList(sendContentList);
        returnModel.setApproveNoEndList(approveNoEndList);
        returnModel.setSiteId(model.getSiteId());
        returnModel.setOperation(model.getOperation());
        returnModel.setSubmitUserId(submitUserId);

        return returnModel;

    }

    /**
     * Everything after deduplication runs asynchronously, so this method returns at once. Failures
     * are only logged and never reach the caller.
     */
    public void completeAfter(Ipsm02_01ResultModel model, String userName, String userId) {

        List<MailSendContentModel> sendContentList = model.getSendContentList();
        List<IbpsApiResponse> responseReturnList = model.getResponse();
        List<String> approveNoEndList = model.getApproveNoEndList();
        List<String> submitUserId = model.getSubmitUserId();

        // 列表去重
        Set<String> uniqueSet = new HashSet<>(submitUserId);
        // Deduplication loses the order in which submitters appeared.
        List<String> submitUserIdList = new ArrayList<>(uniqueSet);


        // With no executor given, runAsync uses the common ForkJoinPool. The block runs outside
        // the caller's transaction, because Spring transactions are bound to the calling thread.
        CompletableFuture.runAsync(() -> {

            if(approveNoEndList.size() > 0) {

                // One temporary row is saved per finished approval number, each with process flag
                // "1", before the stored procedure is called with "1".
                PmFinishApproveProcessTemporary pmFinishApproveProcessTemporary = null;
                for(String approveNo : approveNoEndList) {
                    // 社内最终审批完了，循环调用部品价格开始
                    pmFinishApproveProcessTemporary = new PmFinishApproveProcessTemporary();

                    pmFinishApproveProcessTemporary.setSiteId(model.getSiteId());
                    pmFinishApproveProcessTemporary.setApproveNo(approveNo);
                    pmFinishApproveProcessTemporary.setProcessFlag("1");
                    pmFinishApproveProcessTemporary.setUpdatePgmid("ipsm02_01");

                    pmFinishApproveProcessTemporaryRepository.save(pmFinishApproveProcessTemporary);

                }

                // 调用存储过程
                SpBaseModel spBaseModel = commonSpRepository.callPMSC0010(model.getSiteId(),"1",userId);

                // Throwing here skips the mail loop below. The exception ends up only in the
                // exceptionally handler.
                if(spBaseModel.getRnStatus().intValue() != 0) {
                    throw new RuntimeException(spBaseModel.getRsErrMsg());
                }

            }

            //  单据审批成功通知邮件功能
            for(IbpsApiResponse response:responseReturnList) {
                // Called once per refreshed form response, and each call receives the full mail
                // list and the deduplicated submitter list.
                mailDomainService.partPriceApprovalNotice(sendContentList, response, model.getSiteId(), model.getOperation(),submitUserIdList);
            }

            // An interrupt during the one-second pause restores the thread's interrupt flag rather
            // than discarding it.
            try {
                // 暂停一秒钟
                TimeUnit.SECONDS.sleep(1);
            } catch (InterruptedException e) {
                // 处理异常
                Thread.currentThread().interrupt();
            }

        }).exceptionally(ex -> {
            // Returning null completes the future normally after logging. Nothing waits on it.
            log.error("ipsm02_01 completeAfter async processing failed", ex);
            return null;
        });

    }

    /**
     * Carries only the action, task id and opinion as reason, which is enough for the stopProcess
     * and complete calls. Business key and form id stay unset.
     */
    private IbpsRequestModel getCompleteIbpsRequestModel(Ipsm02CompleteIbpsModel detailModel) {
        IbpsRequestModel completeIbpsModel = new IbpsRequestModel();
        completeIbpsModel.setActionName(detailModel.getActionName());
        completeIbpsModel.setTaskId(detailModel.getTaskId());
        completeIbpsModel.setReason(detailModel.getOpinion());
        return completeIbpsModel;
    }


}
