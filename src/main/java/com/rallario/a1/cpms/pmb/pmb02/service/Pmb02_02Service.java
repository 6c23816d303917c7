/*
 * Validates a batch of edited detail rows for one site and saves each row's item-to-raw-material
 * relation. For each row it checks the change-reason code and the item and supplier existence
 * rules, then deletes, updates or inserts the relation, then calls stored procedure PMSC0002 with
 * the row's pricing fields. One PMSC0007 call runs after the loop for the whole batch. Any failed
 * check or non-zero procedure status throws and stops the batch, so rows after the failing one are
 * never processed.
 */
package com.rallario.a1.cpms.pmb.pmb02.service;

import com.a1.solid.base.util.StringUtils;
import com.rallario.a1.cpms.common.entity.PmItemMaterialRelation;
import com.rallario.a1.cpms.common.exception.BusinessException;
import com.rallario.a1.cpms.common.message.MesMessageFactory;
import com.rallario.a1.cpms.common.model.SpBaseModel;
import com.rallario.a1.cpms.common.repository.ICommonSpRepository;
import com.rallario.a1.cpms.common.repository.IPmItemMaterialRelationRepository;
import com.rallario.a1.cpms.common.utils.DropdownListUtil;
import com.rallario.a1.cpms.pmb.pmb02.model.Pmb02_01ResultDetailModel;
import com.rallario.a1.cpms.pmb.pmb02.repository.IPmb02_01Repository;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional
public class Pmb02_02Service {

  @Inject
  private ICommonSpRepository commonSpRepository;

  @Inject
  private IPmb02_01Repository pmb02_01RepositoryImpl;

  @Inject
  private IPmItemMaterialRelationRepository pmItemMaterialRelationRepository;

  @Inject
  private DropdownListUtil dropdownListUtil;

