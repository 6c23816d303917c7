/*
 * Serves the component price approval screen: it queries approval rows, exports them to an Excel
 * template, submits selected rows in batches into IBPS approval flows, returns them, prints
 * per-supplier Excel reports, checks suppliers before a trial-use step and deletes trial-use data.
 * Submission groups rows by supplier and approval flag so each group gets one new approval number
 * and one started flow. It then writes one collect row per approval number, calls stored procedure
 * PMSC0015, reads back IBPS form data and sends notices on a background thread. Returning works
 * per approval number, stopping the IBPS process before resetting database rows. The two print
 * methods gather the same sheet data per supplier, one keyed by lot numbers and one by approval
 * numbers, and pass a supplier-to-model map to ExcelPOIUtils.
 */
package com.rallario.a1.cpms.psm.psm01.service;

import com.a1.solid.base.io.download.DownloadResponse;
import com.a1.solid.plugins.workflow.ibps.model.IbpsApiResponse;
import com.a1.solid.plugins.workflow.ibps.model.IbpsRequestModel;
import com.a1.solid.plugins.workflow.ibps.service.WorkFlowService;
import com.a1.solid.report.jxls.ExcelFileExporter;
import com.rallario.a1.cpms.common.entity.MstCode;
import com.rallario.a1.cpms.common.entity.PmSupplierApproveCollect;
import com.rallario.a1.cpms.common.entity.PmSupplierApproveInitial;
import com.rallario.a1.cpms.common.excel.model.ReportFormsModel;
import com.rallario.a1.cpms.common.excel.repository.IExcelDataRepository;
import com.rallario.a1.cpms.common.exception.BusinessException;
import com.rallario.a1.cpms.common.mail.model.MailSendContentModel;
import com.rallario.a1.cpms.common.mail.service.MailDomainService;
import com.rallario.a1.cpms.common.message.MesMessageFactory;
import com.rallario.a1.cpms.common.model.MadeExcelModel;
import com.rallario.a1.cpms.common.model.QyWechatIbpsResultModel;
import com.rallario.a1.cpms.common.model.SpBaseModel;
import com.rallario.a1.cpms.common.repository.ICommonSpRepository;
import com.rallario.a1.cpms.common.repository.IPmSupplierApproveCollectRepository;
import com.rallario.a1.cpms.common.repository.IPmSupplierApproveInitialRepository;
import com.rallario.a1.cpms.common.service.DropDownListService;
import com.rallario.a1.cpms.common.utils.CpmsUtils;
import com.rallario.a1.cpms.common.utils.DateUtils;
import com.rallario.a1.cpms.common.utils.DropdownListUtil;
import com.rallario.a1.cpms.common.utils.ExcelPOIUtils;
import com.rallario.a1.cpms.common.utils.MapBuilder;
import com.rallario.a1.cpms.common.utils.QyWechatUtils;
import com.rallario.a1.cpms.psm.psm01.model.Psm01_01ResultDetailModel;
import com.rallario.a1.cpms.psm.psm01.model.Psm01_01ResultModel;
import com.rallario.a1.cpms.psm.psm01.repository.IPsm01_01Repository;

import java.io.IOException;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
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
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Spring-managed service whose fields are all injected dependencies, so every working map and list
 * below is a method local.
 */
@Service
public class Psm01_01Service {

    /**
     * Main screen repository: role lookup, detail query, submit checks, the current maximum
     * approval number, and the per-approval-number updates and deletes.
     */
    @Inject
    private IPsm01_01Repository psm01_01RepositoryImpl;
    /**
     * Builds the query export from a jxls template in export.
     */
    @Inject
    private ExcelFileExporter xlsExporter;

    // 下拉列表取得用
    @Inject
    private DropdownListUtil dropdownListUtil;

    /**
     * Supplies the PRICE_DISPLAY_DIGIT code rows as MstCode entries, which both print methods
     * search by supplier.
     */
    @Inject
    private DropDownListService dropDownListService;

    /**
     * Starts IBPS flows in batchSubmit and stops them in batchReturn.
     */
    @Inject
    private WorkFlowService flowService;

    // 部品价格审批原始
    @Inject
    private IPmSupplierApproveInitialRepository pmSupplierApproveInitialRepository;

    // 部品价格审批
    @Inject
    private IPmSupplierApproveCollectRepository pmSupplierApproveCollectRepository;

    /**
     * Reads IBPS form data by form id and business key, and parses it to get the current task id.
     */
    @Inject
    private QyWechatUtils qyWechatUtils;

    // Excel数据打印参照接口
    @Inject
    private IExcelDataRepository excelDataRepository;

    /**
     * Sends the approval notices from the asynchronous step of batchSubmit.
     */
    @Inject
    private MailDomainService mailDomainService;

    /**
     * Wraps stored procedures PMSC0015 (submit and return) and PMSC0011 (trial data delete).
     */
    @Inject
    private ICommonSpRepository commonSpRepository;

    /**
     * 通过条件取得数据明细信息
     * 
     * @param model
     * @param userId
     * @param isGmApprover
     * @return
     */
    public List<Psm01_01ResultDetailModel> getDetailList(Psm01_01ResultModel model, String userId,
            String isGmApprover) {
        // The role comes from the user id alone; the repository then filters by that role, the GM
        // approver flag and the user.
        String roleId = psm01_01RepositoryImpl.getRoleId(userId);

        return psm01_01RepositoryImpl.getDetailList(model, roleId, isGmApprover, userId);
    }

