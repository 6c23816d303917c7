/*
 * Builds and runs one native SQL query that lists a site's non-expired items with their supplier,
 * item name and supplier name. The SQL text and its named-parameter map are built side by side, so
 * each :name placed in the text needs a matching map key before queryForList maps the rows onto
 * Pmy01_01ResultDetailModel.
 */
package com.rallario.a1.cpms.pmy.pmy01.repository.impl;

import com.a1.solid.jpa.query.JpaNativeQuerySupportRepository;
import com.rallario.a1.cpms.pmy.pmy01.model.Pmy01_01ResultDetailModel;
import com.rallario.a1.cpms.pmy.pmy01.repository.IPmy01_01Repository;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Repository;

@Repository
public class Pmy01_01RepositoryImpl extends JpaNativeQuerySupportRepository implements IPmy01_01Repository {

    @Override
    public List<Pmy01_01ResultDetailModel> getDetailList(String siteId, String itemno) {
        StringBuilder sql = new StringBuilder();
        Map<String, Object> map = new HashMap<>();
        sql.append("      SELECT a.itemno                                    ");
        sql.append("            ,a.supplier                                  ");
        // The left joins keep items that have no name or organisation row, and coalesce then
        // returns a single space for the missing name instead of null.
        sql.append("            ,coalesce(b.item_name,' ') as itemName       ");
        sql.append("            ,coalesce(c.org_name,' ') as supplierName    ");
        sql.append("       from pm_itemmast a                                ");
        sql.append("       LEFT JOIN la_itemcomn_view b                      ");
        sql.append("         on a.itemno = b.itemno                          ");
        sql.append("        AND a.site_id = b.sys_owner_cd                   ");
        // The organisation join also requires the fixed type and category codes, so a supplier
        // outside them leaves supplierName as a space rather than dropping the item.
        sql.append("       LEFT JOIN la_orgmast_view c                       ");
        sql.append("         ON a.supplier = c.org_code                      ");
        sql.append("        AND a.site_id = c.sys_owner_cd                   ");
        sql.append("        AND c.org_type = '000'                           ");
        sql.append("        AND c.org_category_code = '56'                   ");
        sql.append("      WHERE a.expire_flag ='N'                           ");
        sql.append("        AND a.site_id = :siteId                          ");
        map.put("siteId", siteId);
        // Null or blank itemno adds no condition, so every non-expired item of the site is returned.
        if (StringUtils.isNotBlank(itemno)) {
            // One :itemno value is matched as a substring of either the item number or the item
            // name, so itemno "12" matches item "A123". The parentheses keep the OR inside the
            // site and expiry conditions.
            sql.append("    AND (a.itemno LIKE CONCAT('%',:itemno,'%')    ");
            sql.append("     OR  b.item_name LIKE CONCAT('%',:itemno,'%'))   ");
            map.put("itemno", itemno);
        }
        // Sorting by item and then supplier gives a fixed row order even when an item number
        // repeats.
        sql.append("    ORDER BY a.itemno,a.supplier                          ");
        return queryForList(sql.toString(), map, Pmy01_01ResultDetailModel.class);
    }

}
