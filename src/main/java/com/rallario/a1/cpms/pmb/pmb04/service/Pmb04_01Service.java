/*
 * Serves the other-change-amount screen: it queries detail rows, exports them to an Excel
 * template, validates imported rows, deletes rows, and starts or cancels the cost calculation
 * through stored procedures. Export rewrites each row into display form, so the change subject
 * becomes "key:label" and dates change from yyyyMMdd to yyyy-MM-dd. checkData accepts either that
 * display form or bare keys and rewrites the row into key form. checkData also records each row's
 * keys in two caller-owned lists, so the caller must pass the same lists for every row of one
 * import to detect duplicates across rows. Because the class is @Transactional, a RuntimeException
 * thrown from a public method rolls back that method's database work.
 */
package com.rallario.a1.cpms.pmb.pmb04.service;

import com.a1.solid.base.io.download.DownloadResponse;
import com.a1.solid.base.util.StringUtils;
import com.a1.solid.report.jxls.ExcelFileExporter;
import com.rallario.a1.cpms.common.message.MesMessageFactory;
import com.rallario.a1.cpms.common.model.SpBaseModel;
import com.rallario.a1.cpms.common.repository.ICommonSpRepository;
import com.rallario.a1.cpms.common.repository.IPmItemmastRepository;
import com.rallario.a1.cpms.common.repository.IPmOtherChangeAmountRepository;
import com.rallario.a1.cpms.common.utils.DateUtils;
import com.rallario.a1.cpms.common.utils.DropdownListUtil;
import com.rallario.a1.cpms.common.utils.EasyExcelExporterUtils;
import com.rallario.a1.cpms.common.utils.MapBuilder;
import com.rallario.a1.cpms.pmb.pmb02.model.Pmb02_02ResultModel;
import com.rallario.a1.cpms.pmb.pmb02.repository.IPmb02_01Repository;
import com.rallario.a1.cpms.pmb.pmb04.model.Pmb04_01ResultDetailModel;
import com.rallario.a1.cpms.pmb.pmb04.model.Pmb04_01ResultModel;
import com.rallario.a1.cpms.pmb.pmb04.repository.IPmb04_01Repository;

import java.io.IOException;
import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.inject.Inject;
import javax.servlet.http.HttpServletResponse;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional
public class Pmb04_01Service {

    /**
     * Repository for detail queries, the existence and base-month lookups used in validation, the
     * cost sums and the approval check.
     */
    @Inject
    private IPmb04_01Repository pmb04_01RepositoryImpl;
    /**
     * Used here only for the tracked raw-material existence check.
     */
    @Inject
    private IPmb02_01Repository pmb02_01RepositoryImpl;
    /**
     * Item master lookup by site, item and supplier; a null result means the combination is
     * absent.
     */
    @Inject
    private IPmItemmastRepository pmItemmastRepository;
    /**
     * Wraps the calculation stored procedures, which report success as status 0 and otherwise
     * return an error message.
     */
    @Inject
    private ICommonSpRepository commonSpRepository;
    @Inject
    private ExcelFileExporter xlsExporter;
    
    /**
     * Returns the key-to-label map of one dropdown category for a site.
     */
    @Inject
    private DropdownListUtil dropdownListUtil;
    /**
     * Deletes change-amount records by their database id.
     */
    @Inject
    private IPmOtherChangeAmountRepository pmOtherChangeAmountRepository;

    /**
     * Unpacks every filter field of the screen model into one repository query; the approver flag
     * and user id go with it, so the rows returned can depend on who asks.
     */
    public List<Pmb04_01ResultDetailModel> getDetailList(String siteId, Pmb04_01ResultModel model, 
            String isGmApprover, String userId) {
        return pmb04_01RepositoryImpl.findAllDetail(siteId, model.getItemno(), model.getSupplier(),
                model.getChangeReason(), model.getAdmitFlag(), model.getChangeSubject(),
                model.getCalFlag(), model.getRecordDatetimeFrom(), model.getRecordDatetimeTo(),
                isGmApprover, userId, model.getOtherChangeDbid());
    }
    
