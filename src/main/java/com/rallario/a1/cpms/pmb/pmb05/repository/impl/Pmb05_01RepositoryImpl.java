/*
 * Runs native SQL for the material master screen against the item master and supplier master
 * tables, using the query helpers of the inherited base class. The two searches return
 * keyword-filtered rows mapped onto Pmb05_01ResultDetailModel. The two deletes remove rows by site
 * and code, and the two exist checks count references in pm_itemmast. Pmb05_01Service calls the
 * exist check for each selected code and throws on the first one in use, so a delete runs only
 * after none of the codes is referenced.
 */
package com.rallario.a1.cpms.pmb.pmb05.repository.impl;

import com.a1.solid.jpa.query.JpaNativeQuerySupportRepository;
import com.rallario.a1.cpms.pmb.pmb05.model.Pmb05_01ResultDetailModel;
import com.rallario.a1.cpms.pmb.pmb05.repository.IPmb05_01Repository;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.persistence.Query;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Repository;

/**
 * Pmb05_01RepositoryImpl
 */
@Repository
public class Pmb05_01RepositoryImpl extends JpaNativeQuerySupportRepository implements IPmb05_01Repository {

    /**
     * Searches the item master of one site. The column aliases match the property names of
     * Pmb05_01ResultDetailModel so queryForList can map each row, and no purchaser column is
     * selected, unlike the supplier search.
     */
    @Override
    public List<Pmb05_01ResultDetailModel> getEquipmentByNo(String item, String siteId) {

        StringBuilder sql = new StringBuilder();
        Map<String, Object> map = new HashMap<>();
        // 画面の新データ取得
        sql.append("    SELECT itemno                         AS equipmentCode             ");
        sql.append("         , itemno_dbid                    AS equipmentDbid             ");
        sql.append("         , site_id                        AS siteId                    ");
        sql.append("         , item_name                      AS equipmentName             ");
        sql.append("      FROM pm_material_equipment_itemmast                              ");
        sql.append("     WHERE site_id      = :siteId                                      ");
        // A null, empty or whitespace-only keyword adds no condition, so every row of the site
        // comes back; getDetailList in Pmb05_01Service relies on this when it turns a null item
        // into an empty string.
        if (StringUtils.isNotBlank(item)) {
            sql.append("   AND (itemno      like      :item                                ");
            sql.append("    OR item_name    like      :item)                               ");
            // One parameter serves both LIKE tests as a substring match: item "AB" becomes "%AB%"
            // and matches codes or names containing AB anywhere. A % or _ in the keyword keeps its
            // LIKE meaning.
            map.put("item", "%" + item + "%");
        }
        map.put("siteId", siteId);
        // Appended after the optional filter so ORDER BY stays the last clause on either branch;
        // the export numbers its rows in this order.
        sql.append("  ORDER BY itemno                                                      ");

        return this.queryForList(sql.toString(), map, Pmb05_01ResultDetailModel.class);
    }

    /**
     * Same shape as getEquipmentByNo but over the supplier master, and it also selects person_id
     * as purchaser.
     */
    @Override
    public List<Pmb05_01ResultDetailModel> getEquipmentBySupplier(String item, String siteId) {

        StringBuilder sql = new StringBuilder();
        Map<String, Object> map = new HashMap<>();
        // 画面の新データ取得
        sql.append("    SELECT supplier                       AS equipmentCode             ");
        sql.append("         , supplier_dbid                  AS equipmentDbid             ");
        sql.append("         , site_id                        AS siteId                    ");
        sql.append("         , supplier_name                  AS equipmentName             ");
        sql.append("         , person_id                      AS purchaser                 ");
        sql.append("      FROM pm_material_equipment_supplier_mast                         ");
        sql.append("     WHERE site_id      = :siteId                                      ");
        if (StringUtils.isNotBlank(item)) {
            sql.append("   AND (supplier         like      :item                           ");
            sql.append("    OR supplier_name     like      :item)                          ");
            map.put("item", "%" + item + "%");
        }
        map.put("siteId", siteId);
        sql.append("  ORDER BY supplier                                                    ");

        return this.queryForList(sql.toString(), map, Pmb05_01ResultDetailModel.class);
    }

    /**
     * Removes item master rows by code rather than by dbid, limited to the given site so equal
     * codes in other sites are kept.
     */
    @Override
    public void deleteSelectDataByNo(List<String> itemnoList, String siteId) {
        StringBuilder sql = new StringBuilder();
        Map<String, Object> map = new HashMap<>();

        sql.append(" DELETE FROM pm_material_equipment_itemmast      ");
        sql.append("  WHERE site_id         =       :siteId          ");
        sql.append("    AND itemno          IN     (:itemnoList)     ");

        map.put("siteId", siteId);
        map.put("itemnoList", itemnoList);

        // executeUpdate needs an active transaction, which the @Transactional Pmb05_01Service
        // provides when it calls this method.
        Query query = this.createSqlQuery(sql.toString(), map);
        query.executeUpdate();
    }

    @Override
    public void deleteSelectDataBySupplier(List<String> supplierList, String siteId) {
        StringBuilder sql = new StringBuilder();
        Map<String, Object> map = new HashMap<>();

        sql.append(" DELETE FROM pm_material_equipment_supplier_mast     ");
        sql.append("  WHERE site_id             = :siteId                ");
        sql.append("    AND supplier            IN (:supplierList)       ");

        map.put("siteId", siteId);
        map.put("supplierList", supplierList);

        Query query = this.createSqlQuery(sql.toString(), map);
        query.executeUpdate();
    }

    /**
     * Compares count(1) with zero, so any number of matching rows gives true.
     */
    @Override
    public boolean checkItemnoExist(String siteId, String equipmentCode) {
        StringBuilder sql = new StringBuilder();
        Map<String, Object> map = new HashMap<>();
        sql.append("  SELECT count(1)                           ");
        sql.append("    FROM pm_itemmast                        ");
        sql.append("   WHERE site_id = :siteId                  ");
        sql.append("     AND itemno = :equipmentCode            ");
        map.put("siteId", siteId);
        map.put("equipmentCode", equipmentCode);

        return this.queryForSingle(sql.toString(), map , int.class) > 0;
    }

    /**
     * Counts pm_itemmast rows whose supplier column equals the code, not rows of the supplier
     * master, so a supplier is in use while any item record of the site names it.
     */
    @Override
    public boolean checkSupplierExist(String siteId, String equipmentCode) {
        StringBuilder sql = new StringBuilder();
        Map<String, Object> map = new HashMap<>();
        sql.append("  SELECT count(1)                           ");
        sql.append("    FROM pm_itemmast                        ");
        sql.append("   WHERE site_id = :siteId                  ");
        sql.append("     AND supplier = :equipmentCode          ");
        map.put("siteId", siteId);
        map.put("equipmentCode", equipmentCode);

        return this.queryForSingle(sql.toString(), map , int.class) > 0;
    }
}
