/*
 * Saves rows edited or imported on the material master screen into the item master or the supplier
 * master through the Spring Data repositories, and uses Pmb05_02Repository checks to reject codes
 * that are already taken. proOrSup selects the table ("0" for items, "1" for suppliers), and
 * processType selects adding new rows ("1") or editing existing rows by dbid. Each branch saves
 * row by row and refreshes the matching materialized view only after its whole list succeeds.
 * BusinessException is thrown without a throws clause, so it is unchecked, and the class-level
 * @Transactional rolls back rows already saved.
 */
package com.rallario.a1.cpms.pmb.pmb05.service;

import com.rallario.a1.cpms.common.entity.PmMaterialEquipmentItemmast;
import com.rallario.a1.cpms.common.entity.PmMaterialEquipmentSupplierMast;
import com.rallario.a1.cpms.common.exception.BusinessException;
import com.rallario.a1.cpms.common.repository.IPmMaterialEquipmentItemmastRepository;
import com.rallario.a1.cpms.common.repository.IPmMaterialEquipmentSupplierMastRepository;
import com.rallario.a1.cpms.pmb.pmb05.model.Pmb05_01ResultDetailModel;
import com.rallario.a1.cpms.pmb.pmb05.repository.IPmb05_02Repository;

import java.util.List;
import java.util.Objects;

import javax.inject.Inject;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Pmb05_02Service
 */
@Service
@Transactional
public class Pmb05_02Service {

    /**
     * Used for the native-SQL checks and view refreshes; the entity saves go through the two
     * repositories below.
     */
    @Inject
    private IPmb05_02Repository pmb05_02RepositoryImpl;

    /**
     * Compared with proOrSup. A value that matches neither flag writes nothing and refreshes no
     * view.
     */
    private String strMatFlag = "0";
    private String strSupFlag = "1";

    /**
     * Only "1" means add mode; any other processType, null included, takes the edit path.
     */
    private String strAddFlag = "1";
    
    @Inject
    private IPmMaterialEquipmentItemmastRepository pmMaterialEquipmentItemmastRepository;
    @Inject
    private IPmMaterialEquipmentSupplierMastRepository pmMaterialEquipmentSupplierMastRepository;

