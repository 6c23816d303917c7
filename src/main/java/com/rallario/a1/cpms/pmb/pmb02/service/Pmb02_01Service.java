/*
 * Maintains the links between parts, keyed by item number and supplier, and their raw materials.
 * It reads link detail rows, deletes links, recomputes the summed material cost on the part
 * records, validates one imported row at a time, and exports rows or a blank template to Excel.
 * All data access goes through the injected repository and the stored-procedure repository. The
 * dropdown dictionaries turn codes into labels on export and labels back into codes during
 * validation. Each public method runs in the class-level transaction, so a RuntimeException thrown
 * partway through a delete rolls back the writes already made in that call.
 */
package com.rallario.a1.cpms.pmb.pmb02.service;

import com.a1.solid.base.io.download.DownloadResponse;
import com.a1.solid.base.util.StringUtils;
import com.a1.solid.report.jxls.ExcelFileExporter;
import com.rallario.a1.cpms.common.exception.BusinessException;
import com.rallario.a1.cpms.common.message.MesMessageFactory;
import com.rallario.a1.cpms.common.model.SpBaseModel;
import com.rallario.a1.cpms.common.repository.ICommonSpRepository;
import com.rallario.a1.cpms.common.utils.DateUtils;
import com.rallario.a1.cpms.common.utils.DropdownListUtil;
import com.rallario.a1.cpms.common.utils.EasyExcelExporterUtils;
import com.rallario.a1.cpms.common.utils.MapBuilder;
import com.rallario.a1.cpms.pmb.pmb02.model.Pmb02_01ResultDetailModel;
import com.rallario.a1.cpms.pmb.pmb02.model.Pmb02_01ResultModel;
import com.rallario.a1.cpms.pmb.pmb02.model.Pmb02_02ResultModel;
import com.rallario.a1.cpms.pmb.pmb02.repository.IPmb02_01Repository;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.inject.Inject;
import javax.servlet.http.HttpServletResponse;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 部材与原材料关系维护服务类
 *
 */

@Service
@Transactional
public class Pmb02_01Service {

    /**
     * Repository behind every link query, existence check, delete and cost update in this class.
     */
    @Inject
    private IPmb02_01Repository pmb02_01RepositoryImpl;

    /**
     * Fills a language-specific workbook template with the parameters map built in export().
     */
    @Inject
    private ExcelFileExporter xlsExporter;

    /**
     * Stored-procedure caller; each call returns an SpBaseModel whose nonzero status marks failure
     * and whose error message is rethrown by getOnDeleteItemno.
     */
    @Inject
    private ICommonSpRepository commonSpRepository;

    /**
     * Supplies dictionaries keyed by code with display labels as values, looked up forward in
     * export() and in reverse in checkData().
     */
    @Inject
    private DropdownListUtil dropdownListUtil;

    /**
     * Picks the query by the model's new-item flag. "0" goes to getNewRelationDetail, which does
     * not receive the flag. Any other value goes to getRelationDetailList with the flag passed
     * through. export() calls this method, so the screen and the exported file use the same
     * filter.
     */
    public List<Pmb02_01ResultDetailModel> getRelationDetailList(Pmb02_01ResultModel model, String siteId,
            String isGmApprover, String userId) {

        if (StringUtils.equals(model.getNewItemFlag(), "0")) {

            return pmb02_01RepositoryImpl.getNewRelationDetail(siteId, model.getItemno(), model.getSupplier(),
                    model.getPeriodType(), model.getCalMethod(), model.getRawMaterial(), model.getPeriodFlag(),
                    isGmApprover, userId);
        } else {

            return pmb02_01RepositoryImpl.getRelationDetailList(siteId, model.getItemno(), model.getSupplier(),
                    model.getPeriodType(), model.getCalMethod(), model.getRawMaterial(), model.getPeriodFlag(),
                    model.getNewItemFlag(), isGmApprover, userId);
        }
    }

