/*
 * Validates a list of edited detail rows and writes each one into the other-change-amount table.
 * It handles rows in list order, and any failing check throws, which ends the loop. For each row
 * it checks the item master or the item-material relation according to the change subject,
 * compares the effect date with the stored effect month, and calls PMSC0013 to block items already
 * under confirmation. It then inserts a new record when the row has no id, or updates the existing
 * record. Updated rows with calFlag "Y" also run PMSC0011. The returned id belongs to the last row
 * handled.
 */
package com.rallario.a1.cpms.pmb.pmb04.service;

import com.a1.solid.base.util.StringUtils;
import com.rallario.a1.cpms.common.entity.PmOtherChangeAmount;
import com.rallario.a1.cpms.common.exception.BusinessException;
import com.rallario.a1.cpms.common.model.SpBaseModel;
import com.rallario.a1.cpms.common.repository.ICommonSpRepository;
import com.rallario.a1.cpms.common.repository.IPmItemmastRepository;
import com.rallario.a1.cpms.common.repository.IPmOtherChangeAmountRepository;
import com.rallario.a1.cpms.pmb.pmb04.model.Pmb04_01ResultDetailModel;
import com.rallario.a1.cpms.pmb.pmb04.repository.IPmb04_01Repository;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Date;
import java.util.List;

import javax.inject.Inject;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional
public class Pmb04_02Service {

  /**
   * Supplies the existence checks, effect-month lookups and period flag used by the validation
   * steps below.
   */
  @Inject
  private IPmb04_01Repository pmb04_01RepositoryImpl;

  @Inject
  private IPmItemmastRepository pmItemmastRepository;

  @Inject
  private ICommonSpRepository commonSpRepository;

  @Inject
  private IPmOtherChangeAmountRepository pmOtherChangeAmountRepository;

