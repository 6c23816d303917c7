/*
 * Backs the part-price contract screen. It exports searched approval rows to Excel, gives each
 * supplier a new contract number, writes contract records and a PDF, checks and carries out
 * contract invalidation, and returns invalidation PDF paths. Most methods take a
 * Psp01_01ResultModel whose result list holds the rows the user picked. GenerationCheck and
 * invalidCheck report a failed rule only by throwing BusinessException. contractGeneration and
 * invalid read the SUPPLIER_SEND_MAIL_FLAG code to decide whether supplier mails go out, and they
 * send those mails on background tasks that they do not wait for.
 */
package com.rallario.a1.cpms.psp.psp01.service;

import com.a1.solid.base.io.download.DownloadResponse;
import com.a1.solid.report.jxls.ExcelFileExporter;
import com.lowagie.text.DocumentException;
import com.rallario.a1.cpms.common.entity.MstCode;
import com.rallario.a1.cpms.common.entity.PmPriceContractProcess;
import com.rallario.a1.cpms.common.entity.PmSupplierApproveCollect;
import com.rallario.a1.cpms.common.exception.BusinessException;
import com.rallario.a1.cpms.common.madePdf.model.ContractModel;
import com.rallario.a1.cpms.common.madePdf.model.ContractResultModel;
import com.rallario.a1.cpms.common.madePdf.repository.IPdfDataRepository;
import com.rallario.a1.cpms.common.mail.service.MailDomainService;
import com.rallario.a1.cpms.common.repository.ICommonSpRepository;
import com.rallario.a1.cpms.common.repository.IMstCodeRepository;
import com.rallario.a1.cpms.common.repository.IPmPriceContractProcessRepository;
import com.rallario.a1.cpms.common.repository.IPmSupplierApproveCollectRepository;
import com.rallario.a1.cpms.common.utils.CpmsUtils;
import com.rallario.a1.cpms.common.utils.DateUtils;
import com.rallario.a1.cpms.common.utils.DropdownListUtil;
import com.rallario.a1.cpms.common.utils.MadePdfModelUtils;
import com.rallario.a1.cpms.common.utils.MapBuilder;
import com.rallario.a1.cpms.psp.psp01.model.Psp01_01ResultDetailModel;
import com.rallario.a1.cpms.psp.psp01.model.Psp01_01ResultModel;
import com.rallario.a1.cpms.psp.psp01.repository.IPsp01_01Repository;

import java.io.IOException;
import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Service;

@Service
public class Psp01_01Service {

    @Inject
    private IPsp01_01Repository psp01_01RepositoryImpl;

    @Inject
    private ExcelFileExporter xlsExporter;

    @Inject
    private DropdownListUtil dropdownListUtil;

    @Inject
    private IPmSupplierApproveCollectRepository pmSupplierApproveCollectRepository;

    @Inject
    private IPmPriceContractProcessRepository pmPriceContractProcessRepository;

    @Inject
    private IPdfDataRepository pdfDataRepositoryImpl;

    @Inject
    private MailDomainService mailDomainService;
    @Inject
    private ICommonSpRepository commonSpRepository;

    @Inject
    private IMstCodeRepository mstCodeRepository;

    /**
     * Code id under which MstCode holds the supplier mail switch. contractGeneration and invalid
     * both read the first row ordered by key1, and mail goes out only when its codeData1 is
     * exactly "Y".
     */
    private String SUPPLIER_SEND_MAIL_FLAG = "SUPPLIER_SEND_MAIL_FLAG";

    /** 获取明细データ清单。 */
    public List<Psp01_01ResultDetailModel> getDetailList(Psp01_01ResultModel model) {
        // Passes the criteria straight to the repository. export reuses it, and so does
        // invalidCheck with a status "1" filter over the whole site.
        return psp01_01RepositoryImpl.getDetailList(model);
    }