    /**
     * Runs procedure PMSC0003 once for each selected row, then PMSC0007 once for the whole
     * request. The first nonzero status stops the method with that procedure's message. The
     * exception rolls back everything done in the call. An empty selection runs only PMSC0007.
     */
    public void getOnDeleteItemno(Pmb02_01ResultModel model, String siteId, String userId) {

        List<Pmb02_01ResultDetailModel> resultDetailModelList = model.getResult();
        SpBaseModel spBaseModel = new SpBaseModel();
        for (Pmb02_01ResultDetailModel detailModel : resultDetailModelList) {
            spBaseModel = commonSpRepository.callPMSC0003(siteId, detailModel.getItemno(), detailModel.getSupplier(),
                    detailModel.getPeriodFlag(), detailModel.getMakeLotNo(), "N", userId);
            if (spBaseModel.getRnStatus().intValue() != 0) {
                throw new RuntimeException(spBaseModel.getRsErrMsg());
            }
        }
        // Runs after the loop with the request-level new-item flag, not a per-row value.
        spBaseModel = commonSpRepository.callPMSC0007(siteId, "N", model.getNewItemFlag(), userId);
        if (spBaseModel.getRnStatus().intValue() != 0) {
            throw new RuntimeException(spBaseModel.getRsErrMsg());
        }
    }

    /**
     * Works in two passes. The first pass checks every selected row for references and throws at
     * the first referenced one, naming its item number, before anything is deleted, so one
     * referenced row blocks the whole batch. The second pass deletes each row and rewrites the
     * cost totals for its part.
     */
    public void getOnDeleteMaterial(Pmb02_01ResultModel model, String siteId, String userId) {

        List<Pmb02_01ResultDetailModel> resultDetailModelList = model.getResult();
        BigDecimal sumMaterialCost = new BigDecimal(0);
        String updatePeriodFlag = "";
        // 验证所选记录是否已被引用
        for (Pmb02_01ResultDetailModel detailModel : resultDetailModelList) {
            if (pmb02_01RepositoryImpl.materialAdmitCheck(siteId, detailModel.getSupplier(), detailModel.getItemno(),
                    detailModel.getMaterialClass(), detailModel.getMaterialQuality(), detailModel.getMaterialStandard()))
                throw new BusinessException("M.E.000016", new String[] { detailModel.getItemno() });
        }

        for (Pmb02_01ResultDetailModel detailModel : resultDetailModelList) {
            // Rows whose period flag is "N" skip the three deletes but still go through the cost
            // recompute and the updates below.
            if (!StringUtils.equals(detailModel.getPeriodFlag(), "N")) {
                pmb02_01RepositoryImpl.deleteSelectDataRelation(siteId, detailModel.getItemno(),
                        detailModel.getSupplier(), detailModel.getMaterialClass(), detailModel.getMaterialQuality(),
                        detailModel.getMaterialStandard(), detailModel.getTrackRawMaterial());
                pmb02_01RepositoryImpl.deleteSelectDataDetail(siteId, detailModel.getItemno(),
                        detailModel.getSupplier(), detailModel.getMaterialClass(), detailModel.getMaterialQuality(),
                        detailModel.getMaterialStandard(), detailModel.getTrackRawMaterial());
                // The final-material detail is removed only for new-item flag "0", and its key
                // also includes the make-lot number.
                if (StringUtils.equals(model.getNewItemFlag(), "0")) {
                    pmb02_01RepositoryImpl.deleteFinalMaterialDetail(siteId, detailModel.getItemno(),
                            detailModel.getSupplier(), detailModel.getMaterialClass(), detailModel.getMaterialQuality(),
                            detailModel.getMaterialStandard(), detailModel.getTrackRawMaterial(),
                            detailModel.getMakeLotNo());
                }
            }

            // 重算材料单价合计
            sumMaterialCost = pmb02_01RepositoryImpl.sumMaterialCost(siteId, detailModel.getItemno(),
                    detailModel.getSupplier());
            // A null sum, such as when no material rows remain for the part, is stored as zero.
            if (sumMaterialCost == null) {
                sumMaterialCost = BigDecimal.valueOf(0);
            }

            // 按部品部番、供应商检索是否还有原材料关系
            if (pmb02_01RepositoryImpl.checkMaterialRelation(detailModel.getItemno(), detailModel.getSupplier())) {
                // "Y" when any link still exists for this item and supplier after the deletes
                // above, otherwise "N". A delete made by a later row for the same part is picked
                // up when that row recomputes, so the last update reflects the whole batch.
                updatePeriodFlag = "Y";
            } else {
                updatePeriodFlag = "N";
            }
            // 部品マスタ更新
            pmb02_01RepositoryImpl.updatePmItemmast(detailModel.getItemno(), detailModel.getSupplier(), sumMaterialCost,
                    updatePeriodFlag, userId);
            // 承認明細の材料単価更新
            if (!detailModel.getExistApprove().equals("0")) {
                // Any value other than "0" in existApprove pushes the new sum into the approval
                // detail for this row's make lot.
                pmb02_01RepositoryImpl.updateApproveDetail(detailModel.getItemno(), detailModel.getSupplier(),
                        detailModel.getMakeLotNo(), sumMaterialCost, userId);

            }
            // SRM情报管理の更新
            pmb02_01RepositoryImpl.updateSrmNewItemInfo(detailModel.getItemno(), detailModel.getSupplier(),
                    detailModel.getMakeLotNo(), userId);
            // 最終部品マスタ更新
            if (StringUtils.equals(model.getNewItemFlag(), "0")) {
                // The final item record is updated only for new-item flag "0", matching the
                // final-material delete above.
                pmb02_01RepositoryImpl.updateFinalItem(detailModel.getItemno(), detailModel.getSupplier(),
                        sumMaterialCost, userId);
            }

        }
    }