    /**
     * Builds the export by loading the same rows as the screen, converting them in place to
     * display form and filling the template's tableDataList.
     */
    public DownloadResponse export(Pmb04_01ResultModel resultModel, String siteId, Locale userLocale, String isGmApprover, String userId) {
        String templateFileName = "";
        String preName = "";
        int rowNo = 1;

        // 开始动态导出模板
        Map<String, Object> parameters = new MapBuilder<String, Object>().build();
        // 导出带格式的出力结果
        List<Pmb04_01ResultDetailModel> resultDetailModelList = this.getDetailList(siteId, resultModel, isGmApprover, userId);

        // Admit flag and file flag both use the YES_FLAG category, so both columns show the same
        // labels.
        Map<String, String> changeSubject = dropdownListUtil.getDropDownList(siteId, "CHANGE_SUBJECT");
        Map<String, String> admitFlag = dropdownListUtil.getDropDownList(siteId, "YES_FLAG");     
        Map<String, String> fileFlag = dropdownListUtil.getDropDownList(siteId, "YES_FLAG");
        
        DateTimeFormatter dateCharFormatter = DateTimeFormatter.ofPattern("yyyyMMdd");
        DateTimeFormatter dateFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd");

        for (Pmb04_01ResultDetailModel model : resultDetailModelList) {
            // Row numbers start at 1 and follow the query order.
            model.setRowNo(rowNo++);
            // Writes "key:label", for example "1:" followed by the subject's label; checkData
            // later strips either side of the colon when such a sheet is imported. A key missing
            // from the map gives "key:null".
            model.setChangeSubject(model.getChangeSubject() + ":" + changeSubject.get(model.getChangeSubject()));
            // Replaces the code with its label, and a code that is not in the map becomes null.
            model.setAdmitFlag(admitFlag.get(model.getAdmitFlag()));
            model.setFileFlag(fileFlag.get(model.getFileFlag()));

            // The stored dates must be exactly yyyyMMdd, because a null or malformed value makes
            // the parse throw and aborts the whole export.
            LocalDate effectDate = LocalDate.parse(model.getEffectYmd(), dateCharFormatter);
            LocalDate expireDate = LocalDate.parse(model.getExpireYmd(), dateCharFormatter);
            String effectYmd = effectDate.format(dateFormatter);
            String expireYmd = expireDate.format(dateFormatter);
            model.setEffectYmd(effectYmd);
            model.setExpireYmd(expireYmd);
        }

        parameters.put("tableDataList", resultDetailModelList);
        // 模板文件名
        preName = "变动金额维护";
        // The template lives under a folder named by the language code, for example
        // "zh//PMB04_01.xlsx" for a Chinese locale; the download is named with the prefix, "_",
        // today's yyyyMMdd date and ".xlsx".
        templateFileName = String.format("%s%s%s", userLocale.getLanguage(), "//", "PMB04_01.xlsx");

        // 下载的时候的文件名
        String downloadFileName = String.format("%s%s%s%s", preName, "_",
                DateUtils.nowDateYYYYMMDD(), ".xlsx");

        return this.xlsExporter.generate(templateFileName, null, downloadFileName, userLocale, parameters);
    }
    
