/*
 * Builds and runs one native SQL query that lists new-item pricing rows for a site, adding each
 * optional filter only when its argument has text. The SQL text and the named-parameter map grow
 * together, so every :name appended to the query gets a value in the map under the same key. The
 * joins add the item name, the supplier abbreviation and the price display digits. The inherited
 * queryForList runs the query with Psr07_01ResultDetailModel as the result type, and rows come
 * back ordered by supplier, then item number.
 */
package com.rallario.a1.cpms.psr.psr07.repository.impl;

import com.a1.solid.jpa.query.JpaNativeQuerySupportRepository;
import com.rallario.a1.cpms.psr.psr07.model.Psr07_01ResultDetailModel;
import com.rallario.a1.cpms.psr.psr07.repository.IPsr07_01Repository;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Repository;

@Repository
public class Psr07_01RepositoryImpl extends JpaNativeQuerySupportRepository
        implements IPsr07_01Repository {

    /**
     * 新品定价信息列表取得
     * @param siteId siteId
     * @return List<Psr07_01ResultDetailModel>
     */
    @Override
    public List<Psr07_01ResultDetailModel> findAllDetail(String siteId,
                                                         String itemno,
                                                         String supplier,
                                                         String calFlag) {

        StringBuilder sql = new StringBuilder();
        Map<String, Object> map = new HashMap<>();

        // Each fragment carries padding spaces, so appended pieces never run together into one
        // token.
        sql.append("   SELECT a.itemno                  AS itemno          ");
        sql.append("         ,a.supplier                AS supplier        ");
        // The left joins keep a pricing row even when no item or supplier master row matches, and
        // coalesce then returns a single space for the missing name instead of null.
        sql.append("         ,coalesce(b.item_name,' ') AS itemName        ");
        sql.append("         ,coalesce(c.org_abbr,' ')  AS supplierName    ");
        sql.append("         ,a.quote_price             AS quotePrice      ");
        sql.append("         ,a.material_fee            AS materialFee     ");
        sql.append("         ,a.process_fee             AS processFee      ");
        sql.append("         ,a.purchase_fee            AS purchaseFee     ");
        sql.append("         ,a.tool_fee                AS toolFee         ");
        sql.append("         ,a.cutter_fee              AS cutterFee       ");
        sql.append("         ,a.package_fee             AS packageFee      ");
        sql.append("         ,a.manage_fee              AS manageFee       ");
        sql.append("         ,a.profits                 AS profits         ");
        sql.append("         ,a.stock_fee               AS stockFee        ");
        sql.append("         ,a.quote_id                AS quoteId         ");
        sql.append("         ,a.mold_flag               AS moldFlag        ");
        sql.append("         ,a.cal_flag                AS calFlag         ");
        // Digits comes from code_data2 of the PRICE_DISPLAY_DIGIT code row whose code_data1 equals
        // the supplier, and falls back to the string '2' when no such row exists.
        sql.append("         ,coalesce(e.code_data2,'2')AS digits          ");
        sql.append("    FROM pm_srm_new_item_info a                        ");
        sql.append("    LEFT JOIN la_itemcomn_view b                       ");
        sql.append("      ON a.site_id = b.sys_owner_cd                    ");
        sql.append("     AND a.itemno  = b.itemno                          ");
        sql.append("    LEFT JOIN la_orgmast_view c                        ");
        sql.append("      ON a.site_id = c.sys_owner_cd                    ");
        sql.append("     AND c.org_type = '000'                            ");
        sql.append("     AND c.org_code = a.supplier                       ");
        sql.append("    LEFT JOIN mst_code e                               ");
        sql.append("      ON a.site_id = e.site_id                         ");
        sql.append("     AND e.code_id = 'PRICE_DISPLAY_DIGIT'             ");
        sql.append("     AND e.code_data1 = a.supplier                     ");
        // The site is always bound, under site_id rather than the camel case used by the other
        // keys; a null siteId compares as unknown in SQL, so no rows come back.
        sql.append("   WHERE a.site_id = :site_id                          ");
        // isNotBlank skips null, empty and whitespace-only input. A value matches either the code
        // or the name as a substring: itemno "A12" keeps a row with itemno "XA123" or one whose
        // item name contains "A12".
        if (StringUtils.isNotBlank(itemno)) {
            sql.append("    AND (a.itemno LIKE CONCAT('%',:itemno,'%')        ");
            sql.append("     OR  b.item_name LIKE CONCAT('%',:itemno,'%'))    ");
            map.put("itemno", itemno);
        }
        // The supplier filter works the same way, against the supplier code or the joined
        // abbreviation, so a row with no matching org can still pass on its code.
        if (StringUtils.isNotBlank(supplier)) {
            sql.append("    AND (a.supplier LIKE CONCAT('%',:supplier,'%')    ");
            sql.append("     OR  c.org_abbr LIKE CONCAT('%',:supplier,'%'))   ");
            map.put("supplier", supplier);
        }
        // Unlike the text filters, the flag must equal cal_flag exactly.
        if (StringUtils.isNotBlank(calFlag)) {
            sql.append("    AND a.cal_flag = :calFlag                         ");
            map.put("calFlag", calFlag);
        }
        // This order is what the export's row numbers follow, because the service numbers rows in
        // list order.
        sql.append("    ORDER BY a.supplier                                     ");
        sql.append("            ,a.itemno                                       ");

        map.put("site_id", siteId);

        return queryForList(sql.toString(), map,
                                     Psr07_01ResultDetailModel.class);
    }
}