    /**
     * Re-runs the detail query with the request's filters instead of using rows the caller already
     * holds. It numbers rows from 1 and replaces coded columns with their dictionary labels. A
     * code missing from its dictionary becomes null, because Map.get returns null for an absent
     * key.
     */
    public DownloadResponse export(Pmb02_01ResultModel model, String siteId, Locale userLocale, String isGmApprover,
            String userId) {
        String templateFileName = "";
        String preName = "";
        int rowNo = 1;
        Map<String, Object> parameters = new MapBuilder<String, Object>().build();
        List<Pmb02_01ResultDetailModel> resultDetailModelList = getRelationDetailList(model, siteId, isGmApprover,
                userId);
        Map<String, String> periodType = dropdownListUtil.getDropDownList(siteId, "PERIOD_TYPE");
        Map<String, String> calMethod = dropdownListUtil.getDropDownList(siteId, "CAL_METHOD");
        Map<String, String> expireFlag = dropdownListUtil.getDropDownList(siteId, "YES_FLAG");
        Map<String, String> admitFlg = dropdownListUtil.getDropDownList(siteId, "YES_FLAG");
        for (Pmb02_01ResultDetailModel detailModel : resultDetailModelList) {
            detailModel.setRowNo(rowNo++);
            // The period flag is decoded through the YES_FLAG dictionary held in expireFlag, the
            // same dictionary used for the expire and admit flags.
            detailModel.setPeriodFlag(expireFlag.get(detailModel.getPeriodFlag()));
            detailModel.setPeriodType(periodType.get(detailModel.getPeriodType()));
            detailModel.setCalMethod(calMethod.get(detailModel.getCalMethod()));
            detailModel.setExpireFlag(expireFlag.get(detailModel.getExpireFlag()));
            detailModel.setAdmitFlg(admitFlg.get(detailModel.getAdmitFlg()));
        }
        parameters.put("tableDataList", resultDetailModelList);
        preName = "部品与原材料关系明细";

        // Builds the template path from the locale's language code, "//" and the file name; for
        // Locale.CHINA this gives "zh//PMB02_01.xlsx".
        templateFileName = String.format("%s%s%s", userLocale.getLanguage(), "//", "PMB02_01.xlsx");
        // The download name is the Chinese prefix, an underscore, today's date from
        // DateUtils.nowDateYYYYMMDD, and ".xlsx".
        String downloadFileName = String.format("%s%s%s%s", preName, "_", DateUtils.nowDateYYYYMMDD(), ".xlsx");
        return xlsExporter.generate(templateFileName, null, downloadFileName, userLocale, parameters);
    }

