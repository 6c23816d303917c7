package com.rallario.a1.cpms.pmb.pmb05.repository;

import com.rallario.a1.cpms.pmb.pmb05.model.Pmb05_01ResultDetailModel;

import java.util.List;

/**
 * Pmb05_01RepositoryImpl interface
 */
public interface IPmb05_01Repository {

    /**
     * @param item item
     * @param siteId siteId
     * @return return List<Pmb05_01ResultDetailModel>
     */
    List<Pmb05_01ResultDetailModel> getEquipmentByNo(String item, String siteId);

    /**
     * @param item item
     * @param siteId siteId
     * @return return List<Pmb05_01ResultDetailModel>
     */
    List<Pmb05_01ResultDetailModel> getEquipmentBySupplier(String item, String siteId);

    /**
     * @param itemnoList itemnoList
     * @param siteId siteId
     */
    void deleteSelectDataByNo(List<String> itemnoList, String siteId);

    /**
     * @param supplierList supplierList
     * @param siteId siteId
     */
    void deleteSelectDataBySupplier(List<String> supplierList, String siteId);

    /**
     * checkItemnoExist
     * @param siteId siteId
     * @param equipmentCode equipmentCode
     * @return bool
     */
    boolean checkItemnoExist(String siteId, String equipmentCode);

    /**
     * checkSupplierExist
     * @param siteId siteId
     * @param equipmentCode equipmentCode
     * @return bool
     */
    boolean checkSupplierExist(String siteId, String equipmentCode);
}