    /** 导出文件方法 */
    public DownloadResponse export(Psp01_01ResultModel model, String siteId, Locale userLocale) {
        String templateFileName = "";
        String preName = "";
        // Row numbers start at 1 and follow the order the repository returns.
        int rowNo = 1;
        Map<String, Object> parameters = new MapBuilder<String, Object>().build();
        // 设定siteId条件
        model.setSiteId(siteId);
        // 检索结果 明细list
        List<Psp01_01ResultDetailModel> resultDetailModelList = getDetailList(model);

        //合同状态
        Map<String, String> contractStatusMap = dropdownListUtil.getDropDownList(siteId, "CONTRACT_STATUS");
        // One formatter serves all three datetime columns. The raw fields stay as they are, and
        // the formatted text goes into separate *Down string fields.
        DateTimeFormatter dateTimeFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

        // 导出文件出力行编辑处理
        for (Psp01_01ResultDetailModel detailModel : resultDetailModelList) {
            // 设置行番号
            detailModel.setRowNo(rowNo++);
            // Replaces the status code in place with its CONTRACT_STATUS label. A code missing
            // from the dropdown map becomes null.
            detailModel.setContractStatus(contractStatusMap.get(detailModel.getContractStatus()));
            //预约发起时间
            if(detailModel.getCommitDatetime() != null){
                // A null datetime is skipped, so its *Down field keeps whatever value it already
                // had.
                detailModel.setCommitDatetimeDown(dateTimeFormatter.format(detailModel.getCommitDatetime()));
            }
            //供应商确认时间
            if(detailModel.getNewApproveDatetime() != null){
                detailModel.setNewApproveDatetimeDown(dateTimeFormatter.format(detailModel.getNewApproveDatetime()));
            }
            //合同生成时间
            if(detailModel.getContractCreateDatetime() != null){
                detailModel.setContractCreateDatetimeDown(dateTimeFormatter.format(detailModel.getContractCreateDatetime()));
            }
        }
        // 检索结果设定到模板
        parameters.put("tableDataList", resultDetailModelList);
        preName = "部品价格合同生成";

        // 导出模板名
        templateFileName = userLocale.getLanguage() + "//" + "PSP01_01.xlsx";

        // The template is looked up in a folder named by the user's language code, e.g.
        // en//PSP01_01.xlsx for an English locale. The download name joins the fixed prefix, the
        // date from nowDateYYYYMMDD and .xlsx.
        String downloadFileName = String.format("%s%s%s", preName, DateUtils.nowDateYYYYMMDD(), ".xlsx");

        //（文件格式, 工作表名称, 输出文件名, Locale对象, 输出文件链接 ）
        return xlsExporter.generate(templateFileName, null, downloadFileName, userLocale, parameters);
    }