    /**
     * Validates one imported row against dropdowns, master data, date rules, existing records and
     * earlier rows of the same import, collecting every message instead of stopping at the first.
     * It returns null when all checks pass, otherwise the messages joined by "|". It mutates the
     * model by converting reason and subject to keys and normalizing the dates, and it appends to
     * itemKeyList1 and itemKeyList2.
     */
    public String checkData(String siteId, Pmb04_01ResultDetailModel model, List<String> itemKeyList1, List<String> itemKeyList2) {
        // 错误信息
        String msg = null;
        // 错误Builder
        StringBuilder msgBuilder = new StringBuilder();
        //料品主档：判断（年）项次 供应商在料品主档中不存在 (an imported subject may still read "1:label")
        if (StringUtils.equals(model.getChangeSubject().split(":")[0], "1")
                && pmItemmastRepository.findBySiteIdAndItemnoAndSupplier(siteId, model.getItemno(),
                        model.getSupplier()) == null) {
            msg = MesMessageFactory.getZhMesMessage("M.E.000038", model.getItemno(),
                    model.getSupplier());
            msgBuilder.append(msg).append("|");
        }
        //加工工序对应料品：判断 项次，供应商 组合在 加工工序对应料品中不存在
        if (StringUtils.equals(model.getChangeSubject().split(":")[0], "2") && !pmb04_01RepositoryImpl.itemMaterialRelationExist(siteId,
                model.getItemno(), model.getSupplier(), model.getMaterialClass(),
                model.getMaterialQuality(), model.getMaterialStandard(),
                model.getTrackRawMaterial())) {
          msg = MesMessageFactory.getZhMesMessage("M.E.000051", model.getItemno(),
          model.getSupplier());
          msgBuilder.append(msg).append("|");
        }
        
        Map<String, String> changeReason = dropdownListUtil.getDropDownList(siteId, "CHANGE_REASON");
        Map<String, String> changeSubject = dropdownListUtil.getDropDownList(siteId, "CHANGE_SUBJECT");
        
        //从导入的表格数据中获取变动原因value (1:材料调整 --> 材料调整)
        String changeReasonKey = null;
        String changeReasonAll = model.getChangeReason();
        // Takes the text after the first colon, so "1:X" gives "X"; with no colon, indexOf returns
        // -1 and the whole string is kept.
        String changeReasonValue = changeReasonAll.substring(changeReasonAll.indexOf(":") + 1);
        //遍历变动原因的Map，如果value有对应的，则获取value对应的key
        for(Map.Entry<String,String> entry : changeReason.entrySet()) {
           // Reverse lookup from label to key; if several keys share a label, the first in map
           // iteration wins.
           if(entry.getValue().equals(changeReasonValue)) {
               changeReasonKey = entry.getKey();
               break;
           }
        }
        // If no label matches, the cell keeps its original value, which then passes the next check
        // only if it is already a key.
        if(changeReasonKey != null) {
            model.setChangeReason(changeReasonKey);
        }
               
        //变动原因不存在于下拉菜单中
        if(!changeReason.containsKey(model.getChangeReason())) {
            msg = MesMessageFactory.getZhMesMessage("M.E.000020", MesMessageFactory.getZhMesMessage("label.changeReason"));
            msgBuilder.append(msg).append("|");
        }
      
        //从导入的表格数据中获取变动科目value (1:料品主档 --> 料品主档)
        String changeSubjectKey = null;
        String changeSubjectAll = model.getChangeSubject();
        String changeSubjectValue = changeSubjectAll.substring(changeSubjectAll.indexOf(":") + 1);
        //遍历变动科目的Map，如果value有对应的，则获取value对应的key
        for(Map.Entry<String,String> entry : changeSubject.entrySet()) {
            if(entry.getValue().equals(changeSubjectValue)) {
                changeSubjectKey = entry.getKey();
                break;
            }
        }
        // Normalizing the subject here is required before the later checks that compare it with
        // plain "1" and "2"; a "1:label" value would skip all of them.
        if(changeSubjectKey != null) {
            model.setChangeSubject(changeSubjectKey);
        }
        //变动科目不存在于下拉菜单中
        if(!changeSubject.containsKey(model.getChangeSubject())) {
            msg = MesMessageFactory.getZhMesMessage("M.E.000020", MesMessageFactory.getZhMesMessage("label.changeSubject"));
            msgBuilder.append(msg).append("|");
        }
        
        //生效日期：边界值校验
        if (model.getEffectYmd().isEmpty()) {
            msg = MesMessageFactory.getZhMesMessage("M.E.000044", MesMessageFactory.getZhMesMessage("label.effectiveDate"));
            msgBuilder.append(msg).append("|");
        } else {
            // checkYYYYMMDD returns null for an unusable value, otherwise a normalized string; the
            // base-month parse below uses the pattern yyyyMMdd, so it relies on the normalized
            // value being in that form.
            if (DateUtils.checkYYYYMMDD(model.getEffectYmd()) == null) {
                msg = MesMessageFactory.getZhMesMessage("M.E.000033", MesMessageFactory.getZhMesMessage("label.effectiveDate"));
                msgBuilder.append(msg).append("|");
            }
            // Stores the normalized value, or null, so the later comparisons see the same form.
            model.setEffectYmd(DateUtils.checkYYYYMMDD(model.getEffectYmd()));
            
            // 校验是否为有效的日期
            if (model.getEffectYmd() != null) {
                if (!DateUtils.isValidDate(model.getEffectYmd())) {
                    msg = MesMessageFactory.getZhMesMessage("M.E.000013", MesMessageFactory.getZhMesMessage("label.effectiveDate"));
                    msgBuilder.append(msg).append("|");
                }
                // The base-month rule is applied only when the item master holds this item and
                // supplier.
                if (pmItemmastRepository.findBySiteIdAndItemnoAndSupplier(siteId, model.getItemno(),
                        model.getSupplier()) != null) {
                    DateTimeFormatter formatterYMD = DateTimeFormatter.ofPattern("yyyyMMdd");
                    String effectMonthStr = "";
                    if (StringUtils.equals(model.getChangeSubject(), "1")) {
                        // Subject 1 takes its base month from the item master side, and subject 2
                        // from the process relation; any other subject leaves the string empty,
                        // which skips the check.
                        effectMonthStr = pmb04_01RepositoryImpl.effectMonth(siteId, model.getItemno(),model.getSupplier()); 
                    }
                    if (StringUtils.equals(model.getChangeSubject(), "2")) {
                        effectMonthStr = pmb04_01RepositoryImpl.relationEffectMonth(siteId, model.getItemno(),model.getSupplier());  
                    }
                  //获取基准月存在，校验生效日期必须大于等于基准月 
                    if(com.a1.solid.base.util.StringUtils.isNotBlankText(effectMonthStr)) {
                        // The base month is parsed as a full yyyyMMdd date, and an effective date
                        // before it is rejected with a message that depends on the subject.
                        LocalDate effectMonth = LocalDate.parse(effectMonthStr, formatterYMD);
                        LocalDate effectYmd = LocalDate.parse(model.getEffectYmd(), formatterYMD);
                        if(StringUtils.equals(model.getChangeSubject(), "1")&& effectYmd.isBefore(effectMonth)) {
                            msg = MesMessageFactory.getZhMesMessage("M.E.000037");
                            msgBuilder.append(msg).append("|");
                        }
                        if(StringUtils.equals(model.getChangeSubject(), "2") && effectYmd.isBefore(effectMonth)) {
                            msg = MesMessageFactory.getZhMesMessage("M.E.000052");
                            msgBuilder.append(msg).append("|");
                        } 
                    } 
                }
            }
        }
        //失效日期：边界值校验
        //效期日期 没有填，默认为 9999/12
        if (model.getExpireYmd().isEmpty()) {
            // A blank expiry defaults to the far-future date, which is then normalized like any
            // entered value.
            model.setExpireYmd("9999/12/01");
        } 
        if (DateUtils.checkYYYYMMDD(model.getExpireYmd()) == null) {
            msg = MesMessageFactory.getZhMesMessage("M.E.000033", MesMessageFactory.getZhMesMessage("label.expirationDate"));
            msgBuilder.append(msg).append("|");
        }
        model.setExpireYmd(DateUtils.checkYYYYMMDD(model.getExpireYmd()));
        
        // 校验是否为有效的日期
        if (model.getExpireYmd() != null && !DateUtils.isValidDate(model.getExpireYmd())) {
            msg = MesMessageFactory.getZhMesMessage("M.E.000013", MesMessageFactory.getZhMesMessage("label.expirationDate"));
            msgBuilder.append(msg).append("|");
        }
      
        // 生效日期大于失效日期，报错
        if ((model.getEffectYmd() != null && model.getExpireYmd() != null) && (!model.getEffectYmd().isEmpty() && !model.getExpireYmd().isEmpty())
              && (Integer.valueOf(model.getEffectYmd().replaceAll("/", "")).intValue() > Integer.valueOf(model.getExpireYmd().replaceAll("/", "")).intValue())) {
            msg = MesMessageFactory.getZhMesMessage("M.E.000014", MesMessageFactory.getZhMesMessage("label.effectiveDate"),
                MesMessageFactory.getZhMesMessage("label.expirationDate"));
            msgBuilder.append(msg).append("|");
        }

        //变动金额：判断是否为空
        if (model.getChangeAmount() == null) {
            msg = MesMessageFactory.getZhMesMessage("M.E.000010");
            msgBuilder.append(msg).append("|");
        }
    
        //变动科目为：加工工序对应料品，跟踪原材料，材料类别，材料质量，材料规格，三个至少填一个
        if (StringUtils.equals(model.getChangeSubject(), "2")) {
            if (model.getTrackRawMaterial().isEmpty()) {
                msg = MesMessageFactory.getZhMesMessage("M.C.000002", MesMessageFactory.getZhMesMessage("label.trackRawMaterial"));
                msgBuilder.append(msg).append("|");
            }

            if (model.getMaterialClass().isEmpty() && model.getMaterialQuality().isEmpty()
                    && model.getMaterialStandard().isEmpty()) {
                msg = MesMessageFactory.getZhMesMessage("M.C.000015");
                msgBuilder.append(msg).append("|");

            }
        }
        //料品信息档：判断 跟踪原材料不存在于料品信息档中，回传错误
        if (!model.getTrackRawMaterial().isEmpty() && !pmb02_01RepositoryImpl.materialCheck(siteId, model.getTrackRawMaterial())) {
            msg = MesMessageFactory.getZhMesMessage("M.C.000016");
            msgBuilder.append(msg).append("|");
        }
        
        //判断德其他费用记录存在，回传错误
        if (pmb04_01RepositoryImpl.pmOtherChangeAmountExist(siteId, model.getItemno(), 
                model.getSupplier(), model.getMaterialClass(),model.getMaterialQuality(), 
                model.getMaterialStandard(),model.getTrackRawMaterial(),model.getChangeReason(),
                model.getEffectYmd(), model.getChangeSubject())) {
            msg = MesMessageFactory.getZhMesMessage("M.E.000028");
            msgBuilder.append(msg).append("|");
        } 
        
        
        //料品主档的相同料费数据重复录入
        if(StringUtils.equals(model.getChangeSubject(), "1")) {
            // The key is added after the check, so the first row with a given item, supplier,
            // reason and admit flag passes and every later one in the same import is flagged.
            String dataStr1 = model.getItemno() + model.getSupplier() + model.getChangeReason() + model.getAdmitFlag();
            if (itemKeyList1.contains(dataStr1)) {
                msg = MesMessageFactory.getZhMesMessage("M.E.000072");
                    msgBuilder.append(msg).append("|");
            }
            itemKeyList1.add(dataStr1);
        }
        
        //加工工序对应料品的数据重复录入/同项次供应商/准入/变动科目，不同变动期间
        if(StringUtils.equals(model.getChangeSubject(), "2")) {
            // Subject 2 rows are duplicates when item, supplier, all material fields and admit
            // flag match an earlier row.
            String dataStr2 = model.getItemno() + model.getSupplier() + model.getMaterialClass()+ 
                    model.getMaterialQuality()+model.getMaterialStandard()+model.getTrackRawMaterial() + model.getAdmitFlag();
            if (itemKeyList2.contains(dataStr2)) {
                msg = MesMessageFactory.getZhMesMessage("M.E.000073");
                msgBuilder.append(msg).append("|");
            }
            itemKeyList2.add(dataStr2);
            
            // These two keys enforce that subject-2 rows with the same item, supplier and admit
            // flag share one effective date and reason. Suppose row A adds both keys and row B
            // matches A's group. If B also has the same date and reason, both keys are present and
            // no error is raised. If B's reason differs, only the group key is present, so
            // M.E.000074 is reported.
            String dataStr1 = model.getItemno() + model.getSupplier() + model.getAdmitFlag() + model.getChangeSubject();
            String changeReasonStr1 = model.getItemno() + model.getSupplier() + model.getAdmitFlag() + model.getChangeSubject()+ model.getEffectYmd()+ 
                    model.getChangeReason();
            if (itemKeyList2.contains(dataStr1)&& !itemKeyList2.contains(changeReasonStr1)) {
                msg = MesMessageFactory.getZhMesMessage("M.E.000074");
                msgBuilder.append(msg).append("|");
            }
         
            itemKeyList2.add(dataStr1);
            itemKeyList2.add(changeReasonStr1);
        }
        
        msg = msgBuilder.toString();

        if (msg.isEmpty()) {
            return null;
        }

        // Drops the trailing "|" left by the last appended message.
        msg = msg.substring(0, msg.length() - 1);
        return msg;
    }

