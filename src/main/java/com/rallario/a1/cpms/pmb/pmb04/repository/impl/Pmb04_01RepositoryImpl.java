/*
 * Runs native SQL for one site against pm_other_change_amount and the tables around it. It offers
 * a filtered list of change-amount rows joined to item, supplier, user and item-master data,
 * single-value lookups from the item master and the item-material relation, and existence checks
 * that turn count(1) into a boolean with > 0. Every method appends SQL text to a StringBuilder and
 * puts each named parameter into a map. Both are then passed to the inherited queryForList or
 * queryForSingle. The class declares no fields, so its methods do not depend on one another or on
 * call order.
 */
package com.rallario.a1.cpms.pmb.pmb04.repository.impl;

import com.a1.solid.jpa.query.JpaNativeQuerySupportRepository;
import com.rallario.a1.cpms.pmb.pmb04.model.Pmb04_01ResultDetailModel;
import com.rallario.a1.cpms.pmb.pmb04.repository.IPmb04_01Repository;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Repository;

/**
 * A Spring repository bean. Query execution and mapping of rows to result types come from the
 * inherited JpaNativeQuerySupportRepository.
 */
@Repository
public class Pmb04_01RepositoryImpl extends JpaNativeQuerySupportRepository implements IPmb04_01Repository {