    /** 合同生成。 */
    public void contractGeneration(HttpServletResponse response, Psp01_01ResultModel model, String userId)
            throws IOException, DocumentException {

        // Rows are handled in list order, and that order decides which supplier gets which new
        // contract number.
        List<Psp01_01ResultDetailModel> detailModelList = model.getResult();
        String siteId = model.getSiteId();

        // 查询结果重新整理输入到合同文件中
        String nowMonth = DateUtils.nowDateYYYYMM();
        // Holds the last contract number handed out in this call. It stays blank until the first
        // new supplier, which is the only point where the repository sequence is read.
        String contractNoStart = "";
        // 供应商发合同邮件标识
        List<MstCode> supplierSendMailFlagMstCodeList = mstCodeRepository.findBySiteIdAndCodeIdOrderByKey1(siteId, SUPPLIER_SEND_MAIL_FLAG);
        // Mail is on by default when the site has no SUPPLIER_SEND_MAIL_FLAG row. Any codeData1
        // other than "Y" turns it off.
        String sendMailFlag = "Y";
        if (!supplierSendMailFlagMstCodeList.isEmpty()) {
            sendMailFlag = supplierSendMailFlagMstCodeList.get(0).getCodeData1();
        }
        // Maps each supplier to the new contract number it gets in this call.
        Map<String, String> supplierMap = new HashMap<>();
        // Maps each contract number to its joined remarks. Its keys include the new numbers and
        // any already generated contracts among the rows, and every key later gets a PDF section
        // and a remark update.
        Map<String, String> contractNoMap = new HashMap<>();
        PmSupplierApproveCollect pmSupplierApproveCollect = null;
        // 遍历得到的查询结果
        for (Psp01_01ResultDetailModel detailModel : detailModelList) {
            String supplier = detailModel.getSupplier();
            // Rows already in status "1" keep their contract. Only their remark is appended to
            // that contract's entry; no approval record, detail or new contract row is touched for
            // them.
            if (StringUtils.equals("1", detailModel.getContractStatus())) {
                if (!contractNoMap.containsKey(detailModel.getContractNo())) {
                    contractNoMap.put(detailModel.getContractNo(), StringUtils.defaultString(detailModel.getRemark()));
                } else {
                    contractNoMap.put(detailModel.getContractNo(), contractNoMap.get(detailModel.getContractNo()) + StringUtils.defaultString(detailModel.getRemark()));
                }
                continue;
            }
            // The first row of a supplier fixes its number. Example: rows A, A, B with
            // getContractNo returning suffix S give A = month + S. At B, substring(6) drops the
            // six-character yyyyMM prefix of A's number, and B = month + CpmsUtils.addValue(S).
            if (!supplierMap.containsKey(supplier)) {
                if (StringUtils.isNotBlank(contractNoStart)) {
                    String num = contractNoStart.substring(6);
                    contractNoStart = nowMonth + CpmsUtils.addValue(num);
                    supplierMap.put(detailModel.getSupplier(), contractNoStart);
                } else {
                    supplierMap.put(detailModel.getSupplier(), nowMonth + psp01_01RepositoryImpl
                            .getContractNo(nowMonth));
                    // Later suppliers build their numbers from this value, so the repository
                    // sequence is read once per call.
                    contractNoStart = supplierMap.get(supplier);
                }
                // 合同报错信息
                contractNoMap.put(supplierMap.get(supplier), "");
            }
            // 审批汇总记录设定合同号
            pmSupplierApproveCollect = pmSupplierApproveCollectRepository.findByApproveNo(detailModel.getApproveNo());
            // findByApproveNo must return a record for every picked approval. The record is linked
            // to the supplier's new contract number and saved.
            pmSupplierApproveCollect.setSiteId(siteId);
            pmSupplierApproveCollect.setContractNo(supplierMap.get(supplier));
            pmSupplierApproveCollect.setUpdatePgmid("psp01_01");
            pmSupplierApproveCollectRepository.save(pmSupplierApproveCollect);

            // Writes the same contract number onto the contract detail rows of this approval.
            psp01_01RepositoryImpl.updateContractDetailByApproveNo(supplier, userId, detailModel.getApproveNo(),
                    supplierMap.get(supplier));
            // 新品标识为0时 同步主表数据
            if (StringUtils.equals("0", detailModel.getNewItemFlag())) {
                // pm_itemmast 更新supplier itemPoint。 approveNo 关联.
                psp01_01RepositoryImpl.updatePmItemmastByApproveNo(detailModel.getApproveNo(), detailModel.getSupplier(),
                        userId, siteId);
                // pm_itemprice_initial 更新 approveNo itemPoints。
                psp01_01RepositoryImpl.updateInitialByApproveNo(detailModel.getApproveNo(), detailModel.getSupplier(), userId, siteId);
                // 更新PM_ITEMPRICE_NEW_ITEM_INFO生产厂家系数
                psp01_01RepositoryImpl.updateNewItemInfoByApproveNo(detailModel.getApproveNo(), detailModel.getSupplier(), userId, siteId);
            }

            // The entry was seeded with "" when the supplier's number was assigned, so the first
            // remark joins onto an empty string rather than null.
            contractNoMap.put(supplierMap.get(supplier),
                    contractNoMap.get(supplierMap.get(supplier)) + StringUtils.defaultString(detailModel.getRemark()));
        }

        PmPriceContractProcess pmPriceContractProcess = null;
        // 遍历得到的查询结果
        Set<String> supplierSet = supplierMap.keySet();
        // Makes one contract process row per new supplier number. Suppliers seen only on status
        // "1" rows are not in supplierMap, so no row is made for them.
        for (String supplier : supplierSet) {
            String contractNo = supplierMap.get(supplier);
            // itemPointSum.
            int itemPoints = psp01_01RepositoryImpl.getItemPoints(siteId, supplierMap.get(supplier), supplier);
            pmPriceContractProcess = new PmPriceContractProcess();
            pmPriceContractProcess.setSiteId(siteId);
            pmPriceContractProcess.setContractNo(contractNo);
            pmPriceContractProcess.setSupplier(supplier);
            pmPriceContractProcess.setItemPoints(itemPoints);
            // New contracts start in status "1". The confirm, return, application and seal
            // statuses start at "0", with their authors empty and datetimes null.
            pmPriceContractProcess.setContractStatus("1");
            pmPriceContractProcess.setContractCreateDatetime(new Date());
            pmPriceContractProcess.setContractCreateAuthor(userId);
            pmPriceContractProcess.setSupplierConfirmDatetime(null);
            pmPriceContractProcess.setSupplierConfirmStatus("0");
            pmPriceContractProcess.setSupplierConfrimAuthor("");
            pmPriceContractProcess.setContractReturnDatetime(null);
            pmPriceContractProcess.setContractReturnAuthor("");
            pmPriceContractProcess.setContractReturnStatus("0");
            // The remark is the concatenation built in the first loop. The final loop writes it
            // again.
            pmPriceContractProcess.setRemark(contractNoMap.get(contractNo));

            pmPriceContractProcess.setFileFlag("");
            pmPriceContractProcess.setFilePath("");
            pmPriceContractProcess.setUpdatePgmid("psp01_01");

            pmPriceContractProcess.setApplicationDatetime(null);
            pmPriceContractProcess.setApplicationStatus("0");
            pmPriceContractProcess.setApplicationAuthor("");
            pmPriceContractProcess.setUseSealDatetime(null);
            pmPriceContractProcess.setUseSealStatus("0");
            pmPriceContractProcess.setUseSealAuthor("");
            // 插入合同主表
            pmPriceContractProcessRepository.save(pmPriceContractProcess);
            // The mail model is a new object for each contract, so each background task sends its
            // own data. statusFlag is true here and false in invalid; both reach the same
            // contractGenerateAndInvalid call.
            if ("Y".equals(sendMailFlag)) {
                // 邮件发送 供应商部品价格合同通知（生成）
                Psp01_01ResultDetailModel emailModel = new Psp01_01ResultDetailModel();
                emailModel.setContractNo(contractNo);
                emailModel.setItemPoints(BigDecimal.valueOf(itemPoints));
                emailModel.setSupplier(supplier);
                emailModel.setStatusFlag(true);
                emailModel.setRemark(contractNoMap.get(contractNo));
                //合同生成时间
                emailModel.setContractCreateDatetime(LocalDateTime.now());
                // runAsync runs on the common ForkJoinPool and this method does not wait. A mail
                // may still be pending when the PDF is written, and a failure inside the task
                // never reaches the caller. Each task holds its thread for one more second after
                // sending.
                CompletableFuture.runAsync(() -> {
                    mailDomainService.contractGenerateAndInvalid(emailModel, siteId);
                    //休眠1秒
                    try {
                        TimeUnit.SECONDS.sleep(1);
                    } catch (InterruptedException e) {
                        // Sets the interrupt flag again after the catch clears it, so the pool
                        // thread can still see it.
                        Thread.currentThread().interrupt();
                    }
                });
            }
        }

        // 整理合同明细并更新合同remark
        Map<String, ContractModel> contractMap = new HashMap<>();
        Set<String> contractNoSet = contractNoMap.keySet();
        for (String contractNo : contractNoSet) {
            List<ContractResultModel> contractResultModelList = pdfDataRepositoryImpl.getItemContractDetail(siteId,
                    contractNo);
            ContractModel contractModel = new ContractModel();
            contractModel.setResult(contractResultModelList);
            contractModel.setRemark(contractNoMap.get(contractNo));
            contractMap.put(contractNo, contractModel);
            // 插入合同remark
            pmPriceContractProcess = pmPriceContractProcessRepository.findByContractNo(contractNo);
            pmPriceContractProcess.setRemark(contractNoMap.get(contractNo));
            pmPriceContractProcess.setUpdatePgmid("psp01_01");
            pmPriceContractProcessRepository.save(pmPriceContractProcess);
        }
        // The PDF for all collected contracts is written to the response only after every database
        // change above.
        MadePdfModelUtils.madeContractPDF(response, contractMap);
    }

