/*
 * Builds and runs native SQL for the manufacturing-cost list and an existence check, both through
 * queryForList and queryForSingle inherited from JpaNativeQuerySupportRepository. getDetailList
 * reads one site's pm_itemmast rows and left-joins item and organization views for display names.
 * It then appends only the filters that were given and returns rows of Pmb01_01ResultDetailModel.
 * Each call builds its own SQL and parameter map, so calls share no state.
 */
package com.rallario.a1.cpms.pmb.pmb01.repository.impl;

import com.a1.solid.jpa.query.JpaNativeQuerySupportRepository;
import com.rallario.a1.cpms.pmb.pmb01.model.Pmb01_01ResultDetailModel;
import com.rallario.a1.cpms.pmb.pmb01.repository.IPmb01_01Repository;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Repository;

/**
 * 制造费用管理一览Repository类
 */
@Repository
public class Pmb01_01RepositoryImpl extends JpaNativeQuerySupportRepository implements IPmb01_01Repository {


    @Override
    public List<Pmb01_01ResultDetailModel> getDetailList(
            String siteId, String itemno, String supplier,
            String periodType, String calMethod) {
        StringBuilder sql = new StringBuilder();
        Map<String, Object> map = new HashMap<>();

        sql.append("    SELECT A.itemno                  AS itemno          ");
        sql.append("          ,A.supplier                AS supplier        ");
        // A row with no match in the view would give a null name; coalesce turns it into a single
        // space instead.
        sql.append("          ,coalesce(B.item_name,' ') AS itemName        ");
        sql.append("          ,coalesce(C.org_abbr,' ')  AS supplierName    ");
        sql.append("          ,A.period_type             AS periodType      ");
        sql.append("          ,A.cal_method              AS calMethod       ");
        sql.append("          ,A.material_cost           AS materialCost    ");
        sql.append("          ,A.other_cost              AS otherCost       ");
        sql.append("          ,A.item_price              AS itemPrice       ");
        sql.append("          ,A.effect_month            AS effectMonth     ");
        sql.append("          ,A.end_month               AS endMonth        ");
        sql.append("          ,A.expire_flag             AS expireFlag      ");
        sql.append("          ,A.material_flag           AS materialFlag    ");
        sql.append("          ,A.remark                  AS remark          ");
        sql.append("          ,A.admit_flg               AS admitFlg        ");
        sql.append("          ,A.make_lot_no             AS makeLotNo       ");
        sql.append("      FROM pm_itemmast A                                ");
        sql.append("      LEFT JOIN la_itemcomn_view B                      ");
        sql.append("        ON A.site_id = B.sys_owner_cd                   ");
        sql.append("       AND A.itemno  = B.itemno                         ");
        sql.append("      LEFT JOIN la_orgmast_view C                       ");
        sql.append("        ON A.site_id = C.sys_owner_cd                   ");
        // Keeping these conditions in the ON clause keeps the left join from dropping pm_itemmast
        // rows that have no matching organization.
        sql.append("       AND C.org_type = '000'                           ");
        sql.append("       AND C.org_code = A.supplier                      ");
        // The fixed site condition lets every optional filter below begin with AND. siteId itself
        // is bound further down.
        sql.append("     WHERE A.site_id = :siteId                          ");

        // A null, empty or whitespace-only value skips the filter. Otherwise the value is matched
        // as a substring of either the code or the name. For example, "AB" keeps item "XAB1" and
        // also any item whose name contains "AB". The parameter is used twice but bound once.
        if (StringUtils.isNotBlank(itemno)) {
            sql.append("    AND (A.itemno LIKE CONCAT('%',:itemno,'%')        ");
            sql.append("     OR  B.item_name LIKE CONCAT('%',:itemno,'%'))    ");
            map.put("itemno",itemno);
        }

        if (StringUtils.isNotBlank(supplier)) {
            // Matching uses the organization's full org_name, while the selected supplierName is
            // the abbreviation org_abbr.
            sql.append("    AND (A.supplier LIKE CONCAT('%',:supplier,'%')    ");
            sql.append("     OR  C.org_name LIKE CONCAT('%',:supplier,'%'))   ");
            map.put("supplier",supplier);
        }

        // Period type and calculation method are exact matches, not substring matches.
        if (StringUtils.isNotBlank(periodType)) {
            sql.append("    AND A.period_type = :periodType                   ");
            map.put("periodType",periodType);
        }

        if (StringUtils.isNotBlank(calMethod)) {
            sql.append("    AND A.cal_method = :calMethod                     ");
            map.put("calMethod",calMethod);
        }

        sql.append("    ORDER BY A.itemno                                     ");
        sql.append("            ,A.supplier                                   ");

        // Binding order is free because parameters are named. siteId is bound in every case, since
        // the base WHERE always uses it.
        map.put("siteId", siteId);

        return queryForList(sql.toString(), map, Pmb01_01ResultDetailModel.class);
    }

    @Override
    public boolean checkItemnolSupplieExist(String itemno, String supplier) {
        StringBuilder sql = new StringBuilder();
        Map<String, Object> map = new HashMap<>();

        // EXISTS yields one boolean row: true when any view row has both the given itemno and
        // supplier. Under SQL equality a null argument matches nothing, so the result is false.
        sql.append("SELECT EXISTS (SELECT 1                                             ");
        sql.append("                 FROM la_itemmast_view                              ");
        sql.append("                WHERE itemno     = :itemno                          ");
        sql.append("                  AND supplier   = :supplier)                       ");

        map.put("itemno", itemno);
        map.put("supplier", supplier);

        return queryForSingle(sql.toString(), map, boolean.class);
    }
}
