/*
 * Builds a native SQL query over one site's pm_approving_item_info rows of process type N. It
 * left-joins item names and supplier abbreviations from two views and adds optional substring
 * filters. The result is passed to queryForList with Psc02_03ResultDetailModel as the row type,
 * ordered by item number and then supplier.
 */
package com.rallario.a1.cpms.psc.psc02.repository.impl;

import com.a1.solid.jpa.query.JpaNativeQuerySupportRepository;
import com.rallario.a1.cpms.psc.psc02.model.Psc02_03ResultDetailModel;
import com.rallario.a1.cpms.psc.psc02.repository.IPsc02_03Repository;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Repository;

/**
 * Lists the site's rows of process type N, the same rows whose presence
 * Psc02_01RepositoryImpl.approvingItemExist checks.
 */
@Repository
public class Psc02_03RepositoryImpl extends JpaNativeQuerySupportRepository implements IPsc02_03Repository {

    /**
     * siteId is always bound. A blank itemno or supplier adds no filter on that field.
     */
    @Override
    public List<Psc02_03ResultDetailModel> findAllDetail(String siteId, String itemno, String supplier) {

        StringBuilder sql = new StringBuilder();
        Map<String, Object> map = new HashMap<String, Object>();
        sql.append("   SELECT a.itemno                  AS itemno               ");
        sql.append("         ,a.supplier                AS supplier             ");
        // coalesce turns a missing item or supplier name into a single space, so rows with no
        // match in a joined view keep a non-null name.
        sql.append("         ,coalesce(b.item_name,' ') AS itemName             ");
        sql.append("         ,coalesce(c.org_abbr,' ')  AS supplierName         ");
        // The timestamp is formatted as text in SQL to fit the String calculateDate field. No
        // rowNo column is selected.
        sql.append("         ,TO_CHAR(a.create_datetime, 'YYYY-MM-DD HH24:MI:SS') AS calculateDate ");
        sql.append("    FROM pm_approving_item_info a                           ");
        sql.append("    LEFT JOIN la_itemcomn_view b                            ");
        sql.append("      ON a.site_id = b.sys_owner_cd                         ");
        sql.append("     AND a.itemno  = b.itemno                               ");
        sql.append("    LEFT JOIN la_orgmast_view c                             ");
        sql.append("      ON a.site_id = c.sys_owner_cd                         ");
        // The org_type condition sits in the ON clause, not in WHERE, so a supplier with no
        // matching org still returns its row.
        sql.append("     AND c.org_type = '000'                                 ");
        sql.append("     AND c.org_code = a.supplier                            ");
        sql.append("   WHERE a.site_id = :siteId                                ");
        sql.append("     AND a.process_type = 'N'                               ");
        // 品目名コード
        if (StringUtils.isNotBlank(itemno)) {
            // The parentheses keep this OR inside the filter; without them it would escape the
            // site and process-type conditions. The term matches either the code or the name, e.g.
            // "AB" matches itemno "XAB1". A % or _ typed into the term acts as a wildcard.
            sql.append("    AND (a.itemno LIKE CONCAT('%',:itemno,'%')        ");
            sql.append("     OR  b.item_name LIKE CONCAT('%',:itemno,'%'))    ");
            map.put("itemno", itemno);
        }
        // 供給業者名コード
        if (StringUtils.isNotBlank(supplier)) {
            sql.append("    AND (a.supplier LIKE CONCAT('%',:supplier,'%')    ");
            sql.append("     OR  c.org_abbr LIKE CONCAT('%',:supplier,'%'))   ");
            map.put("supplier", supplier);
        }
        sql.append("    ORDER BY a.itemno                                     ");
        sql.append("            ,a.supplier                                   ");
        // Values are bound as named parameters, never pasted into the SQL text.
        map.put("siteId", siteId);
        return this.queryForList(sql.toString(), map, Psc02_03ResultDetailModel.class);
    }

}