    /**
     * 一覧情報
     */
    @Override
    public List<Pmb04_01ResultDetailModel> findAllDetail(String siteId, String itemno, String supplier,
            String changeReason, String admitFlag, String changeSubject, String calFlag, String recordDatetimeFrom,
            String recordDatetimeTo, String isGmApprover, String userId, String otherChangeDbid) {

        // Returns one row per pm_other_change_amount record of the site. All four joins are LEFT
        // JOINs, so a record with no matching item, supplier, user or item-master row still
        // appears, and coalesce supplies the fallback value.
        StringBuilder sql = new StringBuilder();
        Map<String, Object> map = new HashMap<String, Object>();
        sql.append("   SELECT a.itemno                  AS itemno               ");
        sql.append("         ,a.supplier                AS supplier             ");
        sql.append("         ,coalesce(b.item_name,' ') AS itemName             ");
        sql.append("         ,coalesce(c.org_abbr,' ')  AS supplierName         ");
        sql.append("         ,a.change_subject          AS changeSubject        ");
        sql.append("         ,a.change_reason           AS changeReason         ");
        sql.append("         ,a.change_amount           AS changeAmount         ");
        sql.append("         ,a.effect_ymd              AS effectYmd            ");
        sql.append("         ,a.expire_ymd              AS expireYmd            ");
        sql.append("         ,a.material_class          AS materialClass        ");
        sql.append("         ,a.material_quality        AS materialQuality      ");
        sql.append("         ,a.material_standard       AS materialStandard     ");
        sql.append("         ,a.track_raw_material      AS trackRawMaterial     ");
        sql.append("         ,a.remark                  AS remark               ");
        sql.append("         ,a.cal_flag                AS calFlag              ");
        sql.append("         ,a.admit_flg               AS admitFlag            ");
        // A NULL file_path makes the comparison unknown, and an all-blank path trims to empty, so
        // both fall to ELSE and give 'N'. Any non-blank path gives 'Y'.
        sql.append("         ,(CASE WHEN TRIM(a.file_path) <> '' THEN           ");
        sql.append("              'Y'                                           ");
        sql.append("          ELSE                                              ");
        sql.append("              'N'                                           ");
        sql.append("          END)                      AS fileFlag             ");
        sql.append("         ,TO_CHAR(a.record_datetime, 'YYYY-MM-DD HH24:MI:SS') AS recordDatetime ");
        // Shows the user's nick name when the updater code matches a sys_user row of the same
        // site, and the raw update_author code otherwise.
        sql.append("         ,coalesce(d.nick_name,a.update_author) AS updateAuthor  ");
        sql.append("         ,a.other_change_dbid       AS otherChangeDbid      ");
        sql.append("         ,coalesce(e.material_flag,'N') AS materialFlag     ");
        sql.append("    FROM pm_other_change_amount a                           ");
        sql.append("    LEFT JOIN la_itemcomn_view b                            ");
        sql.append("      ON a.site_id = b.sys_owner_cd                         ");
        sql.append("     AND a.itemno  = b.itemno                               ");
        sql.append("    LEFT JOIN la_orgmast_view c                             ");
        sql.append("      ON a.site_id = c.sys_owner_cd                         ");
        // Supplier names come only from organisation rows whose org_type is '000'.
        sql.append("     AND c.org_type = '000'                                 ");
        sql.append("     AND c.org_code = a.supplier                            ");
        sql.append("    LEFT JOIN sys_user    d                                 ");
        sql.append("      ON a.site_id = d.site_id                              ");
        sql.append("     AND d.user_code  = a.update_author                     ");
        // materialFlag is 'N' both when no item-master row matches and when its material_flag is
        // NULL.
        sql.append("      LEFT JOIN pm_itemmast e                               ");
        sql.append("        on(a.itemno = e.itemno                              ");
        sql.append("       AND a.supplier = e.supplier                          ");
        sql.append("       AND a.site_id = e.site_id)                           ");
        // siteId always applies. Its value is put into the map after the optional conditions,
        // which works because the map is read only when the query runs.
        sql.append("   WHERE a.site_id = :siteId                                ");

        // otherChangeDbid指定時はIDのみで検索し、他の条件は使用しない
        if (StringUtils.isNotBlank(otherChangeDbid)) {
            // When an ID is given, every other filter is ignored, including the isGmApprover
            // restriction to the user's own rows.
            sql.append(" AND a.other_change_dbid = :otherChangeDbid             ");
            map.put("otherChangeDbid", otherChangeDbid);
        } else {

            // isGmApproverが"1"の場合、ログインユーザが更新した情報のみ参照する
            if (StringUtils.equals("1", isGmApprover)) {
                // Any other isGmApprover value, null included, adds no restriction on the updater.
                sql.append(" AND a.update_author = :userId                          ");
                map.put("userId", userId);
            }
            // 品目名コード
            if (StringUtils.isNotBlank(itemno)) {
                // Substring match on either the item code or the item name, with the same
                // parameter used twice. Characters % and _ in the input act as LIKE wildcards.
                // Example: '12' matches itemno 'A1234'.
                sql.append("    AND (a.itemno LIKE CONCAT('%',:itemno,'%')        ");
                sql.append("     OR  b.item_name LIKE CONCAT('%',:itemno,'%'))    ");

                map.put("itemno", itemno);
            }
            // 供給業者名コード
            if (StringUtils.isNotBlank(supplier)) {
                // Same substring rule for suppliers, matched against the code or the organisation
                // abbreviation from the '000' rows.
                sql.append("    AND (a.supplier LIKE CONCAT('%',:supplier,'%')    ");
                sql.append("     OR  c.org_abbr LIKE CONCAT('%',:supplier,'%'))   ");
                map.put("supplier", supplier);
            }
            // 変動原因
            if (StringUtils.isNotBlank(changeReason)) {
                // Unlike the item and supplier filters, the reason, subject, approval and
                // calculation filters are exact equalities.
                sql.append("         AND a.change_reason = :changeReason           ");
                map.put("changeReason", changeReason);
            }
            // 起詞区分
            if (StringUtils.isNotBlank(changeSubject)) {
                sql.append("         AND a.change_subject = :changeSubject        ");
                map.put("changeSubject", changeSubject);
            }
            // 承認フラグ
            if (StringUtils.isNotBlank(admitFlag)) {
                sql.append("         AND a.admit_flg = :admitFlag                 ");
                map.put("admitFlag", admitFlag);
            }
            // 計算フラグ
            if (StringUtils.isNotBlank(calFlag)) {
                sql.append("         AND a.cal_flag = :calFlag                    ");

                map.put("calFlag", calFlag);
            }
            // 申請日時（開始）
            if (StringUtils.isNotBlank(recordDatetimeFrom)) {
                // The stored time is cut to minute precision and compared as text, so inputs are
                // expected as 'YYYY-MM-DD HH24:MI'. The fixed-width format makes text order match
                // time order. Example: a from value of '2024-01-05 09:00' includes a record made
                // at 09:00:45.
                sql.append(
                        "         AND TO_CHAR(a.record_datetime, 'YYYY-MM-DD HH24:MI') >= :recordDatetimeFrom ");
                map.put("recordDatetimeFrom", recordDatetimeFrom);
            }
            // 申請日時（終了）
            if (StringUtils.isNotBlank(recordDatetimeTo)) {
                // The upper bound covers its whole minute: a to value of '2024-01-05 17:30' still
                // includes a record made at 17:30:59.
                sql.append(
                        "         AND TO_CHAR(a.record_datetime, 'YYYY-MM-DD HH24:MI') <= :recordDatetimeTo ");
                map.put("recordDatetimeTo", recordDatetimeTo);
            }
        }
        // Newest records come first, and rows with the same timestamp are ordered by item, then
        // supplier.
        sql.append("    ORDER BY a.record_datetime desc                       ");
        sql.append("            ,a.itemno                                     ");
        sql.append("            ,a.supplier                                   ");

        map.put("siteId", siteId);

        return this.queryForList(sql.toString(), map, Pmb04_01ResultDetailModel.class);
    }