    /** invalid 前check */
    public void invalidCheck(Psp01_01ResultModel model) {

        // Groups the picked rows as supplier, then contract number, then approval numbers. Rows
        // without a contract number are skipped.
        List<Psp01_01ResultDetailModel> detailModelList = model.getResult();
        Map<String, Map<String, List<String>>> supplierMap = new HashMap<>();
        Map<String, List<String>> contractNoMap = null;
        List<String> approveNoList = null;
        for (Psp01_01ResultDetailModel detailModel : detailModelList) {
            String contractNo = detailModel.getContractNo();
            if (StringUtils.isBlank(contractNo)) {
                // 品番合同
                continue;
            }
            String supplier = detailModel.getSupplier();
            String approveNo = detailModel.getApproveNo();
            if (supplierMap.containsKey(supplier)) {
                contractNoMap = supplierMap.get(supplier);
            } else {
                contractNoMap = new HashMap<>();
            }
            if (contractNoMap.containsKey(contractNo)) {
                approveNoList = contractNoMap.get(contractNo);
            } else {
                approveNoList = new ArrayList<>();
            }
            approveNoList.add(approveNo);
            contractNoMap.put(contractNo, approveNoList);
            supplierMap.put(supplier, contractNoMap);
        }

        // 状态：已生成 的合同清单
        Psp01_01ResultModel modelAll = new Psp01_01ResultModel();
        modelAll.setSiteId(model.getSiteId());
        modelAll.setSupplier("");
        modelAll.setContractStatus("1");
        // 获取明细データ清单。
        List<Psp01_01ResultDetailModel> detailModelListAll = getDetailList(modelAll);
        Map<String, Map<String, List<String>>> supplierMapAll = new HashMap<>();
        Map<String, List<String>> contractNoMapAll = null;
        List<String> approveNoListAll = null;
        for (Psp01_01ResultDetailModel detailModelAll : detailModelListAll) {
            String contractNo = detailModelAll.getContractNo();
            if (StringUtils.isBlank(contractNo)) {
                continue;
            }
            String supplier = detailModelAll.getSupplier();
            String approveNo = detailModelAll.getApproveNo();
            if (supplierMapAll.containsKey(supplier)) {
                contractNoMapAll = supplierMapAll.get(supplier);
            } else {
                contractNoMapAll = new HashMap<>();
            }
            if (contractNoMapAll.containsKey(contractNo)) {
                approveNoListAll = contractNoMapAll.get(contractNo);
            } else {
                approveNoListAll = new ArrayList<>();
            }
            approveNoListAll.add(approveNo);
            contractNoMapAll.put(contractNo, approveNoListAll);
            supplierMapAll.put(supplier, contractNoMapAll);
        }

        // 检索条件中和全部的比较
        Set<String> supplierSet = supplierMap.keySet();
        // Every picked supplier and contract must also be present in that full grouping, or the
        // lookups below return null.
        for (String supplier : supplierSet) {
            contractNoMap = supplierMap.get(supplier);
            contractNoMapAll = supplierMapAll.get(supplier);
            Set<String> contractNoSet = contractNoMap.keySet();
            String maxApproveNo = "";
            String minApproveNo = "";
            int approveNoNumber = 0;
            for (String contractNo : contractNoSet) {
                approveNoList = contractNoMap.get(contractNo);
                approveNoNumber += approveNoList.size();
                approveNoListAll = contractNoMapAll.get(contractNo);
                // A partial pick is rejected. For a contract with approvals P1, P2 and P3 where
                // only P1 and P2 are picked, 2 != 3 gives M.E.000024 with the contract number.
                if (approveNoList.size() != approveNoListAll.size()) {
                    throw new BusinessException("M.E.000024", new String[] {contractNo});
                }
                // Any positive count from contractReturnStatusCheck blocks the contract with
                // M.E.000025. The checks stop at the first contract that fails.
                if (0 < psp01_01RepositoryImpl.contractReturnStatusCheck(model.getSiteId(), contractNo)) {
                    throw new BusinessException("M.E.000025", new String[] {contractNo});
                }
                approveNoList.add(maxApproveNo);
                maxApproveNo = Collections.max(approveNoList, new StringComparatorMax());
                approveNoList.add(minApproveNo);
                minApproveNo = Collections.max(approveNoList, new StringComparatorMin());
            }
        }

    }

