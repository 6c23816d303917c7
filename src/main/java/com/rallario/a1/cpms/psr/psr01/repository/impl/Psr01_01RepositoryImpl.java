/*
 * Reads the calculation-period rows of one site whose section number lies in an inclusive range,
 * newest first, and maps each row onto the detail model through the inherited native query helper.
 * Every selected column gets a camelCase alias in the model's naming style.
 */
package com.rallario.a1.cpms.psr.psr01.repository.impl;

import com.a1.solid.jpa.query.JpaNativeQuerySupportRepository;
import com.rallario.a1.cpms.psr.psr01.model.Psr01_01ResultDetailModel;
import com.rallario.a1.cpms.psr.psr01.repository.IPsr01_01Repository;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Repository;

/**
 * 计算期间 DAO
 */
@Repository
public class Psr01_01RepositoryImpl extends JpaNativeQuerySupportRepository implements IPsr01_01Repository {
    /**
     * 计算期间详细LIST取得
     * @return List<Psr01_01ResultDetailModel>
     */
    @Override
    public List<Psr01_01ResultDetailModel> getDetailList(String siteId, String hdCalPeriodFrom, String hdCalPeriodTo) {
        // The SQL text and the named-parameter map are built separately, so the three inputs are
        // bound by the query helper rather than pasted into the SQL string.
        StringBuilder sql = new StringBuilder();
        Map<String, Object> map = new HashMap<String, Object>();

        // Turns a six-character section number such as 202404 into 2024-04 by joining characters
        // 1–4 and 5–6 (SQL SUBSTRING counts from 1) with a hyphen; the filter and sort below still
        // use the raw column, not this alias.
        sql.append("   SELECT CONCAT(SUBSTRING(cal_section_no, 1, 4), '-', SUBSTRING(cal_section_no, 5, 2)) AS calSectionNo  ");
        sql.append("\t     ,month_item                as monthItem                     ");   //当月品目
        sql.append("\t     ,qua_start_month_item      as quaStartMonthItem             ");   //四半期開始月品目
        sql.append("\t     ,qua_end_month_item        as quaEndMonthItem               ");   //四半期終了月品目
        sql.append("\t     ,half_start_month_item     as halfStartMonthItem            ");   //半年開始月品目
        sql.append("\t     ,half_end_month_item       as halfEndMonthItem              ");   //半年終了月品目
        sql.append("\t     ,year_start_month_item     as yearStartMonthItem            ");   //年開始月品目
        sql.append("\t     ,year_end_month_item       as yearEndMonthItem              ");   //年終了月品目
        sql.append("\t     ,month_material            as monthMaterial                 ");   //当月生材料費
        sql.append("\t     ,qua_start_month_material  as quaStartMonthMaterial         ");   //四半期開始月生材料費
        sql.append("       \t ,qua_end_month_material    as quaEndMonthMaterial           ");   //四半期修了月 生材料費
        sql.append("\t     ,half_start_month_material as halfStartMonthMaterial        ");   //半年開始月生材料費
        sql.append("\t     ,half_end_month_material   as halfEndMonthMaterial          ");   //半年修了月生材料費
        sql.append("\t     ,update_datetime           as updateDatetime                ");   //更新日時
        sql.append("\t     ,update_author             as updateAuthor                  ");   //更新者
        sql.append("     FROM pm_calculate_period                                        ");
        sql.append("\tWHERE site_id = :siteId                                          ");
        // BETWEEN includes both ends and compares against the stored cal_section_no, so the From
        // and To values must be in its unhyphenated form, for example 202401 to 202412 for a whole
        // year.
        sql.append("\t  AND cal_section_no between :hdCalPeriodFrom and :hdCalPeriodTo ");
        // Descending order puts the latest section first; the export numbers its rows in this
        // order.
        sql.append(" ORDER BY cal_section_no DESC;                                       ");

        // Each map key has to equal a :name placeholder in the SQL above, or that placeholder
        // stays unbound.
        map.put("siteId", siteId);
        map.put("hdCalPeriodFrom", hdCalPeriodFrom);
        map.put("hdCalPeriodTo", hdCalPeriodTo);

        return queryForList(sql.toString(), map, Psr01_01ResultDetailModel.class);
    }

}
