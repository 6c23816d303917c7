/*
 * Drives the contract sign-back screen: it lists contracts through IPsp02_01Repository, confirms
 * sign-back for selected rows and exports the list to Excel. It also has two guards, which throw
 * when a stored procedure reports a non-zero status or when response rows are still in a given
 * state. For each row, confirmation first updates the contract entity and then runs a stored
 * procedure for that contract through ICommonSpRepository. Because the class is @Transactional and
 * failures are raised as unchecked exceptions, a failure on any row rolls back the updates already
 * made for earlier rows under Spring's default rollback rules.
 */
package com.rallario.a1.cpms.psp.psp02.service;

import com.a1.solid.base.io.download.DownloadResponse;
import com.a1.solid.report.jxls.ExcelFileExporter;
import com.rallario.a1.cpms.common.entity.PmPriceContractProcess;
import com.rallario.a1.cpms.common.exception.BusinessException;
import com.rallario.a1.cpms.common.model.SpBaseModel;
import com.rallario.a1.cpms.common.repository.ICommonSpRepository;
import com.rallario.a1.cpms.common.repository.IPmPriceContractProcessRepository;
import com.rallario.a1.cpms.common.utils.DateUtils;
import com.rallario.a1.cpms.common.utils.DropdownListUtil;
import com.rallario.a1.cpms.common.utils.MapBuilder;
import com.rallario.a1.cpms.psp.psp02.model.Psp02_01ResultDetailModel;
import com.rallario.a1.cpms.psp.psp02.model.Psp02_01ResultModel;
import com.rallario.a1.cpms.psp.psp02.repository.IPsp02_01Repository;

import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.inject.Inject;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 合同签回确认Service
 **/
@Service
@Transactional
public class Psp02_01Service {

    @Inject
    private IPsp02_01Repository psp02_01RepositoryImpl;

    @Inject
    private IPmPriceContractProcessRepository pmPriceContractProcessRepository;

    @Inject
    private ICommonSpRepository commonSpRepository;

    @Inject
    private ExcelFileExporter xlsExporter;

    @Inject
    private DropdownListUtil dropdownListUtil;

    /**
     * 获取合同签回确认信息
     * 
     * @param model
     * @param siteId
     * @return List<Psp02_01ResultDetailModel>
     */
    public List<Psp02_01ResultDetailModel> getDetailList(Psp02_01ResultModel model,String siteId) {
        // Unpacks the search model into the repository's positional arguments. Their order must
        // match the repository signature, because all of them are Strings and a swap would still
        // compile.
        return psp02_01RepositoryImpl.getDetailList(siteId,model.getSupplier(),model.getContractNoFrom(),
        		model.getContractNoTo(),model.getUseSealDatetimeFrom(),model.getUseSealDatetimeTo(),
        		model.getReturnDatetimeFrom(),model.getReturnDatetimeTo(),model.getUseSealStatus(),
        		model.getReturnStatus());
    }

    /**
     * 确认ボタン押
     *
     * @param model
     * @param siteId
     * @param userId
     */
    public void getOnConfirm(Psp02_01ResultModel model,String siteId,String userId){

    	// model.getResult() must be non-null. Each element must carry a contractProcessDbid that
    	// exists, since Optional.get throws NoSuchElementException otherwise.
    	List<Psp02_01ResultDetailModel> resultDetailModelList = model.getResult();
    	// 存储过程返回对象
    	SpBaseModel spBaseModel = new SpBaseModel();
    	// 逐条更新合同签回确认内容
    	for (Psp02_01ResultDetailModel detailModel : resultDetailModelList) {
    		// 根据prKey获取合同信息
    		PmPriceContractProcess pmPriceContractProcess = pmPriceContractProcessRepository
    				.findById(detailModel.getContractProcessDbid()).get();
    		// 更新合同情报
    		pmPriceContractProcess.setContractReturnDatetime(DateUtils.getSysDate());
    		// Stores status '1' in contract_return_status, the column that the list's returnStatus
    		// filter and the CONTRACT_RETURN_STATUS label both read.
    		pmPriceContractProcess.setContractReturnAuthor(userId);
    		pmPriceContractProcess.setContractReturnStatus("1");
    		pmPriceContractProcess.setUpdatePgmid("psp02_01");
    		// The save happens before the stored procedure call for the same contract.
    		pmPriceContractProcessRepository.save(pmPriceContractProcess);
    		// 更新物料价格表和价格销售范围
            spBaseModel = commonSpRepository.callPMSC0012(siteId, detailModel.getContractNo(), userId);
            // 返回值不为0报错
            if(spBaseModel.getRnStatus().intValue() != 0) {
                // A non-zero rnStatus from the procedure stops the loop. The unchecked exception
                // rolls back the surrounding transaction, which undoes the saves for this row and
                // all earlier rows.
                throw new RuntimeException(spBaseModel.getRsErrMsg());
            }
    	}
    }

