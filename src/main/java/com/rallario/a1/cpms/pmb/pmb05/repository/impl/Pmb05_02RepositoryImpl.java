/*
 * Answers existence checks against the item and supplier masters of one site and refreshes two
 * materialized views. Pmb05_02Service calls a check before each insert or update and one refresh
 * after its loop. Pmb05_01Service calls a refresh after a delete and uses the code-only checks to
 * validate imported rows. Every check counts rows and returns whether the count is above zero.
 */
package com.rallario.a1.cpms.pmb.pmb05.repository.impl;

import com.a1.solid.jpa.query.JpaNativeQuerySupportRepository;
import com.rallario.a1.cpms.pmb.pmb05.repository.IPmb05_02Repository;

import java.util.HashMap;
import java.util.Map;

import javax.persistence.Query;

import org.springframework.stereotype.Repository;

/**
 * Pmb05_02RepositoryImpl
 */
@Repository
public class Pmb05_02RepositoryImpl extends JpaNativeQuerySupportRepository implements IPmb05_02Repository {

    /**
     * True only when one row has both this code and this name; a row with the same code but
     * another name does not match.
     */
    @Override
    public Boolean checkEquipment(String equipmentNo, String equipmentName, String siteId) {

        StringBuilder sql = new StringBuilder();
        Map<String, Object> map = new HashMap<>();
        sql.append("    SELECT count(1)                                    ");
        sql.append("      FROM pm_material_equipment_itemmast              ");
        sql.append("     WHERE site_id     = :siteId                       ");
        sql.append("       AND itemno      = :equipmentNo                  ");
        sql.append("       AND item_name   = :equipmentName                ");
        map.put("siteId", siteId);
        map.put("equipmentNo", equipmentNo);
        map.put("equipmentName", equipmentName);

        // Comparing the count with zero turns several matching rows into a single true.
        return this.queryForSingle(sql.toString(), map , int.class) > 0;
    }
    
    /**
     * Matches on the code alone, so it tells whether a code is already taken in the site whatever
     * name that row has.
     */
    @Override
    public Boolean checkEquipmentOnly(String equipmentNo, String siteId) {

        StringBuilder sql = new StringBuilder();
        Map<String, Object> map = new HashMap<>();
        sql.append("    SELECT count(1)                                    ");
        sql.append("      FROM pm_material_equipment_itemmast              ");
        sql.append("     WHERE site_id     = :siteId                       ");
        sql.append("       AND itemno      = :equipmentNo                  ");
        map.put("siteId", siteId);
        map.put("equipmentNo", equipmentNo);

        return this.queryForSingle(sql.toString(), map , int.class) > 0;
    }
    
    /**
     * Supplier counterpart of checkEquipment: the code is matched against the supplier column and
     * the name against supplier_name, and both must match.
     */
    @Override
    public Boolean checkSupplier(String equipmentNo, String equipmentName, String siteId) {

        StringBuilder sql = new StringBuilder();
        Map<String, Object> map = new HashMap<>();
        sql.append("    SELECT count(1)                                        ");
        sql.append("      FROM pm_material_equipment_supplier_mast             ");
        sql.append("     WHERE site_id         = :siteId                       ");
        sql.append("       AND supplier        = :equipmentNo                  ");
        sql.append("       AND supplier_name   = :equipmentName                ");
        map.put("siteId", siteId);
        map.put("equipmentNo", equipmentNo);
        map.put("equipmentName", equipmentName);

        return this.queryForSingle(sql.toString(), map , int.class) > 0;
    }
    
    /**
     * Code-only supplier check, used before adding a supplier, before giving an edited supplier a
     * new code, and when validating imported rows.
     */
    @Override
    public Boolean checkSupplierOnly(String equipmentNo, String siteId) {

        StringBuilder sql = new StringBuilder();
        Map<String, Object> map = new HashMap<>();
        sql.append("    SELECT count(1)                                       ");
        sql.append("      FROM pm_material_equipment_supplier_mast            ");
        sql.append("     WHERE site_id          = :siteId                     ");
        sql.append("       AND supplier         = :equipmentNo                ");
        map.put("siteId", siteId);
        map.put("equipmentNo", equipmentNo);

        return this.queryForSingle(sql.toString(), map , int.class) > 0;
    }

    /**
     * Called after item master rows are inserted, updated or deleted.
     */
    @Override
    public void refreshItemView() {
        StringBuilder sql = new StringBuilder();
        Map<String, Object> map = new HashMap<>();
        // CONCURRENTLY lets queries keep reading the old view contents during the refresh;
        // PostgreSQL accepts it only when the view has a unique index.
        sql.append(" REFRESH MATERIALIZED VIEW CONCURRENTLY la_itemcomn_view  ");

        // The statement takes no parameters, so the map stays empty. executeUpdate is used because
        // the refresh returns no result set.
        Query query = this.createSqlQuery(sql.toString(), map);
        query.executeUpdate();
    }

    /**
     * Same refresh for la_orgmast_view, called after supplier master writes.
     */
    @Override
    public void refreshSupplierView() {
        StringBuilder sql = new StringBuilder();
        Map<String, Object> map = new HashMap<>();
        sql.append(" REFRESH MATERIALIZED VIEW CONCURRENTLY la_orgmast_view  ");

        Query query = this.createSqlQuery(sql.toString(), map);
        query.executeUpdate();
    }
}
