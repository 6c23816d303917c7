/*
 * Builds and runs one native SQL query over pm_raw_material_price for a site, giving one row per
 * material and price month. Each optional filter adds its predicate and its named parameter only
 * when the argument is not blank, so the SQL text and the parameter map grow together. The
 * supplier and item filters use EXISTS subqueries on pm_item_material_relation, while the
 * raw-material filter matches columns of the price table itself. Rows are ordered by the material
 * columns and then by price month.
 */
package com.rallario.a1.cpms.psr.psr05.repository.impl;

import com.a1.solid.jpa.query.JpaNativeQuerySupportRepository;
import com.rallario.a1.cpms.psr.psr05.model.Psr05_01ResultDetailModel;
import com.rallario.a1.cpms.psr.psr05.repository.IPsr05_01Repository;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Repository;

@Repository
public class Psr05_01RepositoryImpl extends JpaNativeQuerySupportRepository
        implements IPsr05_01Repository {

    /**
     * SQL查询获取原料单价数据<br />
     */
    @Override
    public List<Psr05_01ResultDetailModel> getRelationDetailList(String siteId,
            String effectMonthFrom, String effectMonthTo, String supplier, String itemno,
            String rawMaterial) {
        StringBuilder sql = new StringBuilder();
        // A key goes into this map only next to the fragment that uses it, so each named parameter
        // in the final SQL has a matching entry.
        Map<String, Object> map = new HashMap<>();
        // Each fragment ends in padding spaces so appended pieces never run tokens together, and
        // the camel-case aliases line up with result-model properties such as trackRawMaterial and
        // priceMonth.
        sql.append("    SELECT a.track_raw_material  AS trackRawMaterial                                      ");
        sql.append("          ,a.material_class      AS materialClass                                         ");
        sql.append("          ,a.material_name       AS materialName                                          ");
        sql.append("          ,a.material_standard   AS materialStandard                                      ");
        sql.append("          ,a.price_month         AS priceMonth                                            ");
        sql.append("          ,a.price               AS price                                                 ");
        sql.append("      FROM pm_raw_material_price      a                                                   ");
        sql.append("     WHERE a.site_id = :siteId                                                            ");

        // Both month bounds are inclusive and compare price_month directly; a blank or null bound
        // leaves that side open, so with only effectMonthFrom set every later month is returned.
        if (StringUtils.isNotBlank(effectMonthFrom)) {
            sql.append("AND a.price_month >= :effectMonthFrom    ");
            map.put("effectMonthFrom", effectMonthFrom);
        }

        if (StringUtils.isNotBlank(effectMonthTo)) {
            sql.append("AND a.price_month <= :effectMonthTo      ");
            map.put("effectMonthTo", effectMonthTo);
        }
        //조건1
        if (StringUtils.isNotBlank(supplier)) {
            // A price row is kept when some relation row for the same site and material has a
            // supplier code or organization name containing the text; the LEFT JOIN lets a
            // supplier with no organization of category 06 or 56 and type 000 still match by its
            // code.
            sql.append("       AND (CASE WHEN TRIM(:supplier) = '' THEN 1=1                                       ");
            sql.append("                 ELSE EXISTS (SELECT 1                                                    ");
            sql.append("                                FROM pm_item_material_relation c                          ");
            sql.append("                                LEFT JOIN la_orgmast_view b                               ");
            sql.append("                                  ON (c.site_id               = b.sys_owner_cd            ");
            sql.append("                                      AND c.supplier          = b.org_code                ");
            sql.append("                                      AND b.org_category_code IN ('06','56')              ");
            sql.append("                                      AND b.org_type          = '000')                    ");
            sql.append("                               WHERE c.site_id = a.site_id                                ");
            sql.append("                                 AND (c.supplier LIKE :supplier OR b.org_name LIKE :supplier)");
            sql.append("                                 AND c.track_raw_material = a.track_raw_material          ");
            sql.append("                 ) END                                                                    ");
            sql.append("            )                                                                             ");

            // Wildcards are added here in Java, so supplier AB is bound as %AB% and matches a code
            // like XAB1 or any name containing AB.
            map.put("supplier", "%" + supplier + "%");
        }
        //조건2
        if (StringUtils.isNotBlank(itemno)) {
            // Unlike the supplier filter, the item number is compared with equality, so a material
            // is kept only if the relation table holds exactly this itemno for it.
            sql.append("           AND (CASE WHEN trim(:itemno) = '' THEN 1=1                                          ");
            sql.append("                 ELSE EXISTS (SELECT 1                                                    ");
            sql.append("                                FROM pm_item_material_relation d                          ");
            sql.append("                               WHERE d.site_id = a.site_id                                ");
            sql.append("                                 AND d.itemno = :itemno                                   ");
            sql.append("                                 AND d.track_raw_material = a.track_raw_material          ");
            sql.append("                 ) END                                                                    ");
            sql.append("            )                                                                             ");

            map.put("itemno", itemno);
        }

        //조건3
        if (StringUtils.isNotBlank(rawMaterial)) {
            // A row passes when the text occurs anywhere in any of the four material columns; the
            // wildcards are added in SQL by CONCAT, so the raw value is bound unchanged.
            sql.append("        AND (CASE WHEN trim(:rawMaterial) <> ''                                           ");
            sql.append("             THEN a.track_raw_material LIKE CONCAT('%',:rawMaterial,'%')                  ");
            sql.append("               OR a.material_class LIKE CONCAT('%',:rawMaterial,'%')                      ");
            sql.append("               OR a.material_name LIKE CONCAT('%',:rawMaterial,'%')                       ");
            sql.append("               OR a.material_standard LIKE CONCAT('%',:rawMaterial,'%') ELSE 1=1 END)     ");

            map.put("rawMaterial", rawMaterial);

        }

        // This order groups all months of a material together and fixes the order in which
        // materials first appear, which the service keeps in its output.
        sql.append("      ORDER BY a.track_raw_material                                                        ");
        sql.append("              ,a.material_class                                                            ");
        sql.append("              ,a.material_name                                                             ");
        sql.append("              ,a.material_standard                                                         ");
        sql.append("              ,a.price_month                                                               ");

        map.put("siteId", siteId);

        return queryForList(sql.toString(), map, Psr05_01ResultDetailModel.class);
    }

}
