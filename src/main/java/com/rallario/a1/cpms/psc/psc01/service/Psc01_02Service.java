/*
 * Saves a batch of special-price rows. Each row is checked against the item master, approval data,
 * effect months, material history and calculation method. Its special item price row is then
 * updated or inserted, and when raw-material tracking is set, its material special price row is
 * updated or inserted too. Rows are handled in list order and the first failed check throws, so,
 * under the class-level transaction, rows already saved in the same call are rolled back. The
 * checks mirror Psc01_01Service.checkData but stop at the first problem instead of collecting
 * messages, and one PMSC0007 call follows the loop.
 */
package com.rallario.a1.cpms.psc.psc01.service;

import com.rallario.a1.cpms.common.entity.PmMaterialSpecialPrice;
import com.rallario.a1.cpms.common.entity.PmSpecialItemnoPrice;
import com.rallario.a1.cpms.common.exception.BusinessException;
import com.rallario.a1.cpms.common.model.SpBaseModel;
import com.rallario.a1.cpms.common.repository.ICommonSpRepository;
import com.rallario.a1.cpms.common.repository.IPmItemmastRepository;
import com.rallario.a1.cpms.common.repository.IPmMaterialSpecialPriceRepository;
import com.rallario.a1.cpms.common.repository.IPmSpecialItemnoPriceRepository;
import com.rallario.a1.cpms.common.utils.DateUtils;
import com.rallario.a1.cpms.psc.psc01.model.Psc01_01ResultDetailModel;
import com.rallario.a1.cpms.psc.psc01.repository.IPsc01_01Repository;

import java.math.BigDecimal;
import java.util.List;

import javax.inject.Inject;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional
public class Psc01_02Service {
	@Inject
	private ICommonSpRepository commonSpRepository;

	@Inject
	private IPmItemmastRepository pmItemmastRepository;

	@Inject
	private IPsc01_01Repository psc01_01RepositoryImpl;

	@Inject
	private IPmSpecialItemnoPriceRepository pmSpecialItemnoPriceRepository;

	@Inject
	private IPmMaterialSpecialPriceRepository pmMaterialSpecialPriceRepository;