    /**
     * Reads the item-master effect month for one item and supplier and returns it shifted to day
     * 26 of the previous month, as YYYYMMDD text.
     */
    @Override
    public String effectMonth(String siteId, String itemno, String supplier) {
        StringBuilder sql = new StringBuilder();
        Map<String, Object> map = new HashMap<String, Object>();
        // Appends '26' to effect_month, casts the result to a timestamp, subtracts one month and
        // formats it. Example: effect_month '202405' becomes '20240526', then 2024-04-26, returned
        // as '20240426'. The backslash-escaped colons leave a PostgreSQL :: cast in the SQL text
        // rather than being read as a named parameter.
        sql.append("    SELECT TO_CHAR((effect_month||'26')\\:\\:timestamp + '-1 month','YYYYMMDD') ");
        sql.append("      FROM pm_itemmast                         ");
        sql.append("     WHERE site_id  = :siteId                  ");
        sql.append("       AND supplier = :supplier                ");
        sql.append("       AND itemno   = :itemno                  ");

        map.put("siteId", siteId);
        map.put("supplier", supplier);
        map.put("itemno", itemno);
        return this.queryForSingle(sql.toString(), map, String.class);
    }

    @Override
    public String relationEffectMonth(String siteId, String itemno, String supplier) {
        StringBuilder sql = new StringBuilder();
        Map<String, Object> map = new HashMap<String, Object>();
        // Same date derivation as effectMonth, but read from the item-material relation table.
        sql.append("    SELECT TO_CHAR((effect_month||'26')\\:\\:timestamp + '-1 month','YYYYMMDD') ");
        sql.append("      FROM pm_item_material_relation           ");
        sql.append("     WHERE site_id  = :siteId                  ");
        sql.append("       AND supplier = :supplier                ");
        sql.append("       AND itemno   = :itemno                  ");

        map.put("siteId", siteId);
        map.put("supplier", supplier);
        map.put("itemno", itemno);
        return this.queryForSingle(sql.toString(), map, String.class);
    }

    @Override
    public boolean approvingItemExist(String siteId, String userId) {
        StringBuilder sql = new StringBuilder();
        Map<String, Object> map = new HashMap<String, Object>();
        // True when the user has created at least one pm_approving_item_info row of process_type
        // 'O' on the site.
        sql.append("  SELECT count(1)                           ");
        sql.append("    FROM pm_approving_item_info             ");
        sql.append("   WHERE site_id = :siteId                  ");
        sql.append("     AND process_type = 'O'                 ");
        sql.append("     AND create_author = :userId            ");

        map.put("siteId", siteId);
        map.put("userId", userId);
        return (this.queryForSingle(sql.toString(), map, int.class) > 0);
    }

