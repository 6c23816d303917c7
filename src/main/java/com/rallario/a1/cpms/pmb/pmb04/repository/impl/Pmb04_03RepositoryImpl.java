/*
 * Lists the pm_approving_item_info entries of process_type 'O' that one user created on one site.
 * Each row carries the item name, supplier abbreviation and creation time, and optional substring
 * filters on item and supplier can narrow the list. The SQL is built in a StringBuilder with its
 * named parameters in a map, run through the inherited queryForList, and ordered by item, then
 * supplier.
 */
package com.rallario.a1.cpms.pmb.pmb04.repository.impl;

import com.a1.solid.jpa.query.JpaNativeQuerySupportRepository;
import com.rallario.a1.cpms.pmb.pmb04.model.Pmb04_03ResultDetailModel;
import com.rallario.a1.cpms.pmb.pmb04.repository.IPmb04_03Repository;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Repository;

@Repository
public class Pmb04_03RepositoryImpl extends JpaNativeQuerySupportRepository implements IPmb04_03Repository {

    /**
     * 一覧情報
     */
    @Override
    public List<Pmb04_03ResultDetailModel> findAllDetail(String siteId, String itemno, String supplier, String userId) {

        StringBuilder sql = new StringBuilder();
        Map<String, Object> map = new HashMap<String, Object>();
        sql.append("   SELECT a.itemno                  AS itemno               ");
        sql.append("         ,a.supplier                AS supplier             ");
        sql.append("         ,coalesce(b.item_name,' ') AS itemName             ");
        sql.append("         ,coalesce(c.org_abbr,' ')  AS supplierName         ");
        // calculateDate is the creation time of the approving entry, formatted to the second.
        sql.append("         ,TO_CHAR(a.create_datetime, 'YYYY-MM-DD HH24:MI:SS') AS calculateDate ");
        sql.append("    FROM pm_approving_item_info a                           ");
        // LEFT JOINs keep rows that have no item or supplier name, and coalesce shows those names
        // as a single space.
        sql.append("    LEFT JOIN la_itemcomn_view b                            ");
        sql.append("      ON a.site_id = b.sys_owner_cd                         ");
        sql.append("     AND a.itemno  = b.itemno                               ");
        sql.append("    LEFT JOIN la_orgmast_view c                             ");
        sql.append("      ON a.site_id = c.sys_owner_cd                         ");
        sql.append("     AND c.org_type = '000'                                 ");
        sql.append("     AND c.org_code = a.supplier                            ");
        // The site parameter is named site_id in this query, so the map key set below must stay
        // "site_id" to match.
        sql.append("   WHERE a.site_id = :site_id                               ");
        sql.append("     AND a.process_type = 'O'                               ");
        sql.append("     AND a.create_author = :userId                          ");
        // 品目名コード
        if (StringUtils.isNotBlank(itemno)) {
            // Substring match on the item code or item name. % and _ in the input act as LIKE
            // wildcards.
            sql.append("    AND (a.itemno LIKE CONCAT('%',:itemno,'%')        ");
            sql.append("     OR  b.item_name LIKE CONCAT('%',:itemno,'%'))    ");
            map.put("itemno", itemno);
        }
        // 供給業者名コード
        if (StringUtils.isNotBlank(supplier)) {
            // Substring match on the supplier code or the abbreviation from organisation rows of
            // type '000'.
            sql.append("    AND (a.supplier LIKE CONCAT('%',:supplier,'%')    ");
            sql.append("     OR  c.org_abbr LIKE CONCAT('%',:supplier,'%'))   ");
            map.put("supplier", supplier);
        }
        sql.append("    ORDER BY a.itemno                                     ");
        sql.append("            ,a.supplier                                   ");
        map.put("site_id", siteId);
        map.put("userId", userId);
        return this.queryForList(sql.toString(), map, Pmb04_03ResultDetailModel.class);
    }

}