    /**
     * Deletes each row in the model's result list by its id; since all deletes run in one
     * transaction, a failure undoes the earlier ones.
     */
    public void getOnDelete(Pmb04_01ResultModel model, String siteId, String userId) {
        List<Pmb04_01ResultDetailModel> resultDetailModelList = model.getResult();
        for (Pmb04_01ResultDetailModel detailModel : resultDetailModelList) {
            pmOtherChangeAmountRepository.deleteById(detailModel.getOtherChangeDbid());
        }
    }
    
    /**
     * Runs the calculation procedure with fixed arguments "O" and "1". A nonzero status throws
     * with the procedure's message and rolls back; otherwise the method returns whether this user
     * still has items awaiting approval.
     */
    public boolean getOnExecute(Pmb04_01ResultModel model, String siteId, String userId) {     
        // 调用外部计算存储过程
        SpBaseModel spBaseModel = commonSpRepository.callPMSC0007(siteId, "O", "1", userId);
       
       if (spBaseModel.getRnStatus().intValue() != 0) {
           throw new RuntimeException(spBaseModel.getRsErrMsg());
       } 
      return pmb04_01RepositoryImpl.approvingItemExist(siteId, userId);
    }

    /**
     * Both cost lookups take the item and supplier from a PMB02 model and return the repository's
     * BigDecimal unchanged.
     */
    public BigDecimal reOtherCost(Pmb02_02ResultModel model, String siteId) {
        return pmb04_01RepositoryImpl.reOtherCost(siteId, model.getItemno(),  model.getSupplier());
    }

    public BigDecimal sumOtherCost(Pmb02_02ResultModel model, String siteId) {   
        return pmb04_01RepositoryImpl.sumOtherCost(siteId, model.getItemno(), model.getSupplier());
    }

    public void cancelCalculation(String siteId, String userId) {
        
        // Cancels the calculation; as in getOnExecute, a nonzero status becomes a RuntimeException
        // carrying the procedure's message.
        SpBaseModel spBaseModel = commonSpRepository.callPMSC0011(siteId, userId);
       if (spBaseModel.getRnStatus().intValue() != 0) {
           throw new RuntimeException(spBaseModel.getRsErrMsg());
       } 
    }

    public void excelTempleteExport(HttpServletResponse response) throws IOException {
        String fileName = "变动金额维护模板文件.xlsx";
        // Streams the blank PMB04_01.xlsx template under a fixed download name; unlike export, the
        // path has no language folder.
        String filePath = "PMB04_01.xlsx";
        EasyExcelExporterUtils.excelTempleteExport(response, filePath, fileName);
        
    }

  

}