	/**
	 * 更新detailList.
	 *
	 * @param siteId  siteId.
	 * @param userId  userId.
	 * @param dataList dataList.
	 */
	public void updateDatailList(String siteId, String userId, List<Psc01_01ResultDetailModel> dataList) {

		// These holders are reused across rows, but each is reassigned before use in the material
		// branch, so no value carries over from one row to the next.
		PmMaterialSpecialPrice pmMaterialSpecialPrice = null;
		PmMaterialSpecialPrice materialSpecialPriceToUpdate = null;
		PmMaterialSpecialPrice newPmMaterialSpecialPrice = null;

		for (Psc01_01ResultDetailModel detailModel : dataList) {
			if (pmItemmastRepository.findBySiteIdAndItemnoAndSupplier(siteId, detailModel.getItemno(),
																		detailModel.getSupplier()) == null) {
				throw new BusinessException("M.E.000038",
											new String[] { detailModel.getItemno(), detailModel.getSupplier() });
			}
			// Rows whose process type is 2 skip the previous-month approval check and the
			// effect-month check; every other row must pass both.
			if(!detailModel.getProcessType().equals("2")) {
				if (!psc01_01RepositoryImpl.checkApprovalDataExist(
						siteId, detailModel.getItemno(), detailModel.getSupplier(),
						DateUtils.lastMonth(detailModel.getEffectMonth()))) {
					throw new BusinessException("M.E.000012");
				}
				String maxEffectMonth = psc01_01RepositoryImpl.checkMaxEffectMonth(
						siteId, detailModel.getItemno(), detailModel.getSupplier(), detailModel.getEffectMonth());
				if (maxEffectMonth != null && !maxEffectMonth.equals(detailModel.getEffectMonth())) {
					throw new BusinessException("M.E.000045", new String[] { maxEffectMonth });
				}
			}
			
			// periodFlag is recomputed from the raw-material field on every row, overriding any
			// value sent in, and it controls both the material history check and the material save
			// below.
			if (StringUtils.isNotBlank(detailModel.getTrackRawMaterial())) {
				detailModel.setPeriodFlag("Y");
			} else {
				detailModel.setPeriodFlag("N");
			}
			// 檢查材料履歷
			if (StringUtils.equals("Y", detailModel.getPeriodFlag())
					&& !psc01_01RepositoryImpl.checkItemnoAndMaterialExist(
							siteId, detailModel.getItemno(), detailModel.getSupplier(),
							detailModel.getMaterialClass(), detailModel.getMaterialQuality(),
							detailModel.getMaterialStandard(), detailModel.getTrackRawMaterial(),
							detailModel.getEffectMonth(), detailModel.getExpireMonth())) {
				throw new BusinessException("M.E.000060", new String[] {});
			}
			if (!psc01_01RepositoryImpl.checkCalMethodExist(siteId, detailModel.getItemno(), detailModel.getSupplier())) {
				throw new BusinessException("M.E.000022", new String[] { detailModel.getItemno() });
			}
			// The price row is matched on site, item, supplier and effect month. On update,
			// calFlag is reset to N and null costs become zero, while admit flag, file path and
			// lot number keep their stored values. If the existence check passes but the lookup
			// returns null, nothing is written for this row.
			if (psc01_01RepositoryImpl
					.pmSpecialItemnoPriceExist(siteId, detailModel.getItemno(),
												detailModel.getSupplier(), detailModel.getEffectMonth())) {
				PmSpecialItemnoPrice pmSpecialItemnoPrice = pmSpecialItemnoPriceRepository
						.findBySiteIdAndItemnoAndSupplierAndEffectMonth(siteId,
																		detailModel.getItemno(), detailModel.getSupplier(),
																		detailModel.getEffectMonth());
				if (pmSpecialItemnoPrice != null) {
					pmSpecialItemnoPrice.setEffectMonth(detailModel.getEffectMonth());
					pmSpecialItemnoPrice.setExpireMonth(detailModel.getExpireMonth());
					pmSpecialItemnoPrice.setItemPrice(detailModel.getItemPrice());
					pmSpecialItemnoPrice.setMaterialCost(detailModel.getMaterialCost() == null ? new BigDecimal(0)
																								: detailModel.getMaterialCost());
					pmSpecialItemnoPrice
							.setOtherCost(detailModel.getOtherCost() == null ? new BigDecimal(0)
																				: detailModel.getOtherCost());
					pmSpecialItemnoPrice.setCalFlag("N");
					pmSpecialItemnoPrice.setRemark(detailModel.getRemark());
					pmSpecialItemnoPrice.setUpdatePgmid("psc01_01");
					pmSpecialItemnoPriceRepository.save(pmSpecialItemnoPrice);
				}

			} else {
				// A new row starts with calFlag and admitFlg set to N, an empty file path and lot
				// number, and null costs stored as zero.
				PmSpecialItemnoPrice newPmSpecialItemnoPrice = new PmSpecialItemnoPrice();
				newPmSpecialItemnoPrice.setSiteId(siteId);
				newPmSpecialItemnoPrice.setItemno(detailModel.getItemno());
				newPmSpecialItemnoPrice.setSupplier(detailModel.getSupplier());
				newPmSpecialItemnoPrice.setEffectMonth(detailModel.getEffectMonth());
				newPmSpecialItemnoPrice.setExpireMonth(detailModel.getExpireMonth());
				newPmSpecialItemnoPrice.setItemPrice(detailModel.getItemPrice());
				newPmSpecialItemnoPrice
						.setMaterialCost(detailModel.getMaterialCost() == null ? new BigDecimal(0)
																				: detailModel.getMaterialCost());
				newPmSpecialItemnoPrice
						.setOtherCost(detailModel.getOtherCost() == null ? new BigDecimal(0)
																			: detailModel.getOtherCost());
				newPmSpecialItemnoPrice.setCalFlag("N");
				newPmSpecialItemnoPrice.setAdmitFlg("N");
				newPmSpecialItemnoPrice.setFilePath("");
				newPmSpecialItemnoPrice.setMakeLotNo("");
				newPmSpecialItemnoPrice.setRemark(detailModel.getRemark());
				newPmSpecialItemnoPrice.setUpdatePgmid("psc01_01");
				pmSpecialItemnoPriceRepository.save(newPmSpecialItemnoPrice);

			}
			String specialItemnoDbid = detailModel.getSpecialItemnoDbid();

			// Rows without a special item id, such as newly inserted ones, read it back from the
			// price row just saved, because the material row inserted below links to it; this step
			// expects that row to be found.
			if (StringUtils.isBlank(specialItemnoDbid)) {
				PmSpecialItemnoPrice pmSpecialItemnoPrice = pmSpecialItemnoPriceRepository
						.findBySiteIdAndItemnoAndSupplierAndEffectMonth(siteId,
																		detailModel.getItemno(), detailModel.getSupplier(),
																		detailModel.getEffectMonth());
				specialItemnoDbid = pmSpecialItemnoPrice.getSpecialItemnoDbid();
			}
			// 材料維護
			if (StringUtils.equals("Y", detailModel.getPeriodFlag())) {
				List<PmMaterialSpecialPrice> pmMaterialSpecialPriceList = psc01_01RepositoryImpl
						.pmMaterialSpecialPriceExist(
								siteId, detailModel.getItemno(), detailModel.getSupplier(),
								detailModel.getEffectMonth(), detailModel.getMaterialClass(), detailModel.getMaterialQuality(),
								detailModel.getMaterialStandard());
				// Material rows are matched on site, item, supplier, effect month and material
				// class, quality and standard. Exactly one match is updated through its id, no
				// match inserts a new row linked to specialItemnoDbid, and two or more matches
				// write nothing.
				if (pmMaterialSpecialPriceList.size() == 1) {
					pmMaterialSpecialPrice = pmMaterialSpecialPriceList.get(0);
					materialSpecialPriceToUpdate = pmMaterialSpecialPriceRepository
							.getById(pmMaterialSpecialPrice.getMaterialSpecialDbid());
					materialSpecialPriceToUpdate.setEffectMonth(detailModel.getEffectMonth());
					materialSpecialPriceToUpdate.setExpireMonth(detailModel.getExpireMonth());
					materialSpecialPriceToUpdate.setMaterialClass(detailModel.getMaterialClass());
					materialSpecialPriceToUpdate.setMaterialCost(detailModel.getMaterialCost() == null ? new BigDecimal(0)
																										: detailModel.getMaterialCost());
					materialSpecialPriceToUpdate.setMaterialQuality(detailModel.getMaterialQuality());
					materialSpecialPriceToUpdate.setMaterialStandard(detailModel.getMaterialStandard());
					materialSpecialPriceToUpdate.setTrackRawMaterial(detailModel.getTrackRawMaterial());
					materialSpecialPriceToUpdate.setRemark(detailModel.getRemark());
					materialSpecialPriceToUpdate.setUpdatePgmid("psc01_01");
					pmMaterialSpecialPriceRepository.save(materialSpecialPriceToUpdate);
				} else if (pmMaterialSpecialPriceList.size() == 0) {
					newPmMaterialSpecialPrice = new PmMaterialSpecialPrice();
					newPmMaterialSpecialPrice.setSpecialItemnoDbid(specialItemnoDbid);
					newPmMaterialSpecialPrice.setSiteId(siteId);
					newPmMaterialSpecialPrice.setItemno(detailModel.getItemno());
					newPmMaterialSpecialPrice.setSupplier(detailModel.getSupplier());
					newPmMaterialSpecialPrice.setEffectMonth(detailModel.getEffectMonth());
					newPmMaterialSpecialPrice.setExpireMonth(detailModel.getExpireMonth());
					newPmMaterialSpecialPrice.setMaterialClass(detailModel.getMaterialClass());
					newPmMaterialSpecialPrice
							.setMaterialCost(detailModel.getMaterialCost() == null ? new BigDecimal(0)
																					: detailModel.getMaterialCost());
					newPmMaterialSpecialPrice.setMaterialQuality(detailModel.getMaterialQuality());
					newPmMaterialSpecialPrice.setMaterialStandard(detailModel.getMaterialStandard());
					newPmMaterialSpecialPrice.setTrackRawMaterial(detailModel.getTrackRawMaterial());
					newPmMaterialSpecialPrice.setRemark(detailModel.getRemark());
					newPmMaterialSpecialPrice.setUpdatePgmid("psc01_01");
					pmMaterialSpecialPriceRepository.save(newPmMaterialSpecialPrice);

				}
			}
		}
		// PMSC0007 runs once after all rows, with the same arguments as the delete paths; a
		// non-zero status throws and rolls back every save made in this call.
		SpBaseModel spBaseModel07 = commonSpRepository.callPMSC0007(siteId, "S", "1", userId);
		if (spBaseModel07.getRnStatus().intValue() != 0) {
			throw new RuntimeException(spBaseModel07.getRsErrMsg());
		}
	}




}