    /**
     * 导出部品价格查询Excel
     * 
     * @param model
     * @param siteId
     * @param userLocale
     * @param userId
     * @param isGmApprover
     * @return
     */
    public DownloadResponse export(Psm01_01ResultModel model, String siteId, Locale userLocale,
            String userId, String isGmApprover) {
        String templateFileName = "";
        String preName = "";

        int rowNo = 1;

        Map<String, Object> parameters = new MapBuilder<String, Object>().build();

        // The site id is written into the caller's model before querying, so the query filters by
        // the site passed in here.
        model.setSiteId(siteId);

        List<Psm01_01ResultDetailModel> resultDetailModelList =
                this.getDetailList(model, userId, isGmApprover);

        // Maps stored commit status codes to display text; the loop overwrites each row's
        // approveStatus code with this text, so the rows are changed in place for the template.
        Map<String, String> commitStatusMap =
                dropdownListUtil.getDropDownList(siteId, "COMMIT_STATUS");

        // Both datetimes are java.time values, since DateTimeFormatter.format needs a
        // TemporalAccessor, and are copied as strings into separate download fields.
        DateTimeFormatter dateTimeFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

        for (Psm01_01ResultDetailModel detailModel : resultDetailModelList) {
            // Row numbers start at 1 and follow the order the repository returns.
            detailModel.setRowNo(rowNo++);

            detailModel.setApproveStatus(commitStatusMap.get(detailModel.getApproveStatus()));
            // A null datetime is skipped and its download field is left unset.
            if (detailModel.getCommitDatetime() != null) {
                detailModel.setCommitDatetimeDown(
                        dateTimeFormatter.format(detailModel.getCommitDatetime()));
            }
            if (detailModel.getPriceMakeDatetime() != null) {
                detailModel.setPriceMakeDatetimeDown(
                        dateTimeFormatter.format(detailModel.getPriceMakeDatetime()));
            }
        }

        // The template iterates over the list stored under the key tableDataList.
        parameters.put("tableDataList", resultDetailModelList);

        preName = "部品价格查询";
        // The template is picked from the user's language folder, e.g. language zh gives
        // zh//PSM01_01.xlsx.
        templateFileName = new StringBuilder().append(userLocale.getLanguage()).append("//")
                .append("PSM01_01.xlsx").toString();
        // The download name is the fixed prefix, today's date from DateUtils, then .xlsx.
        String downloadFileName = String.format("%s%s%s", preName, DateUtils.nowDateYYYYMMDD(),
                ".xlsx");

        return xlsExporter.generate(templateFileName, null, downloadFileName, userLocale,
                parameters);
    }