    // 比较方法
    static class StringComparatorMax implements Comparator<String> {

        /**
         * Uses natural string order, so Collections.max with this comparator returns the greatest
         * string.
         */
        @Override
        public int compare(final String s1, final String s2) {
            return s1.compareTo(s2);
        }

    }

    // 比较方法
    static class StringComparatorMin implements Comparator<String> {

        @Override
        public int compare(final String s1, final String s2) {
            // Reverses the order, so Collections.max with this comparator returns the smallest
            // string. For [P2, P10] it returns P10, because '1' sorts before '2'.
            return s2.compareTo(s1);
        }

    }

    /** invalid */
    public void invalid(Psp01_01ResultModel model, String userId) {

        String siteId = model.getSiteId();
        List<MstCode> supplierSendMailFlagMstCodeList = mstCodeRepository.findBySiteIdAndCodeIdOrderByKey1(siteId, SUPPLIER_SEND_MAIL_FLAG);
        String sendMailFlag = "Y";
        // Same mail switch as in contractGeneration: it defaults to "Y" when no code row exists.
        if (!supplierSendMailFlagMstCodeList.isEmpty()) {
            sendMailFlag = supplierSendMailFlagMstCodeList.get(0).getCodeData1();
        }
        List<Psp01_01ResultDetailModel> detailModelList = model.getResult();
        Map<String, List<String>> supplierMap = new HashMap<>();
        List<String> approveNoList = null;
        // Maps each contract number to its mail model. The first row of a contract becomes the
        // model, and later rows add their itemPoints to it.
        Map<String, Psp01_01ResultDetailModel> contractNoMap = new HashMap<>();
        Psp01_01ResultDetailModel emailModel = null;

        // sp: 1.更新廢止合同清单  2.抛出异常
        for (Psp01_01ResultDetailModel detailModel : detailModelList) {
            String contractNo = detailModel.getContractNo();
            String supplier = detailModel.getSupplier();
            String approveNo = detailModel.getApproveNo();
            // 調用SP 处理 供应商价格 供应商变更单 供应商 内示价格
            commonSpRepository.callPMSC0017(siteId, approveNo, detailModel.getNewItemFlag(), userId, contractNo, detailModel.getRemark());
            if (StringUtils.isNotBlank(contractNo)) {
                // Called for each row of a contract, so a contract spread over several rows
                // reaches this delete more than once.
                psp01_01RepositoryImpl.deletePriceContractProcess(contractNo);
                if (contractNoMap.containsKey(contractNo)) {
                    emailModel = contractNoMap.get(contractNo);
                    // Example: rows with itemPoints 3 and 5 on one contract leave 8 on the first
                    // row's object, which is the picked row itself rather than a separate model.
                    emailModel.setItemPoints(emailModel.getItemPoints().add(detailModel.getItemPoints()));
                    contractNoMap.put(contractNo, emailModel);
                } else {
                    emailModel = detailModel;
                    // statusFlag is false here and true in contractGeneration. Both reach the same
                    // contractGenerateAndInvalid call.
                    emailModel.setStatusFlag(false);
                    contractNoMap.put(contractNo, emailModel);
                }
            }
            // 按供应商汇总审批单号
            if (supplierMap.containsKey(supplier)) {
                approveNoList = supplierMap.get(supplier);
            } else {
                approveNoList = new ArrayList<>();
            }
            // Duplicate approval numbers are kept, so a row picked twice appears twice in the
            // batch lists below.
            approveNoList.add(approveNo);
            supplierMap.put(supplier, approveNoList);

            // 新品标识为1时
            if (StringUtils.equals(detailModel.getNewItemFlag(), "1")) {
                // 修改部品价格申请表 已审批的恢复为预发待审
                commonSpRepository.callPMSC0015(siteId, approveNo, "2", userId);
            }
        }

        // 配套表 处理 只处理直接审批时的初始化数据 bpm币种的 没有导入csv的供应商变更单数据
        Set<String> supplierSet = supplierMap.keySet();
        // The work from here is done per supplier, on the approval numbers gathered above.
        for (String supplier : supplierSet) {

            approveNoList = supplierMap.get(supplier);
            // Takes the supplier's smallest approval number by string order through
            // StringComparatorMin. Only this number decides the restore or delete below.
            String minApproveNo = Collections.max(approveNoList, new StringComparatorMin());
            // 更新PM_ITEMPRICE_DETAIL表 or 删除
            // 基础备份表，价格搜索不为空
            if (psp01_01RepositoryImpl.minApproveNoBackUpCheck(siteId, minApproveNo)) {
                // 当导入excel时, 基础备份表 approveNo 为空
                psp01_01RepositoryImpl.updateItemPriceDetail(minApproveNo, userId);
            } else {
                // Without a matching backup, the price detail is deleted instead of restored from
                // it.
                psp01_01RepositoryImpl.deleteItemPriceDetail(minApproveNo, siteId);
            }
            // 基材备份表，价格搜索不为空
            if (psp01_01RepositoryImpl.minApproveNoMaterialBackUpCheck(siteId, minApproveNo)) {
                // 当导入excel时, 基材备份表 approveNo 为空
                psp01_01RepositoryImpl.updateMaterialPriceDetail(minApproveNo, userId);
            } else {
                // The material price detail follows the same rule: restore when the material
                // backup has data, delete otherwise.
                psp01_01RepositoryImpl.deleteMaterialPriceDetail(minApproveNo, siteId);
            }
            // 更新PM_ITEMMAST 清空供应商的相关价格信息（批量）
            psp01_01RepositoryImpl.updatePmItemmastByApproveNoList(approveNoList, userId, siteId);
            // 更新PM_SPECIAL_ITEMNO_PRICE清空供应商的相关价格信息（批量）
            psp01_01RepositoryImpl.updatePmSpecialItemnoPriceByApproveNoList(approveNoList, userId, siteId);
            // 更新PM_OTHER_CHANGE_AMOUNT
            psp01_01RepositoryImpl.updatePmOtherChangeAmountByApproveNoList(approveNoList, userId, siteId);
            // 更新 pm_itemprice_collect 所有的 废除处理
            psp01_01RepositoryImpl.updateCollectByApproveNoList(approveNoList, userId);
            // 更新 pm_itemprice_initial 所有的 废除处理 Y
            psp01_01RepositoryImpl.updateInitialByApproveNoList(approveNoList, userId);
            // 更新PM_ITEMPRICE_NEW_ITEM_INFO生产厂家系数
            psp01_01RepositoryImpl.updateNewItemInfoByApproveNoList(approveNoList, supplier, userId, siteId);
            // 删除PM_ITEMPRICE_OTHER_CHANGE_DETAIL
            psp01_01RepositoryImpl.deleteOtherChangeDetail(approveNoList);
            // 删除PM_ITEMPRICE_CHANGE_HIS
            psp01_01RepositoryImpl.deleteItemPriceChangeHis(approveNoList);
            // 删除PM_ITEMPRICE_CONTRACT_DETAIL
            psp01_01RepositoryImpl.deleteItemPriceContractDetail(approveNoList);
            // 删除PM_SUPPLIER_APPROVE_COLLECT
            psp01_01RepositoryImpl.deleteCollectByApproveNoNew(approveNoList);

        }

        // Mails go out only after all database changes above. Each contract gets one task, started
        // in HashMap key order, and none of the tasks is awaited.
        if ("Y".equals(sendMailFlag)) {
            // 邮件发送 供应商部品价格合同通知（失效）
            Set<String> contractNoSet = contractNoMap.keySet();
            for (String contractNo : contractNoSet) {
                CompletableFuture.runAsync(() -> {
                    // Reads contractNoMap from the pool thread. The map is no longer changed once
                    // this loop starts.
                    mailDomainService.contractGenerateAndInvalid(contractNoMap.get(contractNo), siteId);
                    //休眠1秒
                    try {
                        TimeUnit.SECONDS.sleep(1);
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                    }
                });
            }
        }
    }