    /**
     * 价格维度明细共通SP未完成调用
     *
     * @param siteId
     * @param psProcessType
     */
    public void callLHASC003(String siteId,String psProcessType){

        // Uses the same status check as getOnConfirm: any value other than 0 becomes a
        // RuntimeException carrying the procedure's error message.
        SpBaseModel spBaseModel = commonSpRepository.callPM_DBLINK_LHASC003(siteId, psProcessType);
        if(spBaseModel.getRnStatus().intValue() != 0) {
            throw new RuntimeException(spBaseModel.getRsErrMsg());
        }
    }

    /**
     * 导出Excel
     *
     * @param model
     * @param siteId
     * @param userLocale
     * @return DownloadResponse
     */
    public DownloadResponse export(Psp02_01ResultModel model, String siteId, Locale userLocale) {
        String templateFileName = "";
        String preName = "";
        int rowNo = 1;	// 序号
        Map<String, Object> parameters = new MapBuilder<String, Object>().build();
        // The export reruns the search with the model's filters instead of using
        // model.getResult(), so it reflects the current database rows.
        List<Psp02_01ResultDetailModel> resultDetailModelList = getDetailList(model, siteId);
        Map<String,String> fileFlag = dropdownListUtil.getDropDownList(siteId, "YES_FLAG");
        Map<String,String> useSealStatus = dropdownListUtil.getDropDownList(siteId, "USE_SEAL_STATUS");
        // Each dropdown list maps stored codes to display labels, and a code with no entry becomes
        // null in the row.
        Map<String,String> contractStatus = dropdownListUtil.getDropDownList(siteId, "CONTRACT_RETURN_STATUS");

        // Row numbers start at 1 in query order. The code fields are overwritten in place with
        // their labels, so afterwards these models hold display text rather than codes.
        for (Psp02_01ResultDetailModel detailModel : resultDetailModelList) {
            // 设置行号
            detailModel.setRowNo(rowNo++);
            detailModel.setFileFlag(fileFlag.get(detailModel.getFileFlag()));
            detailModel.setUseSealStatus(useSealStatus.get(detailModel.getUseSealStatus()));
            detailModel.setReturnStatus(contractStatus.get(detailModel.getReturnStatus()));
        }
        parameters.put("tableDataList", resultDetailModelList);
        // 导出文件名前缀
        preName = "合同签回确认";

        // The template is chosen by language, so Locale.CHINESE gives 'zh//PSP02_01.xlsx'.
        templateFileName = String.format("%s%s%s", userLocale.getLanguage(), "//", "PSP02_01.xlsx");

        // 导出文件名
        String downloadFileName = String.format("%s%s%s%s", preName, "_", DateUtils.nowDateYYYYMMDD(), ".xlsx");
        // The list reaches the template under the key tableDataList. The download is named with
        // the prefix, an underscore, the date from DateUtils.nowDateYYYYMMDD and '.xlsx'.
        return xlsExporter.generate(templateFileName, null, downloadFileName, userLocale, parameters);
    }

    /**
     * 发布送信共通
     *
     * @param siteId
     * @param processStatus
     */
    public void isDataProcessing(String siteId,String processStatus) {
        // Any matching row, even a single one, raises BusinessException with message code
        // M.E.000076, while a count of zero returns normally.
        if (psp02_01RepositoryImpl.isDataProcessing(siteId,processStatus) > 0) {
            // 有数据处理中时，抛出异常
            throw new BusinessException("M.E.000076");
        }
    }
}