    /**
     * 编码批量提交
     * 
     * @param siteId
     * @param userId
     * @param userName
     * @param dataList
     * @return
     */
    @Transactional(timeout = 30 * 60)
    public Psm01_01ResultModel batchSubmit(String siteId, String userId, String userName,
            List<Psm01_01ResultDetailModel> dataList) {

        // flowMap keys are supplier,approveFlag; each value is a one-entry map from the group's
        // approval number to its lot numbers, and filePathMap holds the |-joined file paths per
        // approval number. Example: rows (S1,1,N001), (S1,1,N002), (S2,2,S010) give {"S1,1": {A1:
        // [N001, N002]}, "S2,2": {A2: [S010]}}, with A1 and A2 generated in that order.
        Map<String, Map<String, List<String>>> flowMap = new HashMap<>();
        Map<String, String> filePathMap = new HashMap<>();
        List<String> makeLotNoList = null;

        // 取得最大的审批编号
        String maxApproveNo = psm01_01RepositoryImpl.getMaxApproveNo();
        // maxApproveNo starts as the repository's current maximum and is advanced in place for
        // each new group, so the numbers issued in one call run in sequence from it.
        PmSupplierApproveInitial pmSupplierApproveInitial = null;
        PmSupplierApproveCollect pmSupplierApproveCollect = null;
        // 检查供应商是否能走编码流程
        List<String> errSupplier = new ArrayList<>();
        // All rows are checked before anything is written, so one failing supplier aborts the
        // whole batch with no updates and no started flows.
        for (Psm01_01ResultDetailModel detail : dataList) {
            // Only suppliers already flagged are skipped; a supplier that passes is checked again
            // on each later row, with that row's lot number.
            if (errSupplier.contains(detail.getSupplier())) {
                continue;
            }

            if (psm01_01RepositoryImpl.approveCheck(siteId, detail.getSupplier(),
                    detail.getMakeLotNo())) {
                errSupplier.add(detail.getSupplier());
            }
        }

        // The message gets the distinct failing suppliers joined with a full-width comma and their
        // count, e.g. two suppliers give {"S1，S2", "2"}.
        if (errSupplier.size() > 0) {
            String errorMessage = StringUtils.join(errSupplier, "，");
            String errorNum = errSupplier.size() + "";
            throw new BusinessException("M.E.000055", new String[] {errorMessage, errorNum});
        }

        // Second pass: rows are grouped in list order, so the first row of each supplier and flag
        // pair decides when its approval number is generated and its flow started.
        for (Psm01_01ResultDetailModel detail : dataList) {
            // 批次号以N、S、O开头时更新承认标识
            if (StringUtils.equals(detail.getMakeLotNo().substring(0, 1), "N")
                    || StringUtils.equals(detail.getMakeLotNo().substring(0, 1), "S")
                    || StringUtils.equals(detail.getMakeLotNo().substring(0, 1), "O")) {
                // substring(0, 1) needs a non-null, non-empty lot number; otherwise an exception
                // ends the batch and the transaction rolls back.
                psm01_01RepositoryImpl.updateAdmitFlg(detail.getMakeLotNo(), userId, "Y");
            }

            // Existing group: this row joins the approval number already generated for its
            // supplier and flag, no flow is started, and its own initial row is stamped below.
            if (flowMap.containsKey(detail.getSupplier() + "," + detail.getApproveFlag())) {
                // 取得map中的值
                Map<String, List<String>> maxApproveNoMap =
                        flowMap.get(detail.getSupplier() + "," + detail.getApproveFlag());
                // Each inner map holds exactly one approval number, so the first key is the
                // group's number.
                String approveNo = maxApproveNoMap.keySet().iterator().next();
                // 原始键值对（审批编号+批次号）
                makeLotNoList = maxApproveNoMap.get(approveNo);
                // 追加别的批次号
                makeLotNoList.add(detail.getMakeLotNo());
                // The list is the one stored in the group map, so add changes it in place and this
                // put rewrites the same entry. The file paths that follow are joined with |; a row
                // path that is blank once | is removed adds nothing, e.g. stored a.pdf plus b.pdf
                // gives a.pdf|b.pdf. Both the row's and the stored path must be non-null for
                // replace to run.
                maxApproveNoMap.put(approveNo, makeLotNoList);
                // 取得该审批编号下的文件路径
                String filePath = filePathMap.get(approveNo);
                // 若当前文件路径不为空
                if (StringUtils.isNotBlank(detail.getFilePath().replace("|", ""))) {
                    // 当取得的文件路径不为空
                    if (StringUtils.isNotBlank(filePath.replace("|", ""))) {
                        // 给该审批编号追加文件路径
                        filePathMap.put(approveNo, filePath + "|" + detail.getFilePath());
                    } else {
                        // 第一次给审批编号设置文件路径
                        filePathMap.put(approveNo, detail.getFilePath());
                    }
                }

                flowMap.put(detail.getSupplier() + "," + detail.getApproveFlag(), maxApproveNoMap);

                // The row's initial record is loaded by its DBID and stamped with the group's
                // number, commit status 1, commit time, author and program id.
                pmSupplierApproveInitial = pmSupplierApproveInitialRepository
                        .getById(detail.getSupplierApproveDbid());
                pmSupplierApproveInitial.setApproveNo(approveNo);
                pmSupplierApproveInitial.setCommitStatus("1");
                pmSupplierApproveInitial.setCommitDatetime(new Date());
                pmSupplierApproveInitial.setCommitAuthor(userId);
                pmSupplierApproveInitial.setUpdatePgmid("psm01_01");

                pmSupplierApproveInitialRepository.save(pmSupplierApproveInitial);

            } else {
                // 审批编号第9位以后的序号累加
                String num = maxApproveNo.substring(9);
                // Approval numbers are a nine-character prefix plus a sequence part; the part
                // after index 9 goes through CpmsUtils.addValue and is joined back to the same
                // prefix, so every number issued here keeps the prefix of the current maximum,
                // which needs at least nine characters.
                maxApproveNo = maxApproveNo.substring(0, 9) + CpmsUtils.addValue(num);
                // Set on the detail first because getStarIbpsRequestModel uses it as the IBPS
                // business key.
                detail.setApproveNo(maxApproveNo);

                IbpsRequestModel ibpsModel = this.getStarIbpsRequestModel(detail);
                // The flow is started once per new group, before any database write for that
                // group.
                flowService.start(ibpsModel);

                // A fresh one-entry map seeds the group; later rows with the same supplier and
                // flag take the branch above.
                Map<String, List<String>> maxApproveNoMap = new HashMap<>();
                makeLotNoList = new ArrayList<>();
                makeLotNoList.add(detail.getMakeLotNo());
                maxApproveNoMap.put(maxApproveNo, makeLotNoList);
                // 新增审批编号+相应文件路径
                filePathMap.put(maxApproveNo, detail.getFilePath());
                flowMap.put(detail.getSupplier() + "," + detail.getApproveFlag(), maxApproveNoMap);

                // The group's initial rows are updated by supplier, user, new approval number and
                // flag; rows joining later are stamped one by one in the branch above.
                psm01_01RepositoryImpl.updateInitialBySupplier(detail.getSupplier(), userId,
                        maxApproveNo, detail.getApproveFlag());
            }
        }

        // Third pass: one collect row per group, since each inner map has one key. Splitting the
        // key on the comma needs supplier codes without a comma.
        Set<String> flowset = flowMap.keySet();
        Map<String, String> approveNoNow = new HashMap<>();
        List<MailSendContentModel> sendContentList = new ArrayList<>();
        String supplier = null;
        String approveFlag = null;
        for (String supplierAndFlag : flowset) {
            supplier = supplierAndFlag.split(",")[0];
            approveFlag = supplierAndFlag.split(",")[1];

            MailSendContentModel mailSendContentModel = new MailSendContentModel();

            // 纳入部品点数
            int itemPoints = 0;
            // Looked up once per group and reused in the mail content.
            String supplierName = excelDataRepository.getNameBySupplier(siteId, supplier);

            Map<String, List<String>> maxApproveNoMap = flowMap.get(supplierAndFlag);
            Set<String> maxApproveNoset = maxApproveNoMap.keySet();
            for (String approveNo1 : maxApproveNoset) {
                // Item points are counted by the repository for this supplier and approval number,
                // after the second-pass updates.
                itemPoints = psm01_01RepositoryImpl.getItemPoints(siteId, supplier, approveNo1);

                pmSupplierApproveCollect = new PmSupplierApproveCollect();
                pmSupplierApproveCollect.setSiteId(siteId);
                pmSupplierApproveCollect.setApproveNo(approveNo1);
                pmSupplierApproveCollect.setContractNo("");
                pmSupplierApproveCollect.setSupplier(supplier);
                pmSupplierApproveCollect.setItemPoints(itemPoints);
                pmSupplierApproveCollect.setCommitDatetime(new Date());
                pmSupplierApproveCollect.setCommitAuthor(userId);
                pmSupplierApproveCollect.setApproveFlag(approveFlag);
                // The flag sets the initial approve status: 1 gives 05, 2 gives 01, 3 gives 03;
                // any other flag leaves the status unset.
                if (StringUtils.equals(approveFlag, "1")) {
                    pmSupplierApproveCollect.setApproveStatus("05");
                } else if (StringUtils.equals(approveFlag, "2")) {
                    pmSupplierApproveCollect.setApproveStatus("01");
                } else if (StringUtils.equals(approveFlag, "3")) {
                    pmSupplierApproveCollect.setApproveStatus("03");
                }
                pmSupplierApproveCollect.setNewApproveDatetime(new Date());
                pmSupplierApproveCollect.setNewApproveAuthor(userId);
                pmSupplierApproveCollect.setUpdatePgmid("psm01_01");
                // The |-joined paths gathered for this approval number in the second pass.
                pmSupplierApproveCollect.setFilePath(filePathMap.get(approveNo1));
                pmSupplierApproveCollect.setFilePathInvalid("");
                pmSupplierApproveCollect.setNewItemFlag("1");
                pmSupplierApproveCollectRepository.save(pmSupplierApproveCollect);

                // Keyed by approveFlag only: one IBPS lookup and one notice per flag, as each notice
                // lists the whole content list. The last approve number of the flag is looked up.
                approveNoNow.put(approveFlag, approveNo1);

                // One mail content model is made per group, and with one approval number per group
                // it is filled and added once.
                mailSendContentModel.setSupplier(supplier);
                mailSendContentModel.setSupplierName(supplierName);
                mailSendContentModel.setPurchaseUserId(userId);
                mailSendContentModel.setPurchaseUserName(userName);
                mailSendContentModel.setItemPoints(itemPoints);
                mailSendContentModel.setOpinion("");

                // The list therefore holds one entry per supplier and flag group.
                sendContentList.add(mailSendContentModel);

                // 调用存储过程PMSC0015
                commonSpRepository.callPMSC0015(siteId, approveNo1, "1", userId);
            }
        }

        // Passed to every notice call as an empty list; nothing in this method adds to it.
        List<String> submitUserId = new ArrayList<>();

        // 根据审批编号获取到相应的实例Id;(获取BusinessKey)
        IbpsRequestModel newIbpsModel = new IbpsRequestModel();
        // One form data response per approve flag in approveNoNow; a single request model is
        // reused, its form id and business key overwritten on each pass.
        List<IbpsApiResponse> responseReturnList = new ArrayList<>();

        Set<String> approveNoNowset = approveNoNow.keySet();
        for (String approveFlag1 : approveNoNowset) {
            // Flag to IBPS form id: 1 componentPriceNew, 2 componentPriceStiff, 3
            // componentPriceAmong, the same mapping used when the flows were started.
            if (StringUtils.equals(approveFlag1, "1")) {
                newIbpsModel.setFormId("componentPriceNew");
            } else if (StringUtils.equals(approveFlag1, "2")) {
                newIbpsModel.setFormId("componentPriceStiff");
            } else if (StringUtils.equals(approveFlag1, "3")) {
                newIbpsModel.setFormId("componentPriceAmong");
            }
            newIbpsModel.setBusinessKey(approveNoNow.get(approveFlag1));
            // Each response is kept both for the notices and for the returned model.
            IbpsApiResponse responseReturn = qyWechatUtils.getFormData(newIbpsModel);
            responseReturnList.add(responseReturn);
        }

        // 异步邮件、微信审批通知
        CompletableFuture.runAsync(() -> {
            // Runs on CompletableFuture's default executor after the responses are gathered, so
            // the caller does not wait for mail or WeChat sending; each response's notice gets the
            // full sendContentList.
            for (IbpsApiResponse responseReturn : responseReturnList) {
                mailDomainService.partPriceApprovalNotice(sendContentList, responseReturn, siteId,
                        "agree", submitUserId);
            }
            try {
                // Pauses one second after the notices; an interrupt is restored on the thread
                // instead of being dropped.
                TimeUnit.SECONDS.sleep(1);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        });


        // 返回前端查询结果
        Psm01_01ResultModel returnModel = new Psm01_01ResultModel();
        // Counts the mail content entries, one per group, e.g. 2 for the two groups in the example
        // above.
        returnModel.setSupplierNum(sendContentList.size() + "");
        returnModel.setResponse(responseReturnList);

        return returnModel;
    }

    /**
     * 编码批量退回
     * 
     * @param siteId
     * @param userId
     * @param dataList
     */
    @Transactional
    public void batchReturn(String siteId, String userId, List<Psm01_01ResultDetailModel> dataList) {

        // Keys are approval numbers already returned in this call, so a number shared by several
        // rows is stopped and reset only once.
        Map<String, String> flowMap = new HashMap<>();
        for (Psm01_01ResultDetailModel detail : dataList) {
            // 批次号以N、S开头时更新承认标识
            if (StringUtils.equals(detail.getMakeLotNo().substring(0, 1), "N")
                    || StringUtils.equals(detail.getMakeLotNo().substring(0, 1), "S")) {
                // The admit flag goes back to N for lots starting with N or S; lots starting with
                // O, which submit also marks Y, keep their flag here.
                psm01_01RepositoryImpl.updateAdmitFlg(detail.getMakeLotNo(), userId, "N");
            }

            // 每个审批先在Ibps退回，然后在CPMS单独退回
            if (flowMap.containsKey(detail.getApproveNo())) {
                // 同一审批编号已处理
            } else {
                // 停止当前审批流程
                IbpsRequestModel ibpsModel = this.getCompleteIbpsRequestModel(detail, "oppose");

                // IBPS is stopped first, using the current task id fetched in
                // getCompleteIbpsRequestModel; the CPMS updates run only after this call returns.
                flowService.stopProcess(ibpsModel);

                flowMap.put(detail.getApproveNo(), detail.getSupplierApproveDbid());

                // Item master, special item price and other change amount rows linked to the
                // number are reset by the repository, then initial and collect rows are marked
                // oppose.
                psm01_01RepositoryImpl.updatePmItemmastByApproveNo(detail.getApproveNo(), userId,
                        siteId);

                psm01_01RepositoryImpl.updatePmSpecialItemnoPriceByApproveNo(detail.getApproveNo(),
                        userId, siteId);

                psm01_01RepositoryImpl.updatePmOtherChangeAmountByApproveNo(detail.getApproveNo(),
                        userId, siteId);

                psm01_01RepositoryImpl.updateInitialByApproveNo(detail.getApproveNo(), userId,
                        "oppose");

                psm01_01RepositoryImpl.updateCollectByApproveNo(detail.getApproveNo(), userId,
                        "oppose");

                // 调用存储过程PMSC0015
                SpBaseModel opposeSpModel = commonSpRepository.callPMSC0015(siteId, detail.getApproveNo(), "2", userId);
                // PMSC0015 runs with 2 here against 1 in batchSubmit; a non-zero status throws
                // with the procedure's message, and as a RuntimeException it rolls back the
                // database work of the whole return.
                if (opposeSpModel.getRnStatus().intValue() != 0) {
                    throw new RuntimeException(opposeSpModel.getRsErrMsg());
                }

            }
        }
    }

    /**
     * 取得流程启动用参数
     *
     * @param detailModel
     * @return
     */
    private IbpsRequestModel getStarIbpsRequestModel(Psm01_01ResultDetailModel detailModel) {

        // 企业微信提交参数
        IbpsRequestModel starIbpsModel = new IbpsRequestModel();

        // Form id follows the approve flag as in batchSubmit; any other flag leaves it unset.
        if (StringUtils.equals(detailModel.getApproveFlag(), "1")) {
            starIbpsModel.setFormId("componentPriceNew");
        } else if (StringUtils.equals(detailModel.getApproveFlag(), "2")) {
            starIbpsModel.setFormId("componentPriceStiff");
        } else if (StringUtils.equals(detailModel.getApproveFlag(), "3")) {
            starIbpsModel.setFormId("componentPriceAmong");
        }

        // 根据审批编号获取到相应的实例Id;(获取BusinessKey)
        starIbpsModel.setBusinessKey(detailModel.getApproveNo());

        // Only form id and business key are set, so the flow is identified by form and approval
        // number.
        return starIbpsModel;

    }

    /**
     * 取得退回用流程参数
     *
     * @param detailModel
     * @param actionName
     * @return
     */
    private IbpsRequestModel getCompleteIbpsRequestModel(Psm01_01ResultDetailModel detailModel,
            String actionName) {

        // 企业微信取回API参数
        IbpsRequestModel completeIbpsModel = new IbpsRequestModel();

        // 用于获取当前流程数据的参数
        IbpsRequestModel oldIbpsModel = new IbpsRequestModel();
        // The lookup model is built the same way as in getStarIbpsRequestModel, so it finds the
        // flow started under this approval number.
        if (StringUtils.equals(detailModel.getApproveFlag(), "1")) {
            oldIbpsModel.setFormId("componentPriceNew");
        } else if (StringUtils.equals(detailModel.getApproveFlag(), "2")) {
            oldIbpsModel.setFormId("componentPriceStiff");
        } else if (StringUtils.equals(detailModel.getApproveFlag(), "3")) {
            oldIbpsModel.setFormId("componentPriceAmong");
        }

        // 根据审批编号获取到相应的实例Id;(获取BusinessKey)
        oldIbpsModel.setBusinessKey(detailModel.getApproveNo());

        // Ibps根据流程实例ID取得流程数据
        IbpsApiResponse oldResponse = qyWechatUtils.getFormData(oldIbpsModel);

        // 解析流程数据
        QyWechatIbpsResultModel oldResultModel = qyWechatUtils.AnalysisIbpsJson(oldResponse);

        // The returned model carries only action, opinion, reason and task id; form id and
        // business key stay on the lookup model.
        completeIbpsModel.setActionName(actionName);

        // 退回时设置意见和理由
        if (StringUtils.equals(actionName, "oppose")) {
            // Opinion and reason both take the Chinese text of message key button.retrieve; other
            // actions get neither.
            completeIbpsModel.setOpinion(MesMessageFactory.getZhMesMessage("button.retrieve"));
            completeIbpsModel
                    .setReason(MesMessageFactory.getZhMesMessage("button.retrieve"));
        }

        // 任务id
        completeIbpsModel.setTaskId(oldResultModel.getTaskId());

        return completeIbpsModel;

    }

    /**
     * 部品审批查询EXCEL简易报表
     * 
     * @param response
     * @param resultModel
     * @throws IOException
     * @throws DocumentException
     */
    public void printExcel(HttpServletResponse response, Psm01_01ResultModel resultModel)
            throws IOException, DocumentException {

        // Sheets are built from the rows passed in, not a new query, and the site id also comes
        // from the model.
        List<Psm01_01ResultDetailModel> dataList = resultModel.getResult();
        String siteId = resultModel.getSiteId();
        // 存储查询数据
        Map<String, List<String>> supplierMap = new HashMap<String, List<String>>();
        // 轮询所有案件
        for (Psm01_01ResultDetailModel detail : dataList) {
            // 若MAP存在当前供应商
            if (supplierMap.containsKey(detail.getSupplier())) {
                // 获取当前供应商所有的批次
                List<String> makeLotNoList = supplierMap.get(detail.getSupplier());
                // 当前批次号追加在下方
                makeLotNoList.add(detail.getMakeLotNo());
                // 给供应商存入LIST
                supplierMap.put(detail.getSupplier(), makeLotNoList);
            } else {
                // 不存在供应商则给一个新list
                List<String> makeLotNoList = new ArrayList<String>();
                // 将批次号存入
                makeLotNoList.add(detail.getMakeLotNo());
                // 存入原来的对应供应商，批次号MAP
                supplierMap.put(detail.getSupplier(), makeLotNoList);
            }
        }

        // Supplier to a one-element list, as lot-based printing makes a single model per supplier.
        Map<String, List<MadeExcelModel>> madeExcelMap = new HashMap<String, List<MadeExcelModel>>();

        // 参照按供应商分页
        Set<String> supplierSet = supplierMap.keySet();

        // Code rows whose codeData1 names a supplier; the last row is what unlisted suppliers get.
        List<MstCode> specialSupplierList =
                dropDownListService.getDropDownList(siteId, "PRICE_DISPLAY_DIGIT");

        for (String supplier : supplierSet) {

            // 特殊供应商在列表中的位置(未找到时为最后一位)
            int specialNum = 0;

            // The loop stops at size - 1, so a supplier with no match lands on the last index,
            // e.g. with three rows and no match specialNum ends at 2. The list must not be empty,
            // as get(specialNum) is called below.
            for (specialNum = 0; specialNum < specialSupplierList.size() - 1; specialNum++) {
                // 如果存在当前供应商直接退出
                if (StringUtils.equals(specialSupplierList.get(specialNum).getCodeData1(),
                        supplier)) {
                    break;
                }
            }
            MadeExcelModel madeExcelModel = new MadeExcelModel();

            // 每个供应商下的sheet集合
            List<MadeExcelModel> sheetExcelModelList = new ArrayList<MadeExcelModel>();

            List<String> makeLotNoList = supplierMap.get(supplier);

            // Name and the PERIOD_TYPE map are fetched again for each supplier.
            String supplierName = excelDataRepository.getNameBySupplier(siteId, supplier);
            // 获取机种周期区分下拉列表
            Map<String, String> periodTypeMap =
                    dropdownListUtil.getDropDownList(siteId, "PERIOD_TYPE");

            // 获取机种周期，生效月份该案件内最早和最晚机种
            List<ReportFormsModel> dateInfoList =
                    excelDataRepository.getDateRangeMost(siteId, supplier, makeLotNoList);
            // Each row from getDateRangeMost becomes one sheet, so a supplier with no row gets an
            // empty sheet list.
            for (ReportFormsModel dateInfo : dateInfoList) {
                MadeExcelModel sheetExcelModel = new MadeExcelModel();
                // 最小生效月
                String minEffectMonth = dateInfo.getMinEffectMonth();
                // 最大生效月
                String maxEffectMonth = dateInfo.getMaxEffectMonth();
                // 最小机种周期
                String minCalSectionNo = dateInfo.getMinCalSectionNo();
                // 最大机种周期
                String maxCalSectionNo = dateInfo.getMaxCalSectionNo();
                // 机种周期区分
                String periodType = dateInfo.getPeriodType();

                // 获取机种周期行
                List<ReportFormsModel> dateRangeList =
                        excelDataRepository.getDateRange(siteId, minCalSectionNo, maxCalSectionNo, periodType);

                // 获取主要变更信息
                List<MadeExcelModel> mainMadeExcelModelList =
                        excelDataRepository.getMainInfo(siteId, minEffectMonth, maxEffectMonth,
                                supplier, periodType, makeLotNoList,null);

                // 获取其他变更项目集合
                List<MadeExcelModel> otherChangesList = excelDataRepository.getOtherChanges(siteId,
                        minEffectMonth, maxEffectMonth, supplier, periodType, makeLotNoList);

                // 获取材料变动信息
                List<MadeExcelModel> materialChangesList = excelDataRepository.getMaterialChanges(
                        siteId, minEffectMonth, maxEffectMonth, supplier, periodType);

                // 获取其他合计
                List<MadeExcelModel> otherSumList = excelDataRepository.getOtherSum(siteId,
                        minEffectMonth, maxEffectMonth, supplier, periodType);

                // 获取黄色合计行数据
                List<MadeExcelModel> otherYellowInfoList = excelDataRepository
                        .getOtherYellowInfo(siteId, makeLotNoList, supplier, periodType);

                // 获取其他项目长度
                int maxOtherLength = excelDataRepository.getMaxOtherLength(siteId, minEffectMonth,
                        maxEffectMonth, supplier, periodType);

                // 大于3按实际算,否则按默认长度3计算
                sheetExcelModel.setMaxOtherLength(maxOtherLength > 3 ? maxOtherLength : 3);

                // The other-items length set just above is floored at 3, e.g. 2 gives 3 and 5
                // stays 5; here the period type code is swapped for its display text.
                sheetExcelModel.setPeriodType(periodTypeMap.get(periodType));

                sheetExcelModel.setDateRangeList(dateRangeList);

                sheetExcelModel.setMainMadeExcelModelList(mainMadeExcelModelList);

                sheetExcelModel.setOtherChangesList(otherChangesList);

                sheetExcelModel.setMaterialChangesList(materialChangesList);

                sheetExcelModel.setOtherSumList(otherSumList);

                sheetExcelModel.setOtherYellowInfoList(otherYellowInfoList);

                // 每个sheet存入sheet集合
                sheetExcelModelList.add(sheetExcelModel);

            }
            // 获取一览合计
            List<MadeExcelModel> ohterModelList = excelDataRepository.getOtherInfo(siteId, makeLotNoList);

            // Summary rows also get the period type text in place of the code.
            for (MadeExcelModel ohterModel : ohterModelList) {
                ohterModel.setPeriodType(periodTypeMap.get(ohterModel.getPeriodType()));
            }
            madeExcelModel.setSupplierName(supplierName);

            // 每个供应商集合
            madeExcelModel.setSheetMadeExcelModelList(sheetExcelModelList);
            // 合计
            madeExcelModel.setOhterModelList(ohterModelList);
            // 设置特殊表示供应商编号
            madeExcelModel.setSpecialSupplier(specialSupplierList.get(specialNum).getCodeData1());
            // 设置特殊号表示显示单位
            madeExcelModel.setSpecialNumber(specialSupplierList.get(specialNum).getCodeData2());

            // 没有审批编号
            madeExcelModel.setApproveNo("");
            // 当前供应商下数据集合(一个集合对应一个供应商)

            List<MadeExcelModel> madeExcelList = new ArrayList<MadeExcelModel>();

            // The empty approval number set above marks this model as lot-based;
            // printExcelByApproveNo sets the real number.
            madeExcelList.add(madeExcelModel);

            madeExcelMap.put(supplier, madeExcelList);
        }

        // 按模版输出Excel
        ExcelPOIUtils.printQualityCertBaseByTemplate(response, madeExcelMap);

    }

    /**
     * 部品审批查询EXCEL简易报表(按审批编号)
     * 
     * @param response
     * @param resultModel
     * @throws IOException
     * @throws DocumentException
     */
    public void printExcelByApproveNo(HttpServletResponse response,
            Psm01_01ResultModel resultModel) throws IOException, DocumentException {
        // Same steps as printExcel, but rows are grouped into approval numbers per supplier, and
        // each approval number becomes its own model filled from the His queries keyed by that
        // number.
        List<Psm01_01ResultDetailModel> dataList = resultModel.getResult();
        String siteId = resultModel.getSiteId();
        // 存储查询数据
        Map<String, List<String>> supplierListMap = new HashMap<String, List<String>>();
        // 轮询所有案件
        for (Psm01_01ResultDetailModel detail : dataList) {
            // 若MAP存在当前供应商
            if (supplierListMap.containsKey(detail.getSupplier())) {
                // 获取当前供应商所有的审批编号
                List<String> ApproveNoList = supplierListMap.get(detail.getSupplier());
                // 当前审批编号追加在下方
                ApproveNoList.add(detail.getApproveNo());
                // 给供应商存入LIST
                supplierListMap.put(detail.getSupplier(), ApproveNoList);
            } else {
                // 不存在供应商则给一个新list
                List<String> ApproveNoList = new ArrayList<String>();
                // 将审批编号存入
                ApproveNoList.add(detail.getApproveNo());
                // 存入原来的对应供应商，审批编号MAP
                supplierListMap.put(detail.getSupplier(), ApproveNoList);
            }
        }

        Map<String, List<MadeExcelModel>> madeExcelMap = new HashMap<String, List<MadeExcelModel>>();

        // 参照按供应商分页
        Set<String> supplierSet = supplierListMap.keySet();

        List<MstCode> specialSupplierList =
                dropDownListService.getDropDownList(siteId, "PRICE_DISPLAY_DIGIT");

        for (String supplier : supplierSet) {

            // 特殊供应商在列表中的位置(未找到时为最后一位)
            int specialNum = 0;

            // Same search as printExcel: no match leaves the last index, and an empty list fails
            // at get.
            for (specialNum = 0; specialNum < specialSupplierList.size() - 1; specialNum++) {
                // 如果存在当前供应商直接退出
                if (StringUtils.equals(specialSupplierList.get(specialNum).getCodeData1(),
                        supplier)) {
                    break;
                }
            }

            // 所有供应商下审批编号
            List<String> ApproveNoList = supplierListMap.get(supplier);

            // 过滤重复元素
            Set<String> uniqueSet = new HashSet<>(ApproveNoList);
            // The HashSet drops repeats, e.g. [A1, A1, A2] gives two numbers, but the order of
            // models per supplier then follows the set, not the rows.
            ApproveNoList = new ArrayList<>(uniqueSet);

            for (String approveNo : ApproveNoList) {
                MadeExcelModel madeExcelModel = new MadeExcelModel();

                // 每个审批编号下的sheet页集合
                List<MadeExcelModel> sheetExcelModelList = new ArrayList<MadeExcelModel>();

                // Name and period type map are fetched once per approval number.
                String supplierName = excelDataRepository.getNameBySupplier(siteId, supplier);
                // 获取机种周期区分下拉列表
                Map<String, String> periodTypeMap =
                        dropdownListUtil.getDropDownList(siteId, "PERIOD_TYPE");

                // 获取机种周期，生效月份该案件内最早和最晚机种
                List<ReportFormsModel> dateInfoList =
                        excelDataRepository.getDateRangeMost(siteId, supplier, approveNo);

                for (ReportFormsModel dateInfo : dateInfoList) {
                    MadeExcelModel sheetExcelModel = new MadeExcelModel();
                    // 最小生效月
                    String minEffectMonth = dateInfo.getMinEffectMonth();
                    // 最大生效月
                    String maxEffectMonth = dateInfo.getMaxEffectMonth();
                    // 最小机种周期
                    String minCalSectionNo = dateInfo.getMinCalSectionNo();
                    // 最大机种周期
                    String maxCalSectionNo = dateInfo.getMaxCalSectionNo();
                    // 机种周期区分
                    String periodType = dateInfo.getPeriodType();

                    // 获取机种周期行
                    List<ReportFormsModel> dateRangeList =
                            excelDataRepository.getDateRange(siteId, minCalSectionNo, maxCalSectionNo, periodType);

                    // 获取主要变更信息
                    List<MadeExcelModel> mainMadeExcelModelList =
                            excelDataRepository.getMainInfoHis(siteId, approveNo, periodType);

                    // 获取其他变更项目集合
                    List<MadeExcelModel> otherChangesList = excelDataRepository
                            .getOtherChangesHis(siteId, approveNo, periodType);

                    // 获取材料变动信息
                    List<MadeExcelModel> materialChangesList = excelDataRepository
                            .getMaterialChangesHis(siteId, approveNo, periodType);

                    // 获取其他合计
                    List<MadeExcelModel> otherSumList =
                            excelDataRepository.getOtherSumHis(siteId, approveNo, periodType);

                    // 获取黄色合计行数据
                    List<MadeExcelModel> otherYellowInfoList = excelDataRepository
                            .getOtherYellowInfo(siteId, supplier, approveNo, periodType);

                    // 获取其他项目长度
                    int maxOtherLength = excelDataRepository.getMaxOtherLength(siteId,
                            minEffectMonth, maxEffectMonth, supplier, periodType);

                    // 大于3按实际算,否则按默认长度3计算
                    sheetExcelModel.setMaxOtherLength(maxOtherLength > 3 ? maxOtherLength : 3);

                    // getMaxOtherLength still takes the month range and supplier, not the approval
                    // number; its result is floored at 3 as in printExcel.
                    sheetExcelModel.setPeriodType(periodTypeMap.get(periodType));

                    sheetExcelModel.setDateRangeList(dateRangeList);

                    sheetExcelModel.setMainMadeExcelModelList(mainMadeExcelModelList);

                    sheetExcelModel.setOtherChangesList(otherChangesList);

                    sheetExcelModel.setMaterialChangesList(materialChangesList);

                    sheetExcelModel.setOtherSumList(otherSumList);

                    sheetExcelModel.setOtherYellowInfoList(otherYellowInfoList);

                    // 每个sheet存入sheet集合
                    sheetExcelModelList.add(sheetExcelModel);

                }

                // 获取一览合计
                List<MadeExcelModel> ohterModelList =
                        excelDataRepository.getOtherInfoHis(siteId, approveNo);

                // Summary rows get the period type text in place of the code.
                for (MadeExcelModel ohterModel : ohterModelList) {
                    ohterModel.setPeriodType(periodTypeMap.get(ohterModel.getPeriodType()));
                }

                madeExcelModel.setSupplierName(supplierName);

                // 每个供应商集合
                madeExcelModel.setSheetMadeExcelModelList(sheetExcelModelList);
                // 合计
                madeExcelModel.setOhterModelList(ohterModelList);
                // 设置特殊表示供应商编号
                madeExcelModel.setSpecialSupplier(specialSupplierList.get(specialNum).getCodeData1());
                // 设置特殊号表示显示单位
                madeExcelModel.setSpecialNumber(specialSupplierList.get(specialNum).getCodeData2());

                // 有审批编号
                madeExcelModel.setApproveNo(approveNo);

                // Models for the same supplier are appended, so the list holds one model per
                // approval number.
                if (madeExcelMap.containsKey(supplier)) {
                    List<MadeExcelModel> madeExcelList = madeExcelMap.get(supplier);
                    // 往当前对应所有供应商文件列表中依次添加不同审批编号的每个文件
                    madeExcelList.add(madeExcelModel);
                    // 将按供应商分类好的数据放入MAP
                    madeExcelMap.put(supplier, madeExcelList);
                } else {

                    List<MadeExcelModel> madeExcelList = new ArrayList<MadeExcelModel>();
                    // 往当前对应供应商文件列表中依次添加每个文件
                    madeExcelList.add(madeExcelModel);
                    // 将按供应商分类好的数据放入MAP
                    madeExcelMap.put(supplier, madeExcelList);
                }
            }
        }

        // 按模版输出Excel
        ExcelPOIUtils.printQualityCertBaseByTemplate(response, madeExcelMap);
    }

    /**
     * 部品审批查询任用取得
     * 
     * @param siteId
     * @param resultModelList
     * @param userId
     * @return
     */
    public List<Psm01_01ResultDetailModel> getSupplierNumber(String siteId,
            List<Psm01_01ResultDetailModel> resultModelList, String userId) {
        // 检查供应商
        // 将错误的供应商编号存入LIST
        List<String> errSupplier = new ArrayList<>();
        // 轮询resultModelList
        for (Psm01_01ResultDetailModel detail : resultModelList) {
            // 已在错误列表中的供应商跳过
            if (errSupplier.contains(detail.getSupplier())) {
                // A supplier already flagged is skipped; one that passes is checked again on each
                // later row.
                continue;
            }
            // 当前流程为任用编码流程，但是供应商走的临用流程
            if (psm01_01RepositoryImpl.trialCheck(siteId, detail.getSupplier())) {
                // 当存在当前供应商编号且该供应商不在LIST中，则存入
                errSupplier.add(detail.getSupplier());
            }
        }
        // 若错误列表大于0输出错误列表
        if (errSupplier.size() > 0) {
            // The message gets the failing suppliers joined with an ASCII comma, e.g. {"S1,S2"}.
            throw new BusinessException("M.E.000065",
                    new String[] {StringUtils.join(errSupplier, ",")});
        }
        // Reached only when no supplier fails; the result depends on site and user, not on the
        // rows passed in.
        return psm01_01RepositoryImpl.getSupplierNumber(siteId, userId);
    }

    /**
     * 部品审批查询临用数据删除
     * 
     * @param siteId
     * @param userId
     * @param resultModelList
     */
    @Transactional
    public void deleteTrialData(String siteId, String userId,
            List<Psm01_01ResultDetailModel> resultModelList) {
        // 根据批次号删除以下表的数据
        for (Psm01_01ResultDetailModel detail : resultModelList) {
            // @Transactional makes the loop all or nothing when a runtime exception is thrown.
            String makeLotNo = detail.getMakeLotNo();

            // Lots starting with O go to PMSC0011, which takes only site and user, so it runs once
            // per such row with the same arguments.
            if (makeLotNo.startsWith("O")) {
                // 调用存储过程PMSC0011
                commonSpRepository.callPMSC0011(siteId, userId);
            } else {
                // Other lots have their initial, item price approval, material price approval and
                // supplier calculate rows deleted by lot number.
                pmSupplierApproveInitialRepository.deleteByMakeLotNo(detail.getMakeLotNo());
                // 删除部品价格审批数据
                psm01_01RepositoryImpl.deleteItemPriceApproveByMakeLotNo(siteId, makeLotNo);
                // 删除材料价格审批数据
                psm01_01RepositoryImpl.deleteMaterialPriceApproveByMakeLotNo(siteId, makeLotNo);
                // 删除供应商算出单价
                psm01_01RepositoryImpl.deleteSupplierCalculateByMakeLotNo(siteId, makeLotNo);
            }
        }
    }
}
