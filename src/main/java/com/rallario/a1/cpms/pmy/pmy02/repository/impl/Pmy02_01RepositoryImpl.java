/*
 * Runs native SQL supplier searches for one site. Each method builds the query text and its
 * named-parameter map together, and queryForList then maps the rows onto
 * Pmy02_01ResultDetailModel. getDetailList reads organisation records directly, while
 * getDetailListByCalSectionNo derives suppliers from item records paired with calculation period
 * rows and collapses the duplicates. In both methods, a blank supplier or calSectionNo filter adds
 * neither a condition nor a parameter.
 */
package com.rallario.a1.cpms.pmy.pmy02.repository.impl;

import com.a1.solid.jpa.query.JpaNativeQuerySupportRepository;
import com.rallario.a1.cpms.pmy.pmy02.model.Pmy02_01ResultDetailModel;
import com.rallario.a1.cpms.pmy.pmy02.repository.IPmy02_01Repository;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Repository;

@Repository
public class Pmy02_01RepositoryImpl extends JpaNativeQuerySupportRepository implements IPmy02_01Repository {

    @Override
    public List<Pmy02_01ResultDetailModel> getDetailList(String siteId, String supplier) {
        StringBuilder sql = new StringBuilder();
        Map<String, Object> map = new HashMap<>();
        // The column aliases match the model's field names so the rows map onto supplier,
        // supplierName and supplierNameabbr. The query does not select checked.
        sql.append("    SELECT org_code    AS supplier              ");
        sql.append("          ,org_name    AS supplierName          ");
        sql.append("          ,org_abbr    AS supplierNameabbr      ");
        sql.append("      FROM la_orgmast_view                      ");
        sql.append("     WHERE sys_owner_cd = :siteId               ");
        sql.append("       AND org_type = '000'                     ");
        if (StringUtils.isNotBlank(supplier)) {
            // Substring match on either code or name, and the parentheses keep the OR inside the
            // site and type conditions. A blank supplier returns every organisation of the site
            // that has this type.
            sql.append("    AND (org_code LIKE CONCAT('%',:supplier,'%')    ");
            sql.append("     OR  org_name LIKE CONCAT('%',:supplier,'%'))   ");
            map.put("supplier", supplier);
        }
        sql.append("    ORDER BY org_code                                    ");
        // siteId is added only after the SQL is complete. Parameters bind by name, so the order
        // does not matter, but the key must be present before queryForList runs.
        map.put("siteId", siteId);
        return queryForList(sql.toString(), map, Pmy02_01ResultDetailModel.class);
    }

    @Override
    public List<Pmy02_01ResultDetailModel> getDetailListByCalSectionNo(String siteId, String supplier,
            String calSectionNo) {
        StringBuilder sql = new StringBuilder();
        Map<String, Object> map = new HashMap<>();
        sql.append(" select a.supplier                                       ");
        sql.append("       ,coalesce(c.org_name,' ') as supplierName         ");
        sql.append("   from pm_itemmast a                                    ");
        // The left join keeps items whose supplier has no organisation row with these fixed type
        // and category codes, and supplierName then becomes a single space.
        sql.append("   left join la_orgmast_view c                           ");
        sql.append("     on (a.site_id = c.sys_owner_cd                      ");
        sql.append("    and a.supplier = c.org_code                          ");
        sql.append("    and c.org_type = '000'                               ");
        sql.append("    and c.org_category_code in ('06','56'))              ");
        // The comma join, whose only join condition is the site_id equality in WHERE, pairs each
        // item with every period row of the site that passes the CASE test.
        sql.append("       ,pm_calculate_period b                            ");
        sql.append("  where a.site_id = :siteId                              ");
        sql.append("    and a.site_id = b.site_id                            ");
        // The item's period_type selects which period column must not be '-'. Any other
        // period_type makes the CASE yield NULL, so that pairing is filtered out.
        sql.append("    and case a.period_type                               ");
        sql.append("        when 'M' then b.month_item <> '-'                ");
        sql.append("        when 'Q' then b.qua_start_month_item <> '-'      ");
        sql.append("        when 'H' then b.half_start_month_item <> '-'     ");
        sql.append("        when 'Y' then b.year_start_month_item <> '-'     ");
        sql.append("        end                                              ");
        if (StringUtils.isNotBlank(supplier)) {
            // This filters on the joined organisation columns, so when a supplier filter is given,
            // items with no matching organisation row (null c columns) are dropped.
            sql.append("    AND (c.org_code LIKE CONCAT('%',:supplier,'%')   ");
            sql.append("     OR  c.org_name LIKE CONCAT('%',:supplier,'%'))  ");
            map.put("supplier", supplier);
        }
        if (StringUtils.isNotBlank(calSectionNo)) {
            // Restricts the pairing to period rows of one section; without this condition,
            // suppliers from all sections are returned.
            sql.append("    and b.cal_section_no = :calSectionNo             ");
            map.put("calSectionNo", calSectionNo);
        }
        // Grouping collapses the item and period pairings to one row per supplier and name. For
        // example, three items of one supplier matched against two period rows give six joined
        // rows but only one result row.
        sql.append("  group by a.supplier                                    ");
        sql.append("       ,supplierName                                     ");
        sql.append("  order by a.supplier                                    ");
        map.put("siteId", siteId);
        return queryForList(sql.toString(), map, Pmy02_01ResultDetailModel.class);
    }

}
