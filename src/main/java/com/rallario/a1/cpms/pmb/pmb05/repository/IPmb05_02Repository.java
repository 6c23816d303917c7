package com.rallario.a1.cpms.pmb.pmb05.repository;

/**
 * Pmb05_02Repository
 */
public interface IPmb05_02Repository {

    /**
     * @param equipmentNo equipmentNo
     * @param equipmentName equipmentName
     * @param siteId siteId
     * @return return Boolean
     */
    Boolean checkEquipment(String equipmentNo, String equipmentName, String siteId);

    /**
     * @param equipmentNo equipmentNo
     * @param equipmentName equipmentName
     * @param siteId siteId
     * @return return Boolean
     */
    Boolean checkSupplier(String equipmentNo, String equipmentName, String siteId);

    /**
     * @param equipmentNo equipmentNo
     * @param siteId siteId
     * @return return Boolean
     */
    Boolean checkEquipmentOnly(String equipmentNo, String siteId);

    /**
     * @param equipmentNo equipmentNo
     * @param siteId siteId
     * @return return Boolean
     */
    Boolean checkSupplierOnly(String equipmentNo, String siteId);

    /**
     * Rebuilds la_itemcomn_view so it reflects the item master. Callers run it after inserting,
     * updating or deleting item rows.
     */
    void refreshItemView();
    /**
     * Rebuilds la_orgmast_view so it reflects the supplier master. Callers run it after supplier
     * rows change.
     */
    void refreshSupplierView();
}