    /**
     * 更新具体产品信息
     * @param resultDetailList resultDetailList
     * @param userId userId
     * @param siteId siteId
     * @param processType processType
     * @param proOrSup proOrSup
     */
    public void updateDetailList(List<Pmb05_01ResultDetailModel> resultDetailList, String proOrSup,
            String processType, String userId, String siteId) {

        // ProductOrSupplier = 0
        if (strMatFlag.equals(proOrSup)) {
            // Reused for each row and given a new or loaded entity before every save.
            PmMaterialEquipmentItemmast pmMaterialEquipmentItemmast = null;
            // 追加模式
            if (strAddFlag.equals(processType)) {
                for (Pmb05_01ResultDetailModel resultDetailModel : resultDetailList) {

                    // 待登录的编码已经存在
                    if (pmb05_02RepositoryImpl.checkEquipmentOnly(resultDetailModel.getEquipmentCode(), siteId)) {
                        // Only the code is checked, so adding an existing code under a new name is
                        // refused. The message receives the code and the name as arguments.
                        throw new BusinessException("M.E.000061", new String[] { resultDetailModel.getEquipmentCode(),
                                resultDetailModel.getEquipmentName() });
                    }

                    pmMaterialEquipmentItemmast = new PmMaterialEquipmentItemmast();
                    pmMaterialEquipmentItemmast.setSiteId(siteId);
                    pmMaterialEquipmentItemmast.setItemName(resultDetailModel.getEquipmentName());
                    pmMaterialEquipmentItemmast.setItemno(resultDetailModel.getEquipmentCode());
                    pmMaterialEquipmentItemmast.setUpdatePgmid("PMB05_02");

                    pmMaterialEquipmentItemmastRepository.save(pmMaterialEquipmentItemmast);
                }
            } else {
                // 编辑模式
                for (Pmb05_01ResultDetailModel resultDetailModel : resultDetailList) {
                    // 判断不同的记录重复
                    if (pmb05_02RepositoryImpl.checkEquipment(resultDetailModel.getEquipmentCode(),
                            resultDetailModel.getEquipmentName(), siteId)) {
                        // Thrown when the site already holds a row with exactly this code and
                        // name, which includes a submitted row whose code and name were left as
                        // they were.
                        throw new BusinessException("M.E.000061", new String[] { resultDetailModel.getEquipmentCode(),
                                resultDetailModel.getEquipmentName() });
                    }
                    // Loads the row by dbid and keeps it only if it belongs to the given site.
                    // Optional.get throws NoSuchElementException when the dbid is unknown, the row
                    // is in another site, or siteId is null.
                    pmMaterialEquipmentItemmast = pmMaterialEquipmentItemmastRepository
                            .findById(resultDetailModel.getEquipmentDbid())
                            .filter(entity -> siteId != null && siteId.equals(entity.getSiteId())).get();
                    // The code and name are overwritten, but siteId is left as it is, so the row
                    // stays in its site.
                    pmMaterialEquipmentItemmast.setItemName(resultDetailModel.getEquipmentName());
                    pmMaterialEquipmentItemmast.setItemno(resultDetailModel.getEquipmentCode());
                    pmMaterialEquipmentItemmast.setUpdatePgmid("PMB05_02");

                    pmMaterialEquipmentItemmastRepository.save(pmMaterialEquipmentItemmast);
                }
            }
            // Runs once after the loop, not once per row, and is skipped whenever a row throws.
            pmb05_02RepositoryImpl.refreshItemView();
        }

        // ProductOrSupplier = 1
        if (strSupFlag.equals(proOrSup)) {
            PmMaterialEquipmentSupplierMast pmMaterialEquipmentSupplierMast = null;
            // 追加模式
            if (strAddFlag.equals(processType)) {
                for (Pmb05_01ResultDetailModel resultDetailModel : resultDetailList) {

                    // 待登录的编码已经存在
                    if (pmb05_02RepositoryImpl.checkSupplierOnly(resultDetailModel.getEquipmentCode(), siteId)) {
                        throw new BusinessException("M.E.000061", new String[] { resultDetailModel.getEquipmentCode(),
                                resultDetailModel.getEquipmentName() });
                    }

                    pmMaterialEquipmentSupplierMast = new PmMaterialEquipmentSupplierMast();
                    pmMaterialEquipmentSupplierMast.setSiteId(siteId);
                    pmMaterialEquipmentSupplierMast.setSupplier(resultDetailModel.getEquipmentCode());
                    pmMaterialEquipmentSupplierMast.setSupplierName(resultDetailModel.getEquipmentName());
                    // Unlike an item, a supplier also stores the purchaser, taken from the row's
                    // purchaser field.
                    pmMaterialEquipmentSupplierMast.setPersonId(resultDetailModel.getPurchaser());
                    pmMaterialEquipmentSupplierMast.setUpdatePgmid("PMB05_02");

                    pmMaterialEquipmentSupplierMastRepository.save(pmMaterialEquipmentSupplierMast);
                }
            } else {
                // 编辑模式
                for (Pmb05_01ResultDetailModel resultDetailModel : resultDetailList) {
                    // 编码和名称未变更时只更新采购员
                    if (pmb05_02RepositoryImpl.checkSupplier(resultDetailModel.getEquipmentCode(),
                            resultDetailModel.getEquipmentName(), siteId)) {
                        // The code and name already exist together in the site, so only the
                        // purchaser is written. The row is loaded by dbid, so if that code and
                        // name belong to a different row, this row's purchaser is still the one
                        // updated.
                        pmMaterialEquipmentSupplierMast = pmMaterialEquipmentSupplierMastRepository
                                .findById(resultDetailModel.getEquipmentDbid())
                                .filter(entity -> siteId != null && siteId.equals(entity.getSiteId())).get();
                        pmMaterialEquipmentSupplierMast.setPersonId(resultDetailModel.getPurchaser());
                        pmMaterialEquipmentSupplierMast.setUpdatePgmid("PMB05_02");

                        pmMaterialEquipmentSupplierMastRepository.save(pmMaterialEquipmentSupplierMast);
                        // Skips the code and name update below for this row.
                        continue;
                    }

                    // Reached when no row of the site has both this code and this name. The row is
                    // loaded with the same site filter as above.
                    pmMaterialEquipmentSupplierMast = pmMaterialEquipmentSupplierMastRepository
                            .findById(resultDetailModel.getEquipmentDbid())
                            .filter(entity -> siteId != null && siteId.equals(entity.getSiteId())).get();
                    // A changed code must not already be used by another supplier of the site.
                    if (!Objects.equals(pmMaterialEquipmentSupplierMast.getSupplier(),
                            resultDetailModel.getEquipmentCode())
                            && pmb05_02RepositoryImpl.checkSupplierOnly(resultDetailModel.getEquipmentCode(), siteId)) {
                        // Example: renaming code A001 to B002 while B002 exists throws. Giving
                        // A001 only a new name keeps the code, so the Objects.equals test skips
                        // the duplicate check.
                        throw new BusinessException("M.E.000061", new String[] { resultDetailModel.getEquipmentCode(),
                                resultDetailModel.getEquipmentName() });
                    }
                    // The code, name and purchaser are all overwritten from the screen row.
                    pmMaterialEquipmentSupplierMast.setSupplier(resultDetailModel.getEquipmentCode());
                    pmMaterialEquipmentSupplierMast.setSupplierName(resultDetailModel.getEquipmentName());
                    pmMaterialEquipmentSupplierMast.setPersonId(resultDetailModel.getPurchaser());
                    pmMaterialEquipmentSupplierMast.setUpdatePgmid("PMB05_02");

                    pmMaterialEquipmentSupplierMastRepository.save(pmMaterialEquipmentSupplierMast);
                }
            }
            // Runs once after every supplier row has been saved.
            pmb05_02RepositoryImpl.refreshSupplierView();
        }

    }
}