    /**
     * Validates one imported row. It runs every check rather than stopping at the first failure,
     * and collects the messages. It also rewrites the model: labels become codes, months are
     * normalized, and it may set the mold cost, expire flag, expire month and other cost. It
     * appends the row key to itemKeyList, so passing one shared list for all rows catches
     * duplicates across rows. It returns null when nothing failed.
     */
    public String checkData(String siteId, Pmb02_01ResultDetailModel model, List<String> itemKeyList,
            Map<String, String> approveStatusMap) {

        String msg = null;
        StringBuilder msgBuilder = new StringBuilder();

        // For flag "0": if the supplier exists in the master, the item must exist there too;
        // otherwise the item-and-supplier pair must exist. The checkNewItemFlag repository test
        // must then pass, which also loads the mold cost into the model. If it fails, an error
        // with the new-goods label is recorded.
        if (StringUtils.equals(model.getNewItemFlag(), "0")) {
            if (pmb02_01RepositoryImpl.checkSupplierlExistInMast(model.getSupplier())) {
                if (!pmb02_01RepositoryImpl.checkItemnolExistInMast(model.getItemno())) {
                    msg = MesMessageFactory.getZhMesMessage("M.E.000057");
                    msgBuilder.append(msg).append("|");
                }
            } else {
                if (!pmb02_01RepositoryImpl.checkItemnolSupplieExist(model.getItemno(), model.getSupplier())) {
                    msg = MesMessageFactory.getZhMesMessage("M.E.000038", model.getItemno(), model.getSupplier());
                    msgBuilder.append(msg).append("|");
                }
            }
            if (pmb02_01RepositoryImpl.checkNewItemFlag(siteId, model.getItemno(), model.getSupplier())) {
                BigDecimal moldCost = new BigDecimal(0);
                moldCost = pmb02_01RepositoryImpl.moldCost(siteId, model.getItemno(), model.getSupplier());
                model.setMoldCost(moldCost);
            } else {
                msg = MesMessageFactory.getZhMesMessage("M.E.000049", model.getItemno(), model.getSupplier(),
                        MesMessageFactory.getZhMesMessage("label.newGoods"));
                msgBuilder.append(msg).append("|");
            }

        }
        // For flag "1" the same repository test must fail, the opposite of flag "0", or an error
        // with the output label is added.
        if (StringUtils.equals(model.getNewItemFlag(), "1")
                && pmb02_01RepositoryImpl.checkNewItemFlag(siteId, model.getItemno(), model.getSupplier())) {
            msg = MesMessageFactory.getZhMesMessage("M.E.000049", model.getItemno(), model.getSupplier(),
                    MesMessageFactory.getZhMesMessage("label.output"));
            msgBuilder.append(msg).append("|");
        }

        if (StringUtils.equals(model.getNewItemFlag(), "1") && !pmb02_01RepositoryImpl
                .checkItemnolSupplieExist(model.getItemno(), model.getSupplier())) {
            msg = MesMessageFactory.getZhMesMessage("M.E.000038", model.getItemno(), model.getSupplier());
            msgBuilder.append(msg).append("|");
        }
        // For flag "2" the item and the supplier must each exist in the master on their own.
        if (StringUtils.equals(model.getNewItemFlag(), "2")) {
            if (!pmb02_01RepositoryImpl.checkItemnolExistInMast(model.getItemno())) {
                msg = MesMessageFactory.getZhMesMessage("M.E.000057");
                msgBuilder.append(msg).append("|");
            }
            if (!pmb02_01RepositoryImpl.checkSupplierlExistInMast(model.getSupplier())) {
                msg = MesMessageFactory.getZhMesMessage("M.E.000058");
                msgBuilder.append(msg).append("|");
            }
        }

        // Rejects a row whose full key already exists in stored data: site, item, supplier,
        // material class, quality and standard.
        if (pmb02_01RepositoryImpl.pmItemmastExist(siteId, model.getItemno(), model.getSupplier(),
                model.getMaterialClass(), model.getMaterialQuality(), model.getMaterialStandard())) {
            msg = MesMessageFactory.getZhMesMessage("M.E.000030");
            msgBuilder.append(msg).append("|");
        }

        // Setting the expire flag to "Y" here turns off every later check gated on period flag "Y"
        // with expire flag "N". These flag comparisons use the period flag as it arrived, before
        // the dictionary lookup below may replace a label with its code.
        if (StringUtils.equals(model.getPeriodFlag(), "Y")
                && pmb02_01RepositoryImpl.checkItemnoExpireFlag(model.getItemno(), model.getSupplier())) {
            msg = MesMessageFactory.getZhMesMessage("M.E.000054");
            msgBuilder.append(msg).append("|");
            model.setExpireFlag("Y");
        }
        // A period flag of "N" may not carry a tracked raw material.
        if (StringUtils.equals(model.getPeriodFlag(), "N") && !model.getTrackRawMaterial().isEmpty()) {
            msg = MesMessageFactory.getZhMesMessage("M.E.000059");
            msgBuilder.append(msg).append("|");
        }
        // 下拉字典
        Map<String, String> periodFlag = dropdownListUtil.getDropDownList(siteId, "YES_FLAG");
        Map<String, String> periodType = dropdownListUtil.getDropDownList(siteId, "PERIOD_TYPE");
        Map<String, String> calMethod = dropdownListUtil.getDropDownList(siteId, "CAL_METHOD");

        // Reverse lookup: the first code whose label equals the input replaces it. If code Y had
        // the label Yes, input "Yes" would become "Y", while input "Y" with no matching label
        // stays "Y". Either way, containsKey then accepts only values that ended up as a known
        // code.
        String periodFlagKey = null;
        for (Map.Entry<String, String> entry : periodFlag.entrySet()) {
            if (entry.getValue().equals(model.getPeriodFlag())) {
                periodFlagKey = entry.getKey();
                break;
            }
        }
        if (periodFlagKey != null) {
            model.setPeriodFlag(periodFlagKey);
        }
        if (!periodFlag.containsKey(model.getPeriodFlag())) {
            msg = MesMessageFactory.getZhMesMessage("M.E.000042",
                    MesMessageFactory.getZhMesMessage("label.periodFlag"));
            msgBuilder.append(msg).append("|");
        }

        // The period type gets the same label-to-code conversion and membership check as the
        // period flag.
        String periodTypeKey = null;
        for (Map.Entry<String, String> entry : periodType.entrySet()) {
            if (entry.getValue().equals(model.getPeriodType())) {
                periodTypeKey = entry.getKey();
                break;
            }
        }
        if (periodTypeKey != null) {
            model.setPeriodType(periodTypeKey);
        }
        if (!periodType.containsKey(model.getPeriodType())) {
            msg = MesMessageFactory.getZhMesMessage("M.E.000042",
                    MesMessageFactory.getZhMesMessage("label.periodType"));
            msgBuilder.append(msg).append("|");
        }
        // The calculation method gets the same label-to-code conversion and membership check.
        String calMethodKey = null;
        for (Map.Entry<String, String> entry : calMethod.entrySet()) {
            if (entry.getValue().equals(model.getCalMethod())) {
                calMethodKey = entry.getKey();
                break;
            }
        }
        if (calMethodKey != null) {
            model.setCalMethod(calMethodKey);
        }
        if (!calMethod.containsKey(model.getCalMethod())) {
            msg = MesMessageFactory.getZhMesMessage("M.E.000042",
                    MesMessageFactory.getZhMesMessage("label.calMethod"));
            msgBuilder.append(msg).append("|");
        }
        // 计算方式为1时检查必须录入项目
        if (model.getCalMethod().equals("1") && StringUtils.equals(model.getPeriodFlag(), "Y")
                && StringUtils.equals(model.getExpireFlag(), "N")) {
            // With calculation method "1", period flag "Y" and expire flag "N", three things are
            // required: the tracked raw material, the effect month, and at least one of material
            // class, quality or standard. That last error fires only when all three are empty.
            if (model.getTrackRawMaterial().isEmpty()) {
                msg = MesMessageFactory.getZhMesMessage("M.C.000002",
                        MesMessageFactory.getZhMesMessage("label.trackRawMaterial"));
                msgBuilder.append(msg).append("|");
            }
            if (model.getEffectMonth().isEmpty()) {
                msg = MesMessageFactory.getZhMesMessage("M.C.000002",
                        MesMessageFactory.getZhMesMessage("label.effectMonthRelation"));
                msgBuilder.append(msg).append("|");
            }
            if (model.getMaterialClass().isEmpty() && model.getMaterialQuality().isEmpty()
                    && model.getMaterialStandard().isEmpty()) {
                msg = MesMessageFactory.getZhMesMessage("M.C.000015");
                msgBuilder.append(msg).append("|");
            }
        }
        // A non-empty tracked raw material must pass the repository material check, but only in
        // the "Y"/"N" state.
        if (!model.getTrackRawMaterial().isEmpty() && StringUtils.equals(model.getPeriodFlag(), "Y")
                && StringUtils.equals(model.getExpireFlag(), "N")
                && !pmb02_01RepositoryImpl.materialCheck(siteId, model.getTrackRawMaterial())) {
            msg = MesMessageFactory.getZhMesMessage("M.C.000016");
            msgBuilder.append(msg).append("|");
        }
        // 检验变更理由是否在字典中
        if (StringUtils.isNotBlankText(model.getChangeReason())
                && !approveStatusMap.containsKey(model.getChangeReason())) {
            msg = MesMessageFactory.getZhMesMessage("M.E.000020",
                    MesMessageFactory.getZhMesMessage("label.changeReason"));
            msgBuilder.append(msg).append("|");
        }
        // An empty change reason gets a required-field message. A non-blank one must be a key of
        // approveStatusMap.
        if (model.getChangeReason().isEmpty()) {
            msg = MesMessageFactory.getZhMesMessage("M.C.000002",
                    MesMessageFactory.getZhMesMessage("label.changeReason"));
            msgBuilder.append(msg).append("|");
        }
        // A missing price gets one message. Otherwise the price must be strictly positive, so zero
        // is rejected, unlike the material cost below.
        if (model.getItemPrice() == null) {
            msg = MesMessageFactory.getZhMesMessage("M.E.000018", MesMessageFactory.getZhMesMessage("label.itemPrice"));
            msgBuilder.append(msg).append("|");
        } else {
            if (model.getItemPrice().compareTo(BigDecimal.ZERO) <= 0) {
                msg = MesMessageFactory.getZhMesMessage("M.E.000019",
                        MesMessageFactory.getZhMesMessage("label.itemPrice"));
                msgBuilder.append(msg).append("|");
            }
        }

        if (StringUtils.equals(model.getPeriodFlag(), "Y") && StringUtils.equals(model.getExpireFlag(), "N")) {
            if (model.getMaterialCost() == null) {
                msg = MesMessageFactory.getZhMesMessage("M.E.000018",
                        MesMessageFactory.getZhMesMessage("label.materialCost"));
                msgBuilder.append(msg).append("|");
            } else {
                // The material cost may be zero but not negative.
                if (model.getMaterialCost().compareTo(BigDecimal.ZERO) < 0) {
                    msg = MesMessageFactory.getZhMesMessage("M.E.000036",
                            MesMessageFactory.getZhMesMessage("label.materialCost"));
                    msgBuilder.append(msg).append("|");
                }
            }
            model.setExpireMonth("999912");
        }
        // A missing other cost defaults to zero instead of producing an error.
        if (model.getOtherCost() == null) {
            model.setOtherCost(BigDecimal.ZERO);
        }
        if (model.getStartMonth().isEmpty()) {
            msg = MesMessageFactory.getZhMesMessage("M.E.000044",
                    MesMessageFactory.getZhMesMessage("label.yearStartMonthItem"));
            msgBuilder.append(msg).append("|");
        } else {
            // checkFormatYYYYMM returns null for a bad format, and that result replaces the start
            // month. A badly formatted month therefore ends up null. The isValidMonth check and
            // the range comparison below then skip it, so the row gets only the format message.
            if (DateUtils.checkFormatYYYYMM(model.getStartMonth()) == null) {
                msg = MesMessageFactory.getZhMesMessage("M.E.000033",
                        MesMessageFactory.getZhMesMessage("label.yearStartMonthItem"));
                msgBuilder.append(msg).append("|");
            }
            model.setStartMonth(DateUtils.checkFormatYYYYMM(model.getStartMonth()));
            if (model.getStartMonth() != null && !DateUtils.isValidMonth(model.getStartMonth())) {
                msg = MesMessageFactory.getZhMesMessage("M.E.000013",
                        MesMessageFactory.getZhMesMessage("label.yearStartMonthItem"));
                msgBuilder.append(msg).append("|");
            }
        }
        // The end month goes through the same required, format and validity steps as the start
        // month.
        if (model.getEndMonth().isEmpty()) {
            msg = MesMessageFactory.getZhMesMessage("M.E.000044", MesMessageFactory.getZhMesMessage("label.endMonth"));
            msgBuilder.append(msg).append("|");
        } else {
            if (DateUtils.checkFormatYYYYMM(model.getEndMonth()) == null) {
                msg = MesMessageFactory.getZhMesMessage("M.E.000033", MesMessageFactory.getZhMesMessage("label.endMonth"));
                msgBuilder.append(msg).append("|");
            }
            model.setEndMonth(DateUtils.checkFormatYYYYMM(model.getEndMonth()));
            if (model.getEndMonth() != null && !DateUtils.isValidMonth(model.getEndMonth())) {
                msg = MesMessageFactory.getZhMesMessage("M.E.000013", MesMessageFactory.getZhMesMessage("label.endMonth"));
                msgBuilder.append(msg).append("|");
            }
        }
        if ((model.getStartMonth() != null && model.getEndMonth() != null) && !model.getStartMonth().isEmpty()
                && !model.getEndMonth().isEmpty()) {

            // Slashes are stripped so both months become digit strings compared as integers. A
            // start later than the end is an error; equal months pass.
            if (Integer.valueOf(model.getStartMonth().replaceAll("/", ""))
                    .intValue() > Integer.valueOf(model.getEndMonth().replaceAll("/", ""))) {

                msg = MesMessageFactory.getZhMesMessage("M.E.000014",
                        MesMessageFactory.getZhMesMessage("label.yearStartMonthItem"),
                        MesMessageFactory.getZhMesMessage("label.endMonth"));
                msgBuilder.append(msg).append("|");

            }
        }

        // The effect month is required and validated only in the "Y"/"N" state, with the same
        // format and validity steps as the other months.
        if (StringUtils.equals(model.getPeriodFlag(), "Y") && StringUtils.equals(model.getExpireFlag(), "N")) {
            if (model.getEffectMonth().isEmpty()) {
                msg = MesMessageFactory.getZhMesMessage("M.E.000044",
                        MesMessageFactory.getZhMesMessage("label.effectMonthRelation"));
                msgBuilder.append(msg).append("|");
            } else {
                if (DateUtils.checkFormatYYYYMM(model.getEffectMonth()) == null) {
                    msg = MesMessageFactory.getZhMesMessage("M.E.000033",
                            MesMessageFactory.getZhMesMessage("label.effectMonthRelation"));
                    msgBuilder.append(msg).append("|");
                }
                model.setEffectMonth(DateUtils.checkFormatYYYYMM(model.getEffectMonth()));
                if (model.getEffectMonth() != null && !DateUtils.isValidMonth(model.getEffectMonth())) {
                    msg = MesMessageFactory.getZhMesMessage("M.E.000013",
                            MesMessageFactory.getZhMesMessage("label.effectMonthRelation"));
                    msgBuilder.append(msg).append("|");
                }
            }
            if ((model.getStartMonth() != null && model.getEffectMonth() != null) && !model.getEffectMonth().isEmpty()
                    && !model.getStartMonth().isEmpty()) {

                // An effect month earlier than the start month adds a message with the
                // effect-month and start-month labels, joined into the result like every other
                // message.
                if (Integer.valueOf(model.getEffectMonth().replaceAll("/", ""))
                        .intValue() < Integer.valueOf(model.getStartMonth().replaceAll("/", ""))) {

                    msg = MesMessageFactory.getZhMesMessage("M.W.000020",
                            MesMessageFactory.getZhMesMessage("label.effectMonthRelation"),
                            MesMessageFactory.getZhMesMessage("label.yearStartMonthItem"));
                    msgBuilder.append(msg).append("|");
                }
            }

        }
        // The duplicate key joins the five fields with no separator. Java string concatenation
        // writes a null field as the text "null".
        String dataStr = model.getItemno() + model.getSupplier() + model.getMaterialClass() + model.getMaterialQuality()
                + model.getMaterialStandard();

        if (itemKeyList.contains(dataStr)) {
            msg = MesMessageFactory.getZhMesMessage("M.E.000021");
            msgBuilder.append(msg).append("|");
        }
        // The key is recorded even when this row failed, so a later row with the same key is still
        // reported as a duplicate.
        itemKeyList.add(dataStr);

        msg = msgBuilder.toString();
        if (msg.isEmpty()) {
            return null;
        }
        // Drops the trailing separator, so the messages "A|B|" become "A|B".
        msg = msg.substring(0, msg.length() - 1);
        return msg;
    }