  /**
   * 更新选择的明细信息
   */
  public String updateDatailList(String siteId, String userId,
      List<Pmb04_01ResultDetailModel> dataList) {

    String effectMonthStr = "";
    String periodFlag = "";
    SpBaseModel spBaseModel = new SpBaseModel();
    String otherChangeDbid = "";
    // Taken once before the loop, so every record inserted in one call gets the same record
    // datetime.
    Date currDateTime = new Date();

    // An empty list skips the loop entirely, and the method returns the initial empty string.
    for (Pmb04_01ResultDetailModel detailModel : dataList) {

      // 如果变更科目为“部品”，检查部品主数据表中，是否存在：事业部＆供应商编码＆部品番号相同的记录
      if (StringUtils.equals(detailModel.getChangeSubject(), "1")) {
        // Subject "1" needs an item master record matching site, item number and supplier; a null
        // lookup result means none exists, and both keys are passed as message arguments.
        if (pmItemmastRepository.findBySiteIdAndItemnoAndSupplier(siteId,
            detailModel.getItemno(), detailModel.getSupplier()) == null) {
          // 没有关联部品，请先登陆部品主数据
          throw new BusinessException("M.E.000038",
              new String[] {detailModel.getItemno(), detailModel.getSupplier()});
        }
      }

      // 如果变更科目为“原材料”，检查部品原材料关系表中，是否存在相同的记录
      if (StringUtils.equals(detailModel.getChangeSubject(), "2")) {
        // Subject "2" needs a relation between the item and the material, identified by material
        // class, quality, standard and track raw material.
        if (!pmb04_01RepositoryImpl.itemMaterialRelationExist(siteId, detailModel.getItemno(),
            detailModel.getSupplier(), detailModel.getMaterialClass(),
            detailModel.getMaterialQuality(), detailModel.getMaterialStandard(),
            detailModel.getTrackRawMaterial())) {
          // 部品＆原材料没有关联
          throw new BusinessException("M.E.000051",
              new String[] {detailModel.getItemno(), detailModel.getSupplier()});
        }
      }

      // 生效日不能小于生效月份，否则提示错误
      DateTimeFormatter formatterYMD = DateTimeFormatter.ofPattern("yyyyMMdd");
      // The effect month comes from the item master for subject "1" and from the relation record
      // for subject "2".
      if (StringUtils.equals(detailModel.getChangeSubject(), "1")) {
        effectMonthStr =
            pmb04_01RepositoryImpl.effectMonth(siteId, detailModel.getItemno(),
                detailModel.getSupplier());
      }
      if (StringUtils.equals(detailModel.getChangeSubject(), "2")) {
        effectMonthStr =
            pmb04_01RepositoryImpl.relationEffectMonth(siteId, detailModel.getItemno(),
                detailModel.getSupplier());
      }
      // Both strings are parsed with the yyyyMMdd pattern, and a value in any other form makes
      // LocalDate.parse throw a DateTimeParseException.
      LocalDate effectMonth = LocalDate.parse(effectMonthStr, formatterYMD);
      LocalDate effectYmd = LocalDate.parse(detailModel.getEffectYmd(), formatterYMD);

      // isBefore is strict, so an effect date equal to the stored effect month is accepted.
      if (StringUtils.equals(detailModel.getChangeSubject(), "1")
          && effectYmd.isBefore(effectMonth)) {
        // 生效日不能小于部品主数据中的生效月份
        throw new BusinessException("M.E.000037");
      }

      if (StringUtils.equals(detailModel.getChangeSubject(), "2")
          && effectYmd.isBefore(effectMonth)) {
        // 生效日不能小于关系记录中的生效月份
        throw new BusinessException("M.E.000052");
      }

      // 经过审核的部品（申请公式/价格登录表）是不能进行修改/删除操作的
      spBaseModel = commonSpRepository.callPMSC0013(siteId, detailModel.getItemno(),
          detailModel.getSupplier(), "O", userId);

      // The exists flag is checked before the status, so an item still under confirmation gets the
      // business message rather than the procedure's error text.
      if (StringUtils.equals(spBaseModel.getRsExistsFlag(), "1")) {
        // 部品已在申请公式/价格登录表确认中
        throw new BusinessException("M.E.000078",
            new String[] {detailModel.getItemno(), detailModel.getSupplier()});
      }
      // Any nonzero procedure status is turned into a RuntimeException that carries the
      // procedure's own error message.
      if (spBaseModel.getRnStatus().intValue() != 0) {
        throw new RuntimeException(spBaseModel.getRsErrMsg());
      }

      // 在【部品其他变动金额】表中，不存在的情况，新增一行。
      otherChangeDbid = detailModel.getOtherChangeDbid();
      // The row's incoming id decides the branch, and both tests read the row rather than
      // otherChangeDbid. Because of this, a row inserted here is not also sent through the update
      // branch below.
      if (StringUtils.equals(detailModel.getOtherChangeDbid(), null)) {

        // Rejects a duplicate on the full key, which includes the material fields, change reason,
        // effect date and change subject.
        if (pmb04_01RepositoryImpl.pmOtherChangeAmountExist(siteId, detailModel.getItemno(),
            detailModel.getSupplier(), detailModel.getMaterialClass(),
            detailModel.getMaterialQuality(), detailModel.getMaterialStandard(),
            detailModel.getTrackRawMaterial(), detailModel.getChangeReason(),
            detailModel.getEffectYmd(), detailModel.getChangeSubject())) {
          throw new BusinessException("M.E.000053");
        }

        // 部品变动金额信息画面中已有相同的（生效日）＆（变更理由）时，此时如果要再次登记部品别的变更理由信息的话，则提示错误：
        if (pmb04_01RepositoryImpl.checkEffectYmdAndChangeReason(siteId, detailModel.getItemno(),
            detailModel.getSupplier(), detailModel.getChangeReason(), detailModel.getEffectYmd(),
            "1")
            && !pmb04_01RepositoryImpl.checkEffectYmdAndChangeReason(siteId,
                detailModel.getItemno(), detailModel.getSupplier(), detailModel.getChangeReason(),
                detailModel.getEffectYmd(), "2")) {
          // 部品に対して同じ生効日＆同じ変更理由が存在するので、登録できません
          throw new BusinessException("M.E.000074");
        }

        // 取得部品简历状态
        periodFlag = pmb04_01RepositoryImpl.periodFlag(siteId, detailModel.getItemno(),
            detailModel.getSupplier());

        // Key fields, dates, amount and material fields are copied from the row. The period flag
        // comes from the repository, and price, approval, file and lot fields start at fixed
        // defaults: "N" flags, empty strings and a null price datetime.
        PmOtherChangeAmount newPmOtherChangeAmount = new PmOtherChangeAmount();
        // 事业部
        newPmOtherChangeAmount.setSiteId(siteId);
        // 部品番号
        newPmOtherChangeAmount.setItemno(detailModel.getItemno());
        // 供应商编码
        newPmOtherChangeAmount.setSupplier(detailModel.getSupplier());
        // 生效日
        newPmOtherChangeAmount.setEffectYmd(detailModel.getEffectYmd());
        // 失效日
        newPmOtherChangeAmount.setExpireYmd(detailModel.getExpireYmd());
        // 变更理由
        newPmOtherChangeAmount.setChangeReason(detailModel.getChangeReason());
        // 变更科目
        newPmOtherChangeAmount.setChangeSubject(detailModel.getChangeSubject());
        // 部品/原材料简历状态
        newPmOtherChangeAmount.setPeriodFlag(periodFlag);
        // 登记时间
        newPmOtherChangeAmount.setRecordDatetime(currDateTime);
        // 变动金额
        newPmOtherChangeAmount.setChangeAmount(detailModel.getChangeAmount());
        // 材料大分类
        newPmOtherChangeAmount.setMaterialClass(detailModel.getMaterialClass());
        // 材料质量
        newPmOtherChangeAmount.setMaterialQuality(detailModel.getMaterialQuality());
        // 材料号
        newPmOtherChangeAmount.setMaterialStandard(detailModel.getMaterialStandard());
        // 生产次数
        newPmOtherChangeAmount.setTrackRawMaterial(detailModel.getTrackRawMaterial());
        // 价格登录时间
        newPmOtherChangeAmount.setPriceCreateDatetime(null);
        // 价格登录人
        newPmOtherChangeAmount.setPriceCreateAuthor("");
        // 价格实行单片段用フラグ
        newPmOtherChangeAmount.setCalFlag("N");
        // 同意フラグ
        newPmOtherChangeAmount.setAdmitFlg("N");
        // 审批文件上传
        newPmOtherChangeAmount.setFilePath("");
        // 批次号
        newPmOtherChangeAmount.setMakeLotNo("");
        // 版本改变理由
        newPmOtherChangeAmount.setRemark(detailModel.getRemark());
        // 最终变更PGMID
        newPmOtherChangeAmount.setUpdatePgmid("pmb04_01");

        // 保存
        pmOtherChangeAmountRepository.save(newPmOtherChangeAmount);
        // Read from the saved entity, because the row's own id is null in this branch.
        otherChangeDbid = newPmOtherChangeAmount.getOtherChangeDbid();
      }

      // 在【部品其他变动金额】表中，已经有的情况，更新对应的记录
      if (!StringUtils.equals(detailModel.getOtherChangeDbid(), null)) {

        // 部品变动金额信息画面中已有相同的（生效日）＆（变更理由）时，此时如果要再次登记部品别的变更理由信息的话，则提示错误：
        if (pmb04_01RepositoryImpl.checkEffectYmdAndChangeReason(siteId, detailModel.getItemno(),
            detailModel.getSupplier(), detailModel.getChangeReason(), detailModel.getEffectYmd(),
            "1")
            && !pmb04_01RepositoryImpl.checkEffectYmdAndChangeReason(siteId,
                detailModel.getItemno(), detailModel.getSupplier(), detailModel.getChangeReason(),
                detailModel.getEffectYmd(), "2")) {
          // 部品に対して同じ生効日＆同じ変更理由が存在するので、登録できません
          throw new BusinessException("M.E.000074");
        }

        // Optional.get throws NoSuchElementException when no record has the given id. Only the
        // fields set below change; site, item, supplier, period flag, record datetime and the cal
        // and admit flags keep their stored values.
        PmOtherChangeAmount pmOtherChangeAmount =
            pmOtherChangeAmountRepository.findById(detailModel.getOtherChangeDbid()).get();
        // 变更理由
        pmOtherChangeAmount.setChangeReason(detailModel.getChangeReason());
        // 变更科目
        pmOtherChangeAmount.setChangeSubject(detailModel.getChangeSubject());
        // 变动金额
        pmOtherChangeAmount.setChangeAmount(detailModel.getChangeAmount());
        // 生效年月
        pmOtherChangeAmount.setEffectYmd(detailModel.getEffectYmd());
        // 失效年月
        pmOtherChangeAmount.setExpireYmd(detailModel.getExpireYmd());
        // 材料大分类
        pmOtherChangeAmount.setMaterialClass(detailModel.getMaterialClass());
        // 材料质量
        pmOtherChangeAmount.setMaterialQuality(detailModel.getMaterialQuality());
        // 材料号
        pmOtherChangeAmount.setMaterialStandard(detailModel.getMaterialStandard());
        // 生产次数
        pmOtherChangeAmount.setTrackRawMaterial(detailModel.getTrackRawMaterial());
        // 版本改变理由
        pmOtherChangeAmount.setRemark(detailModel.getRemark());
        // 最终变更PGMID
        pmOtherChangeAmount.setUpdatePgmid("pmb04_01");

        pmOtherChangeAmountRepository.save(pmOtherChangeAmount);

        // 价格实行单片段用フラグ为Y时调用存储过程PMSC0011
        if (StringUtils.equals(detailModel.getCalFlag(), "Y")) {
          // Runs only for updated rows whose incoming calFlag is "Y", and it can run once for each
          // such row in the list. The procedure receives only site and user, and a nonzero status
          // throws.
          spBaseModel = commonSpRepository.callPMSC0011(siteId, userId);
          if (spBaseModel.getRnStatus().intValue() != 0) {
            throw new RuntimeException(spBaseModel.getRsErrMsg());
          }
        }
      }
    }

    // For an inserted row this is the new id, and for an updated row it is the existing id; ids of
    // earlier rows are not returned.
    return otherChangeDbid;
  }


}