    @Override
    public boolean pmOtherChangeAmountExist(String siteId, String itemno, String supplier, String materialClass,
            String materialQuality, String materialStandard, String trackRawMaterial, String changeReason,
            String effectYmd, String changeSubject) {
        StringBuilder sql = new StringBuilder();
        Map<String, Object> map = new HashMap<String, Object>();
        // Counts other-change rows for the item, supplier and change reason. Only rows that are
        // neither approved nor calculated (both flags 'N') count.
        sql.append("  SELECT count(1)                       ");
        sql.append("    FROM pm_other_change_amount         ");
        sql.append("   WHERE site_id = :siteId              ");
        sql.append("     AND itemno  = :itemno              ");
        sql.append("     AND supplier  = :supplier          ");
        sql.append("     AND change_reason  = :changeReason ");
        sql.append("     AND admit_flg = 'N'                ");

        sql.append("     AND cal_flag = 'N'                 ");

        // For changeSubject '2', the four material columns must also match. For any other subject,
        // item, supplier and reason alone decide. Example: with subject '1', a row that differs
        // only in material_class still gives true.
        if (StringUtils.equals(changeSubject, "2")) {
            sql.append(" AND material_class = :materialClass        ");
            sql.append(" AND material_quality  = :materialQuality   ");
            sql.append(" AND material_standard = :materialStandard  ");
            sql.append(" AND track_raw_material = :trackRawMaterial ");
            map.put("materialClass", materialClass);
            map.put("materialQuality", materialQuality);
            map.put("materialStandard", materialStandard);
            map.put("trackRawMaterial", trackRawMaterial);
        }

        map.put("siteId", siteId);
        map.put("itemno", itemno);
        map.put("supplier", supplier);
        map.put("changeReason", changeReason);

        return (this.queryForSingle(sql.toString(), map, int.class) > 0);
    }

    @Override
    public boolean itemMaterialRelationExist(String siteId, String itemno, String supplier, String materialClass,
            String materialQuality, String materialStandard, String trackRawMaterial) {
        StringBuilder sql = new StringBuilder();
        Map<String, Object> map = new HashMap<String, Object>();
        // True only when a relation row matches all seven columns exactly.
        sql.append("    SELECT count(1)                                       ");
        sql.append("      FROM pm_item_material_relation pimr                 ");
        sql.append("     WHERE pimr.site_id = :siteId                         ");
        sql.append("       AND pimr.itemno = :itemno                          ");
        sql.append("       AND pimr.supplier = :supplier                      ");
        sql.append("       AND pimr.material_class = :materialClass           ");
        sql.append("       AND pimr.material_quality = :materialQuality       ");
        sql.append("       AND pimr.material_standard = :materialStandard     ");
        sql.append("       AND pimr.track_raw_material = :trackRawMaterial    ");

        map.put("siteId", siteId);
        map.put("itemno", itemno);
        map.put("supplier", supplier);
        map.put("materialClass", materialClass);
        map.put("materialQuality", materialQuality);
        map.put("materialStandard", materialStandard);
        map.put("trackRawMaterial", trackRawMaterial);

        return (this.queryForSingle(sql.toString(), map, int.class) > 0);
    }

    @Override
    public String periodFlag(String siteId, String itemno, String supplier) {
        StringBuilder sql = new StringBuilder();
        Map<String, Object> map = new HashMap<String, Object>();
        // Returns the item master's period_flag for the item and supplier.
        sql.append("    SELECT period_flag             ");
        sql.append("      FROM pm_itemmast             ");
        sql.append("     WHERE site_id  = :siteId      ");
        sql.append("       AND supplier = :supplier    ");
        sql.append("       AND itemno   = :itemno      ");

        map.put("siteId", siteId);
        map.put("supplier", supplier);
        map.put("itemno", itemno);
        return this.queryForSingle(sql.toString(), map, String.class);
    }