  /**
   * detailの更新処理。
   *
   * @param siteId サイトID
   * @param userId ユーザーID
   * @param dataList 更新対象一覧
   */
  public void updateDatailList(String siteId, String userId, List<Pmb02_01ResultDetailModel> dataList) {

    // zero fills the numeric cost fields of new relations and replaces a null mold cost; hundred
    // is the fixed wave calculation ratio on both update and insert.
    BigDecimal zero = new BigDecimal(0);
    BigDecimal hundred = new BigDecimal(100);

    // Replaced by each stored procedure result, so this first instance is never read.
    SpBaseModel spBaseModel = new SpBaseModel();

    // 「理由コード一覧」を取得
    Map<String, String> approveStatusMap = dropdownListUtil.getDropDownList(siteId, "CHANGE_REASON");

    // Each row goes through validation, relation maintenance, then PMSC0002, in that order; a
    // throw on row n skips every later row and the final PMSC0007 call.
    for (Pmb02_01ResultDetailModel detailModel : dataList) {
      // ・警告処理（異常系）
      // 　　理由コードは一覧に存在しない場合
      if (StringUtils.isNotBlankText(detailModel.getChangeReason())
        && !approveStatusMap.containsKey(detailModel.getChangeReason())) {
        // A blank reason passes; a non-blank one must be a key of the CHANGE_REASON dropdown map,
        // else M.E.000020 with the localized reason label as its argument.
        throw new BusinessException("M.E.000020",
          new String[] { MesMessageFactory.getZhMesMessage("label.changeReason") });
      }

      // 　　供應商存在於MAST表時，零件不存在挑出
      if (pmb02_01RepositoryImpl.checkSupplierlExistInMast(detailModel.getSupplier())) {
        // When the supplier is in the master table, only the item number must be there too.
        if (!pmb02_01RepositoryImpl.checkItemnolExistInMast(detailModel.getItemno())) {
          throw new BusinessException("M.E.000057");
        }

        // 　　供應商不存在於MAST表時，零件NO&供應商不存在挑出
      } else {
        // Otherwise the item-and-supplier pair itself must exist, and both values go into the
        // M.E.000038 message.
        if (!pmb02_01RepositoryImpl.checkItemnolSupplieExist(detailModel.getItemno(), detailModel.getSupplier())) {
          throw new BusinessException("M.E.000038", new String[] { detailModel.getItemno(), detailModel.getSupplier() });
        }
      }

      // 　　不存在零件NO&供應商的挑出
      if (StringUtils.equals(detailModel.getNewItemFlag(), "1")) {
        // New-item flag "1" also requires the item-and-supplier pair to exist, whatever branch ran
        // above.
        if (!pmb02_01RepositoryImpl.checkItemnolSupplieExist(detailModel.getItemno(), detailModel.getSupplier())) {
          throw new BusinessException("M.E.000038", new String[] { detailModel.getItemno(), detailModel.getSupplier() });
        }
      }

      // 　　新件Flag
      if (StringUtils.equals(detailModel.getNewItemFlag(), "2")) {
        // Flag "2" requires the item and the supplier to each be in the master table, reported
        // separately as M.E.000057 and M.E.000058.
        if (!pmb02_01RepositoryImpl.checkItemnolExistInMast(detailModel.getItemno())) {
          throw new BusinessException("M.E.000057");
        }

        if (!pmb02_01RepositoryImpl.checkSupplierlExistInMast(detailModel.getSupplier())) {
          throw new BusinessException("M.E.000058");
        }
      }

      // 　　存在換算无效的零件
      if (StringUtils.equals(detailModel.getProcessType(), "1")) {
        // Only process type "1" rejects rows for which the expire-flag check returns true.
        if (pmb02_01RepositoryImpl.checkItemnoExpireFlag(detailModel.getItemno(), detailModel.getSupplier())) {
          throw new BusinessException("M.E.000054");
        }
      }

      // 　　「有効性扱い」がN，且、「可以使用過去實績換算」がNの場合
      if (StringUtils.equals(detailModel.getPeriodFlag(), "N") && StringUtils.equals(detailModel.getAdmitFlg(), "N")) {
        // 対象データの「追跡原材料」を削除する。
        pmItemMaterialRelationRepository.deleteByItemnoAndSupplier(detailModel.getItemno(), detailModel.getSupplier());
      } else if (StringUtils.isNotEmpty(detailModel.getMaterialRelationDbid()) &&
        StringUtils.isEmpty(detailModel.getTrackRawMaterial())) {
        // Reached only when at least one of the period and admit flags is not "N": a row that
        // carries a relation id but no raw material drops just that one relation.
        pmItemMaterialRelationRepository.deleteById(detailModel.getMaterialRelationDbid());
      }

      // An id plus a raw material means update in place, unless the N/N branch above removed the
      // relation. Only the fields set below change.
      if (StringUtils.isNotEmpty(detailModel.getMaterialRelationDbid())
       && StringUtils.isNotEmpty(detailModel.getTrackRawMaterial())
       && !(StringUtils.equals(detailModel.getPeriodFlag(), "N") && StringUtils.equals(detailModel.getAdmitFlg(), "N"))) {
        // エンティティをDBから取得
        PmItemMaterialRelation pmItemMaterialRelation = pmItemMaterialRelationRepository
        .findById(detailModel.getMaterialRelationDbid()).get();

        // エンティティに更新項目を設定
        pmItemMaterialRelation.setMaterialCost(detailModel.getMaterialCost());
        // findById(...).get() throws NoSuchElementException if the id no longer exists, so the id
        // must name a stored relation.
        pmItemMaterialRelation.setMaterialClass(detailModel.getMaterialClass());
        pmItemMaterialRelation.setMaterialQuality(detailModel.getMaterialQuality());
        pmItemMaterialRelation.setMaterialStandard(detailModel.getMaterialStandard());
        pmItemMaterialRelation.setTrackRawMaterial(detailModel.getTrackRawMaterial());
        pmItemMaterialRelation.setEffectMonth(detailModel.getEffectMonth());
        pmItemMaterialRelation.setExpireMonth(detailModel.getExpireMonth());

        //波及計算方法のデフォルトは100
        pmItemMaterialRelation.setWaveCalRatio(hundred);
        pmItemMaterialRelation.setRemark(detailModel.getRemark());

        // Saves the loaded entity; the update-program id and the other cost fields keep their
        // stored values.
        pmItemMaterialRelationRepository.save(pmItemMaterialRelation);

        // 「零件・原材料対応」に「追跡原材料」が存在しない場合
      } else if (StringUtils.isNotEmpty(detailModel.getTrackRawMaterial())
     && !pmb02_01RepositoryImpl.pmItemmastExist(siteId, detailModel.getItemno(), detailModel.getSupplier(),
       detailModel.getMaterialClass(), detailModel.getMaterialQuality(), detailModel.getMaterialStandard())) {
        // 「零件・原材料対応」エンティティを新しく作成する。
        PmItemMaterialRelation newPmItemMaterialRelation = new PmItemMaterialRelation();

        // Reached when there is no relation id, or on N/N rows, which the update branch excludes;
        // inserts only if no relation matches site, item, supplier, class, quality and standard,
        // otherwise M.E.000056 is thrown.
        newPmItemMaterialRelation.setSiteId(siteId);
        newPmItemMaterialRelation.setItemno(detailModel.getItemno());
        newPmItemMaterialRelation.setSupplier(detailModel.getSupplier());
        newPmItemMaterialRelation.setMaterialClass(detailModel.getMaterialClass());
        newPmItemMaterialRelation.setMaterialQuality(detailModel.getMaterialQuality());
        newPmItemMaterialRelation.setMaterialStandard(detailModel.getMaterialStandard());
        newPmItemMaterialRelation.setEffectMonth(detailModel.getEffectMonth());
        newPmItemMaterialRelation.setExpireMonth(detailModel.getExpireMonth());
        newPmItemMaterialRelation.setTrackRawMaterial(detailModel.getTrackRawMaterial());
        newPmItemMaterialRelation.setWaveCalRatio(hundred);
        // Quota, prices, weight, tax rate and carry cost start at zero; only the material cost
        // comes from the row.
        newPmItemMaterialRelation.setUseQuota(zero);
        newPmItemMaterialRelation.setMaterialPrice(zero);
        newPmItemMaterialRelation.setReMaterialWeight(zero);
        newPmItemMaterialRelation.setReMaterialPrice(zero);
        newPmItemMaterialRelation.setTaxRate(zero);
        newPmItemMaterialRelation.setCarryCost(zero);
        newPmItemMaterialRelation.setMaterialCost(detailModel.getMaterialCost());
        newPmItemMaterialRelation.setRemark(detailModel.getRemark());
        // The update-program id is set only on inserted relations.
        newPmItemMaterialRelation.setUpdatePgmid("pmb02_01");

        // エンティティをDBに保存（インサート）
        pmItemMaterialRelationRepository.save(newPmItemMaterialRelation);
      } else if (StringUtils.isNotEmpty(detailModel.getTrackRawMaterial())) {
        // 追跡原料重複
        throw new BusinessException("M.E.000056");
      }

      // Runs for every valid row, whichever relation branch ran; a null mold cost is sent as zero,
      // and a non-zero rnStatus turns rsErrMsg into a RuntimeException.
      spBaseModel = commonSpRepository.callPMSC0002(siteId, detailModel.getItemno(), detailModel.getSupplier(),
        detailModel.getPeriodFlag(), detailModel.getPeriodType(), detailModel.getCalMethod(),
        detailModel.getChangeReason(), detailModel.getItemPrice(), detailModel.getOtherCost(),
        detailModel.getMoldCost() == null ? zero : detailModel.getMoldCost(),
        detailModel.getStartMonth(), detailModel.getEndMonth(), detailModel.getExpireFlag(),
        "", userId);
      // 処理の成否確認
      if (spBaseModel.getRnStatus().intValue() != 0) {
        // 処理失敗
        throw new RuntimeException(spBaseModel.getRsErrMsg());
      }
    }

    // ストアド呼び出し
    spBaseModel = commonSpRepository.callPMSC0007(siteId, "N", dataList.get(0).getNewItemFlag(), userId);
    // 処理の成否確認
    if (spBaseModel.getRnStatus().intValue() != 0) {
      // PMSC0007 takes the new-item flag of the first row only, so dataList must be non-empty: on
      // an empty list the loop does nothing and get(0) throws IndexOutOfBoundsException.
      throw new RuntimeException(spBaseModel.getRsErrMsg());
    }
  }
}