    /** 合同生成前check */
    public void GenerationCheck(Psp01_01ResultModel model) {
        String siteId = model.getSiteId();
        List<Psp01_01ResultDetailModel> detailModelList = model.getResult();
        String supplier = "";
        // Collects the supplier of each row that fails the count check. A supplier appears once
        // for each failing row.
        List<String> supplierList = new ArrayList<>();
        for (Psp01_01ResultDetailModel detailModel : detailModelList) {
            supplier = detailModel.getSupplier();
            // 接以后审批状态为 已审批后为2 ；如果接口导入的话无此功能
            if (psp01_01RepositoryImpl.findDeatilByApproveNo(siteId, detailModel.getApproveNo()) < 1) {
                supplierList.add(supplier);
            }
        }
        // Example: failing rows for A, A and B throw M.E.000075 with "A,A,B" and "3". Nothing is
        // thrown when every row passes.
        if(supplierList.size() >= 1){
            String result = String.join(",", supplierList);
            throw new BusinessException("M.E.000075", new String[] {result,supplierList.size() + ""});
        }
    }

    /** 获取废止PDF路径 */
    public String getInvalidFilePathByApproveNo(String approveNo) {
        // findByApproveNo must return a record. The invalidation PDF path stored on it is returned
        // as is, and it may be null.
        PmSupplierApproveCollect pmSupplierApproveCollect = pmSupplierApproveCollectRepository
                .findByApproveNo(approveNo);
        return pmSupplierApproveCollect.getFilePathInvalid();
    }

}