    /**
     * Returns the flag values that checkData branches on. It returns 0 when the repository
     * new-item test passes. Otherwise it returns 2 if the item exists in the master and 1 if it
     * does not.
     */
    public int checkNewItemFlag(Pmb02_02ResultModel model, String siteId) {
        if (pmb02_01RepositoryImpl.checkNewItemFlag(siteId, model.getItemno(), model.getSupplier())) {

            return 0;
        } else {
            if (pmb02_01RepositoryImpl.checkItemnolExistInMast(model.getItemno())) {
                return 2;
            }
            return 1;
        }
    }

    /**
     * Pass-through returning the stored part rows for this item and supplier at the site.
     */
    public List<Pmb02_01ResultDetailModel> pmItemmastData(Pmb02_02ResultModel model, String siteId) {
        return pmb02_01RepositoryImpl.pmItemmastData(siteId, model.getItemno(), model.getSupplier());
    }

    /**
     * Same repository material check that checkData applies to the tracked raw material, exposed
     * for a single value.
     */
    public boolean materialCheck(Pmb02_02ResultModel model, String siteId) {
        return pmb02_01RepositoryImpl.materialCheck(siteId, model.getTrackRawMaterial());

    }

    /**
     * Streams the blank import template to the response under a Chinese download name. It uses the
     * bare template file name, without the language prefix that export() adds.
     */
    public void excelTempleteExport(HttpServletResponse response) throws IOException {
        String fileName = "部品与原材料关系维护模板文件.xlsx";
        String filePath = "PMB02_01.xlsx";


        EasyExcelExporterUtils.excelTempleteExport(response, filePath, fileName);
    }
}