    @Override
    public BigDecimal reOtherCost(String siteId, String itemno, String supplier) {
        StringBuilder sql = new StringBuilder();
        Map<String, Object> map = new HashMap<String, Object>();
        // Returns the item master's re_other_cost for the item and supplier as a BigDecimal.
        sql.append("    SELECT re_other_cost           ");
        sql.append("      FROM pm_itemmast             ");
        sql.append("     WHERE site_id  = :siteId      ");
        sql.append("       AND supplier = :supplier    ");
        sql.append("       AND itemno   = :itemno      ");

        map.put("siteId", siteId);
        map.put("supplier", supplier);
        map.put("itemno", itemno);
        return this.queryForSingle(sql.toString(), map, BigDecimal.class);
    }

    @Override
    public BigDecimal sumOtherCost(String siteId,
            String itemno,
            String supplier) {
        StringBuilder sql = new StringBuilder();
        Map<String, Object> map = new HashMap<String, Object>();
        // Sums only uncalculated rows with period_flag 'Y' and change_subject '1', whatever their
        // approval flag. coalesce turns an empty set into 0 instead of null. Example: uncalculated
        // amounts 100 and -30 give 70.
        sql.append("    SELECT coalesce(sum(change_amount),0) AS sumOtherCost  ");
        sql.append("      FROM pm_other_change_amount                          ");
        sql.append("     WHERE site_id  = :siteId                              ");
        sql.append("       AND supplier = :supplier                            ");
        sql.append("       AND itemno   = :itemno                              ");
        sql.append("       AND period_flag = 'Y'                               ");
        sql.append("       AND change_subject = '1'                            ");
        sql.append("       AND cal_flag = 'N'                                  ");

        map.put("siteId", siteId);
        map.put("supplier", supplier);
        map.put("itemno", itemno);
        return this.queryForSingle(sql.toString(), map, BigDecimal.class);
    }

    @Override
    public boolean checkSameItem(String siteId, String itemno, String supplier) {
        StringBuilder sql = new StringBuilder();
        Map<String, Object> map = new HashMap<String, Object>();
        // True when any uncalculated row exists for the item and supplier, approved or not, for
        // any subject or reason.
        sql.append("  SELECT count(1)                           ");
        sql.append("    FROM pm_other_change_amount             ");
        sql.append("   WHERE site_id = :siteId                  ");
        sql.append("     AND supplier = :supplier               ");
        sql.append("     AND itemno = :itemno                   ");

        sql.append("     AND cal_flag = 'N'                     ");

        map.put("siteId", siteId);
        map.put("supplier", supplier);
        map.put("itemno", itemno);
        return (this.queryForSingle(sql.toString(), map, int.class) > 0);
    }

    @Override
    public boolean checkEffectYmdAndChangeReason(String siteId, String itemno, String supplier,
            String changeReason, String effectYmd, String selectType) {
        StringBuilder sql = new StringBuilder();
        Map<String, Object> map = new HashMap<String, Object>();
        sql.append("  SELECT count(1)                       ");
        sql.append("    FROM pm_other_change_amount         ");
        sql.append("   WHERE site_id = :siteId              ");
        sql.append("     AND itemno  = :itemno              ");
        sql.append("     AND supplier  = :supplier          ");

        // selectType '1' checks item and supplier only. Any other value, null included, also
        // requires an exact match on change reason and effect date.
        if (!StringUtils.equals("1", selectType)) {
            sql.append("     AND change_reason = :changeReason  ");
            sql.append("     AND effect_ymd = :effectYmd        ");

            map.put("changeReason", changeReason);
            // A null effectYmd is bound as the four-letter text "null", not as SQL NULL.
            map.put("effectYmd", (effectYmd == null ? "null" : effectYmd));
        }

        // Only unapproved, uncalculated rows with change_subject '2' count toward the result.
        sql.append("     AND admit_flg = 'N'                ");

        sql.append("     AND cal_flag = 'N'                 ");

        sql.append("     AND change_subject = '2'           ");

        map.put("siteId", siteId);
        map.put("itemno", itemno);
        map.put("supplier", supplier);

        return this.queryForSingle(sql.toString(), map, int.class) > 0;
    }

}
