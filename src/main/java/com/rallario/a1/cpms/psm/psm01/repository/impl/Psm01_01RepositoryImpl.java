/*
 * Runs native SQL for a supplier price-approval flow. It covers listing initial approval rows with
 * optional filters, looking up the current approve number for today, and stamping or clearing
 * initial and collect rows by approve number. It also flips admit_flg on the item, special-price
 * and other-change tables, checks for conflicting approvals and trial rows, deletes per-lot detail
 * rows, and resolves a user's approval role. Every method builds its own SQL text and
 * named-parameter map and keeps no state between calls. approve_no links
 * pm_supplier_approve_initial to pm_supplier_approve_collect, and make_lot_no links initial rows
 * to the detail and target tables.
 */
package com.rallario.a1.cpms.psm.psm01.repository.impl;

import com.a1.solid.jpa.query.JpaNativeQuerySupportRepository;
import com.rallario.a1.cpms.common.utils.DateUtils;
import com.rallario.a1.cpms.psm.psm01.model.Psm01_01ResultDetailModel;
import com.rallario.a1.cpms.psm.psm01.model.Psm01_01ResultModel;
import com.rallario.a1.cpms.psm.psm01.repository.IPsm01_01Repository;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Repository;

/**
 * Stateless Spring repository; the query helpers queryForList, queryForSingle and createSqlQuery
 * come from JpaNativeQuerySupportRepository, so any transaction around the update and delete
 * methods is set by the caller.
 */
@Repository
public class Psm01_01RepositoryImpl extends JpaNativeQuerySupportRepository implements IPsm01_01Repository {

    /**
     * Returns one row per initial approval row at the model's site whose new_item_flag is not '0',
     * ordered by supplier and then price_make_datetime. Each row carries the supplier name,
     * creator and committer display names, that supplier's highest collect approve number and the
     * collect status. Role, approver flag and the model's filters narrow the rows as built below.
     */
    @Override
    public List<Psm01_01ResultDetailModel> getDetailList(Psm01_01ResultModel model, String roleId, String isGmApprover, String userId) {
        final StringBuilder sql = new StringBuilder();
        final Map<String, Object> map = new HashMap<String, Object>();
        // The CTE gives each supplier's highest approve_no in the collect table; it is compared as
        // text, so for equal-length numbers it is also the latest.
        sql.append("   WITH max_approve_no AS (                                                   ");
        sql.append("       SELECT supplier                                                        ");
        sql.append("             ,max(approve_no) AS max_approve_no                               ");
        sql.append("         FROM pm_supplier_approve_collect                                     ");
        sql.append("        GROUP BY supplier                                                     ");
        sql.append("   )                                                                          ");
        sql.append("   SELECT a.supplier                              AS supplier                 ");
        sql.append("         ,org.org_name                            AS supplierName             ");
        sql.append("         ,a.item_points                           AS itemPoints               ");
        sql.append("         ,a.commit_status                         AS approveStatus            ");
        sql.append("         ,a.price_make_datetime                   AS priceMakeDatetime        ");
        sql.append("         ,a.approve_no                            AS approveNo                ");
        sql.append("         ,a.commit_datetime                       AS commitDatetime           ");
        // coalesce falls back to the raw user code when no sys_user row exists at the same site,
        // so the name columns are only null when the code itself is null.
        sql.append("         ,coalesce(usrCreate.nick_name,a.create_author) AS createName         ");
        sql.append("         ,coalesce(usr.nick_name,a.commit_author) AS commitName               ");
        sql.append("         ,a.make_lot_no                           AS makeLotNo                ");
        sql.append("         ,a.supplier_approve_dbid                 AS supplierApproveDbid      ");
        sql.append("         ,b.max_approve_no                        AS maxApproveNo             ");
        sql.append("         ,c.approve_status                        AS nowApproveStatus         ");
        sql.append("         ,a.file_path                             AS filePath                 ");
        sql.append("         ,a.trial_flag                            AS trialFlag                ");
        sql.append("         ,a.approve_flag                          AS approveFlag              ");
        // roleId and userId are used in the select list as well as in the optional filters, so
        // both are bound below whatever branches run; a missing binding would make the query fail.
        sql.append("         ,:roleId                                 AS roleId                   ");
        // isCreate and isCommit are SQL boolean comparisons; they come back null rather than false
        // when the author column is null.
        sql.append("         ,a.create_author = :userId               AS isCreate                 ");
        sql.append("         ,a.commit_author = :userId               AS isCommit                 ");
        sql.append("     FROM pm_supplier_approve_initial a                                       ");
        sql.append("LEFT JOIN la_orgmast_view org                                                 ");
        sql.append("       ON (a.site_id = org.sys_owner_cd                                       ");
        sql.append("           AND a.supplier = org.org_code                                      ");
        sql.append("           AND org.org_category_code in ('06','56')                           ");
        sql.append("           AND org.org_type = '000')                                          ");
        sql.append("LEFT JOIN sys_user usr                                                        ");
        sql.append("       ON (usr.user_code = a.commit_author                                    ");
        sql.append("           AND usr.site_id = a.site_id)                                       ");
        sql.append("LEFT JOIN sys_user usrCreate                                                  ");
        sql.append("       ON (usrCreate.user_code = a.create_author                              ");
        sql.append("           AND usrCreate.site_id = a.site_id)                                 ");
        sql.append("LEFT JOIN max_approve_no b                                                    ");
        sql.append("       ON (a.supplier = b.supplier)                                           ");
        // The collect row is joined only for committed rows (commit_status '1'), so
        // nowApproveStatus stays null for uncommitted rows even when an approve_no is present.
        sql.append("LEFT JOIN pm_supplier_approve_collect c                                       ");
        sql.append("       ON (a.commit_status = '1'                                              ");
        sql.append("           AND a.approve_no = c.approve_no)                                   ");
        sql.append("    WHERE a.site_id = :siteId                                                 ");
        sql.append("      AND a.new_item_flag <> '0'                                              ");
        // An approver flag of exactly "1" limits the list to rows the current user created; any
        // other value, including null, adds no creator filter.
        if (StringUtils.equals("1", isGmApprover)) {
            sql.append(" AND a.create_author = :userId                                            ");
        }
        map.put("userId", userId);
        // Role "1" sees rows of every approve_flag; any other role, including null, sees only rows
        // whose approve_flag equals it. getRoleId returns "1" when the user has no mapped role.
        if (!StringUtils.equals(roleId, "1")) {
            sql.append("  AND a.approve_flag = :roleId                                            ");
        }
        map.put("roleId", roleId);
        // The date bounds are compared as YYYYMMDD text, so the model values must use the same
        // eight-digit form; with that form text order matches date order and both bounds are
        // inclusive. For example, from "20230105" keeps a row formatted as "20230105".
        if (StringUtils.isNotBlank(model.getPriceMakeDatetimeFrom())) {
            sql.append("  AND to_char(a.price_make_datetime,'YYYYMMDD') >= :priceMakeDatetimeFrom ");
            map.put("priceMakeDatetimeFrom", model.getPriceMakeDatetimeFrom());
        }
        if (StringUtils.isNotBlank(model.getPriceMakeDatetimeTo())) {
            sql.append("  AND to_char(a.price_make_datetime,'YYYYMMDD') <= :priceMakeDatetimeTo   ");
            map.put("priceMakeDatetimeTo", model.getPriceMakeDatetimeTo());
        }
        if (StringUtils.isNotBlank(model.getApproveStatus())) {
            // The upper-case alias A still refers to a, because unquoted SQL identifiers are not
            // case-sensitive.
            sql.append("  AND A.commit_status = :approveStatus                                    ");
            map.put("approveStatus", model.getApproveStatus());
        }
        if (StringUtils.isNotBlank(model.getSupplier())) {
            // One wrapped value is matched against both the supplier code and the organisation
            // name; for input "AB" the bound value is "%AB%", so any code or name containing AB
            // matches.
            sql.append("  AND (A.supplier LIKE :supplier OR org.org_name LIKE :supplier)          ");
            map.put("supplier", "%" + model.getSupplier() + "%");
        }
        if (StringUtils.isNotBlank(model.getTrialFlag())) {
            sql.append("  AND a.trial_flag = :trialFlag                                           ");
            map.put("trialFlag", model.getTrialFlag());
        }
        sql.append(" ORDER BY a.supplier, a.price_make_datetime                                   ");

        // siteId is bound last but is always required, because the base WHERE clause always uses
        // it.
        map.put("siteId", model.getSiteId());
        return queryForList(sql.toString(), map, Psm01_01ResultDetailModel.class);
    }

    /**
     * Returns today's highest approve number in the collect table, or a seed of "S" plus today's
     * yyyyMMdd plus "000" when none exists. It does not increment or reserve the number.
     */
    @Override
    public String getMaxApproveNo() {
        final StringBuilder sql = new StringBuilder();
        final Map<String, Object> map = new HashMap<String, Object>();
        sql.append(" SELECT max(approve_no)                                     ");
        sql.append("   FROM pm_supplier_approve_collect                         ");
        // 'S' plus the eight-character YYYYMMDD date is nine characters, so left(...,9) selects
        // numbers issued on the database's current date.
        sql.append("  WHERE left(approve_no,9) = 'S'||to_char(now(),'YYYYMMDD') ");
        // max() yields one row holding null when nothing matches, which the blank check below
        // turns into the seed value.
        String nowApproveNo = queryForSingle(sql.toString(), map, String.class);
        String maxApproveNo = "";
        if (StringUtils.isNotBlank(nowApproveNo)) {
            maxApproveNo = nowApproveNo;
        } else {
            // The seed uses the application clock while the query uses the database clock; both
            // are expected to give the same day.
            maxApproveNo = "S" + DateUtils.getNowDate("yyyyMMdd") + "000";
        }
        return maxApproveNo;
    }

    /**
     * Updates every initial row that carries approveNo. "agree" marks them committed by userId
     * now. Any other action, including null, clears the commit fields and resets approve_no to '',
     * which makes the rows eligible again for updateInitialBySupplier. Both branches stamp the
     * audit columns and increment update_counter.
     */
    @Override
    public void updateInitialByApproveNo(String approveNo, String userId, String actionName) {
        final StringBuilder sql = new StringBuilder();
        final Map<String, Object> map = new HashMap<String, Object>();
        sql.append("   UPDATE pm_supplier_approve_initial           ");
        sql.append("      SET update_datetime  = now()              ");
        if (StringUtils.equals(actionName, "agree")) {
            sql.append("     ,commit_datetime  = now()              ");
            sql.append("     ,commit_status    = '1'                ");
            sql.append("     ,commit_author    = :userId            ");
        } else {
            sql.append("     ,commit_datetime  = null               ");
            sql.append("     ,commit_author    = ''                 ");
            sql.append("     ,commit_status    = '0'                ");
            sql.append("     ,approve_no       = ''                 ");
        }
        sql.append("         ,update_author    = :userId            ");
        sql.append("         ,update_pgmid     = 'psm01_01'         ");
        sql.append("         ,update_counter   = update_counter + 1 ");
        // This filter is evaluated against the row's values before the SET, so rows are found by
        // their current approve_no even when the SET blanks it.
        sql.append("    WHERE approve_no = :approveNo               ");
        map.put("userId", userId);
        map.put("approveNo", approveNo);
        createSqlQuery(sql.toString(), map).executeUpdate();
    }

    /**
     * Sets the collect row(s) for approveNo to status '05' on "agree", recording the committer and
     * time. Any other action sets status '00', which approveCheck excludes when it looks for
     * active approvals. Audit columns and update_counter change in both branches.
     */
    @Override
    public void updateCollectByApproveNo(String approveNo, String userId, String actionName) {
        final StringBuilder sql = new StringBuilder();
        final Map<String, Object> map = new HashMap<String, Object>();
        sql.append("   UPDATE pm_supplier_approve_collect         ");
        sql.append("      SET update_datetime  = now()            ");
        if (StringUtils.equals(actionName, "agree")) {
            sql.append("     ,commit_datetime  = now()            ");
            sql.append("     ,approve_status   = '05'             ");
            sql.append("     ,commit_author = :userId             ");
        } else {
            sql.append("     ,approve_status   = '00'             ");
        }
        sql.append("         ,update_author  = :userId            ");
        sql.append("         ,update_pgmid   = 'psm01_01'         ");
        sql.append("         ,update_counter = update_counter + 1 ");
        sql.append("    WHERE approve_no = :approveNo             ");
        map.put("userId", userId);
        map.put("approveNo", approveNo);
        createSqlQuery(sql.toString(), map).executeUpdate();
    }

    /**
     * Sets admit_flg on the rows for one lot. The target table depends on the lot number's first
     * character: 'N' selects pm_itemmast, 'S' selects pm_special_itemno_price and 'O' selects
     * pm_other_change_amount. makeLotNo must be non-null and non-empty, because its first
     * character is read, so null or "" throws before any SQL runs.
     */
    @Override
    public void updateAdmitFlg(String makeLotNo, String userId, String admitFlg) {
        final StringBuilder sql = new StringBuilder();
        final Map<String, Object> map = new HashMap<String, Object>();
        if (StringUtils.equals(makeLotNo.substring(0, 1), "N")) {
            sql.append("   UPDATE pm_itemmast                          ");
        } else if (StringUtils.equals(makeLotNo.substring(0, 1), "S")) {
            sql.append("   UPDATE pm_special_itemno_price              ");
        } else if (StringUtils.equals(makeLotNo.substring(0, 1), "O")) {
            sql.append("   UPDATE pm_other_change_amount               ");
        }
        // The SET and WHERE parts are shared by all three target tables, so each table needs
        // admit_flg, make_lot_no and the four audit columns.
        sql.append("      SET admit_flg = :admitFlg                    ");
        sql.append("         ,update_datetime  = now()                 ");
        sql.append("         ,update_author    = :userId               ");
        sql.append("         ,update_pgmid     = 'psm01_01'            ");
        sql.append("         ,update_counter   = update_counter + 1    ");
        sql.append("    WHERE make_lot_no = :makeLotNo                 ");
        map.put("userId", userId);
        map.put("makeLotNo", makeLotNo);
        map.put("admitFlg", admitFlg);
        createSqlQuery(sql.toString(), map).executeUpdate();
    }

    /**
     * Counts the distinct item numbers in the price-approval detail rows for the supplier at the
     * site whose lot appears in that supplier's initial rows under approveNo. Zero means no such
     * detail lines.
     */
    @Override
    public int getItemPoints(String siteId, String supplier, String approveNo) {
        final StringBuilder sql = new StringBuilder();
        final Map<String, Object> map = new HashMap<String, Object>();
        sql.append(" SELECT count(distinct itemno)                                ");
        sql.append("   FROM pm_item_price_approve_detail                          ");
        sql.append("  WHERE site_id = :siteId                                     ");
        sql.append("    AND make_lot_no IN (SELECT make_lot_no                    ");
        sql.append("                          FROM pm_supplier_approve_initial    ");
        sql.append("                         WHERE supplier = :supplier           ");
        // trim lets stored values with padding spaces still match the approveNo passed in.
        sql.append("                           AND trim(approve_no) = :approveNo) ");
        sql.append("    AND supplier = :supplier                                  ");
        map.put("siteId", siteId);
        map.put("supplier", supplier);
        map.put("approveNo", approveNo);
        // count always returns exactly one row, so the single-value read to int does not meet an
        // empty result.
        final int itemPoints = queryForSingle(sql.toString(), map, int.class);
        return itemPoints;
    }

    /**
     * Commits all pending initial rows of a supplier for one approval flag under a new approve
     * number, setting status '1', committer, time and approve_no together.
     */
    @Override
    public void updateInitialBySupplier(String supplier, String userId, String approveNo, String approveFlag) {
        final StringBuilder sql = new StringBuilder();
        final Map<String, Object> map = new HashMap<String, Object>();
        sql.append(" UPDATE pm_supplier_approve_initial          ");
        sql.append("    SET update_datetime = now()              ");
        sql.append("       ,commit_datetime = now()              ");
        sql.append("       ,commit_status   = '1'                ");
        sql.append("       ,commit_author   = :userId            ");
        sql.append("       ,approve_no      = :approveNo         ");
        sql.append("       ,update_author   = :userId            ");
        sql.append("       ,update_pgmid    = 'psm01_01'         ");
        sql.append("       ,update_counter  = update_counter + 1 ");
        sql.append("  WHERE supplier = :supplier                 ");
        // Only rows whose approve_no is blank or all spaces are picked; trim of null is null, so
        // rows with a null approve_no are not updated.
        sql.append("    AND trim(approve_no) = ''                ");
        sql.append("    AND approve_flag    = :approveFlag       ");
        map.put("userId", userId);
        map.put("supplier", supplier);
        map.put("approveNo", approveNo);
        map.put("approveFlag", approveFlag);
        createSqlQuery(sql.toString(), map).executeUpdate();
    }

    /**
     * Returns, per supplier, how many uncommitted (commit_status '0') new-item initial rows the
     * user created at the site; the count is mapped into supplierNumber.
     */
    @Override
    public List<Psm01_01ResultDetailModel> getSupplierNumber(String siteId, String userId) {
        final StringBuilder sql = new StringBuilder();
        final Map<String, Object> map = new HashMap<String, Object>();
        sql.append("   SELECT a.supplier        AS supplier         ");
        sql.append("         ,count(a.supplier) AS supplierNumber   ");
        sql.append("     FROM pm_supplier_approve_initial a         ");
        sql.append("    WHERE a.site_id = :siteId                   ");
        sql.append("      AND commit_status = '0'                   ");
        sql.append("      AND a.new_item_flag <> '0'                ");
        sql.append("      AND create_author = :userId               ");
        sql.append(" GROUP BY a.supplier                            ");
        map.put("siteId", siteId);
        map.put("userId", userId);
        return this.queryForList(sql.toString(), map, Psm01_01ResultDetailModel.class);
    }

    /**
     * Sets admit_flg from 'Y' to 'N' on every pm_itemmast row at the site whose lot is tied to
     * approveNo in pm_supplier_approve_initial; rows already not 'Y' are left alone.
     */
    @Override
    public void updatePmItemmastByApproveNo(String approveNo, String userId, String siteId) {
        final StringBuilder sql = new StringBuilder();
        final Map<String, Object> map = new HashMap<String, Object>();
        sql.append(" UPDATE pm_itemmast as a                         ");
        sql.append("    SET admit_flg       = 'N'                    ");
        sql.append("       ,update_counter  = a.update_counter +1    ");
        sql.append("       ,update_author   = :userId                ");
        sql.append("       ,update_datetime = now()                  ");
        sql.append("       ,update_pgmid    = 'psp01_01'             ");
        // UPDATE ... FROM joins the initial table in, so the lot filter uses the approve number
        // without a subquery; the site must match on both sides.
        sql.append("   FROM pm_supplier_approve_initial b            ");
        sql.append("  WHERE a.site_id     = :siteId                  ");
        sql.append("    AND a.admit_flg   = 'Y'                      ");
        sql.append("    AND a.site_id     = b.site_id                ");
        sql.append("    AND a.make_lot_no = b.make_lot_no            ");
        sql.append("    AND b.approve_no  = :approveNo               ");
        map.put("userId", userId);
        map.put("approveNo", approveNo);
        map.put("siteId", siteId);
        this.createSqlQuery(sql.toString(), map).executeUpdate();
    }

    /**
     * Same rule as updatePmItemmastByApproveNo, applied to pm_special_itemno_price: only rows
     * still 'Y' whose lot is linked to approveNo at the site become 'N'.
     */
    @Override
    public void updatePmSpecialItemnoPriceByApproveNo(String approveNo, String userId, String siteId) {
        final StringBuilder sql = new StringBuilder();
        final Map<String, Object> map = new HashMap<String, Object>();
        sql.append(" UPDATE pm_special_itemno_price as a             ");
        sql.append("    SET admit_flg       = 'N'                    ");
        sql.append("       ,update_counter  = a.update_counter +1    ");
        sql.append("       ,update_author   = :userId                ");
        sql.append("       ,update_datetime = now()                  ");
        sql.append("       ,update_pgmid    = 'psp01_01'             ");
        sql.append("   FROM pm_supplier_approve_initial b            ");
        sql.append("  WHERE a.site_id     = :siteId                  ");
        sql.append("    AND a.admit_flg   = 'Y'                      ");
        sql.append("    AND a.site_id     = b.site_id                ");
        sql.append("    AND a.make_lot_no = b.make_lot_no            ");
        sql.append("    AND b.approve_no  = :approveNo               ");
        map.put("userId", userId);
        map.put("approveNo", approveNo);
        map.put("siteId", siteId);
        this.createSqlQuery(sql.toString(), map).executeUpdate();
    }

    /**
     * Same rule again for pm_other_change_amount; together the three methods cover all the tables
     * that updateAdmitFlg chooses between by lot prefix.
     */
    @Override
    public void updatePmOtherChangeAmountByApproveNo(String approveNo, String userId, String siteId) {
        final StringBuilder sql = new StringBuilder();
        final Map<String, Object> map = new HashMap<String, Object>();
        sql.append(" UPDATE pm_other_change_amount as a             ");
        sql.append("    SET admit_flg       = 'N'                    ");
        sql.append("       ,update_counter  = a.update_counter +1    ");
        sql.append("       ,update_author   = :userId                ");
        sql.append("       ,update_datetime = now()                  ");
        sql.append("       ,update_pgmid    = 'psp01_01'             ");
        sql.append("   FROM pm_supplier_approve_initial b            ");
        sql.append("  WHERE a.site_id     = :siteId                  ");
        sql.append("    AND a.admit_flg   = 'Y'                      ");
        sql.append("    AND a.site_id     = b.site_id                ");
        sql.append("    AND a.make_lot_no = b.make_lot_no            ");
        sql.append("    AND b.approve_no  = :approveNo               ");
        map.put("userId", userId);
        map.put("approveNo", approveNo);
        map.put("siteId", siteId);
        this.createSqlQuery(sql.toString(), map).executeUpdate();
    }

    /**
     * Returns true when the supplier already has an active collect approval whose lots include any
     * item number that also appears in the given lot's detail lines. In other words, the lot
     * shares an item with an approval still in progress.
     */
    @Override
    public boolean approveCheck(String siteId, String supplier, String makeLotNo) {
        final StringBuilder sql = new StringBuilder();
        final Map<String, Object> map = new HashMap<String, Object>();
        sql.append(" SELECT COUNT(1)                                      ");
        sql.append("   FROM pm_supplier_approve_collect a                 ");
        sql.append("       ,pm_supplier_approve_initial b                 ");
        sql.append("       ,pm_item_price_approve_detail c                ");
        sql.append("  WHERE a.site_id = :siteId                           ");
        sql.append("    AND a.supplier = :supplier                        ");
        // Collect rows in status '99', 'N' or '00' do not count. A rejection from
        // updateCollectByApproveNo sets '00', so it releases the items.
        sql.append("    AND a.approve_status NOT IN  ('99','N','00')      ");
        sql.append("    AND a.approve_no = b.approve_no                   ");
        sql.append("    AND a.supplier = b.supplier                       ");
        sql.append("    AND a.supplier = c.supplier                       ");
        sql.append("    AND b.make_lot_no = c.make_lot_no                 ");
        // The EXISTS ties each approved detail line c to the given lot by item number. For
        // example, if the lot has item X and an active approval's lot also has X, the count is at
        // least 1.
        sql.append("    AND EXISTS(SELECT 1                               ");
        sql.append("                 FROM pm_item_price_approve_detail d  ");
        sql.append("                WHERE d.site_id = c.site_id           ");
        sql.append("                  AND d.supplier = c.supplier         ");
        sql.append("                  AND d.itemno = c.itemno             ");
        sql.append("                  AND d.make_lot_no = :makeLotNo)     ");
        map.put("siteId", siteId);
        map.put("supplier", supplier);
        map.put("makeLotNo", makeLotNo);
        // count returns one row, so approveNum is 0 when nothing matches and the method returns
        // false.
        final int approveNum = queryForSingle(sql.toString(), map, int.class);
        return approveNum > 0;
    }

    /**
     * Returns true when any initial row of the supplier at the site has trial_flag 'Y', whatever
     * its commit state.
     */
    @Override
    public boolean trialCheck(String siteId, String supplier) {
        final StringBuilder sql = new StringBuilder();
        final Map<String, Object> map = new HashMap<String, Object>();
        sql.append(" SELECT COUNT(1)                                      ");
        sql.append("   FROM pm_supplier_approve_initial                   ");
        sql.append("  WHERE site_id = :siteId                             ");
        sql.append("    AND supplier = :supplier                          ");
        sql.append("    and trial_flag = 'Y'                              ");
        map.put("siteId", siteId);
        map.put("supplier", supplier);
        final int approveNum = queryForSingle(sql.toString(), map, int.class);
        return approveNum > 0;
    }

    /**
     * Removes every item-price detail line for one lot at the site. Nothing else is deleted here;
     * the material and calculation rows need their own calls below.
     */
    @Override
    public void deleteItemPriceApproveByMakeLotNo(String siteId, String makeLotNo) {
        final StringBuilder sql = new StringBuilder();
        final Map<String, Object> map = new HashMap<String, Object>();
        sql.append(" DELETE              ");
        sql.append("   FROM pm_item_price_approve_detail             ");
        sql.append("  WHERE site_id     = :siteId                    ");
        sql.append("    AND make_lot_no = :makeLotNo                 ");
        map.put("siteId", siteId);
        map.put("makeLotNo", makeLotNo);
        this.createSqlQuery(sql.toString(), map).executeUpdate();
    }

    /**
     * Removes every material-price detail line for one lot at the site; zero matching rows is not
     * an error.
     */
    @Override
    public void deleteMaterialPriceApproveByMakeLotNo(String siteId, String makeLotNo) {
        final StringBuilder sql = new StringBuilder();
        final Map<String, Object> map = new HashMap<String, Object>();
        sql.append(" DELETE              ");
        sql.append("   FROM pm_material_price_approve_detail         ");
        sql.append("  WHERE site_id     = :siteId                    ");
        sql.append("    AND make_lot_no = :makeLotNo                 ");
        map.put("siteId", siteId);
        map.put("makeLotNo", makeLotNo);
        this.createSqlQuery(sql.toString(), map).executeUpdate();
    }

    /**
     * Removes the supplier calculation period rows for one lot at the site; like the other
     * deletes, the row count is not checked.
     */
    @Override
    public void deleteSupplierCalculateByMakeLotNo(String siteId, String makeLotNo) {
        final StringBuilder sql = new StringBuilder();
        final Map<String, Object> map = new HashMap<String, Object>();
        sql.append(" DELETE              ");
        sql.append("   FROM pm_supplier_calculate_period             ");
        sql.append("  WHERE site_id     = :siteId                    ");
        sql.append("    AND make_lot_no = :makeLotNo                 ");
        map.put("siteId", siteId);
        map.put("makeLotNo", makeLotNo);
        this.createSqlQuery(sql.toString(), map).executeUpdate();
    }

    /**
     * Returns the approval flag (key1) mapped in mst_code under ROLE_APPROVE_FLAG for any role
     * code in the user's role_list JSON array. When no role maps, it returns '1', which
     * getDetailList treats as seeing every approve_flag.
     */
    @Override
    public String getRoleId(String userId) {
        final StringBuilder sql = new StringBuilder();
        final Map<String, Object> map = new HashMap<String, Object>();
        sql.append("WITH get_role_code AS (                                ");
        // The colons are escaped so that named-parameter parsing does not treat them as parameters
        // and the database receives ::json casts. Each array element yields one roleCode row.
        sql.append("    SELECT cast((json_array_elements(b.role_list\\:\\:json)\\:\\:json ->>'roleCode') AS VARCHAR) as roleCode  ");
        sql.append("      FROM sys_user  a                                 ");
        sql.append("          ,sys_user_authority  b                       ");
        sql.append("     WHERE a.site_id = b.site_id                       ");
        sql.append("       AND a.user_id = b.user_id                       ");
        sql.append("       AND a.user_code  = :userId                      ");
        sql.append(")                                                      ");
        sql.append("    SELECT b.key1                                      ");
        sql.append("      FROM get_role_code a                             ");
        sql.append("          ,mst_code b                                  ");
        sql.append("     WHERE b.code_id  = 'ROLE_APPROVE_FLAG'            ");
        sql.append("       AND b.code_data1 = a.roleCode                   ");
        // The second branch produces '1' only when the mapped query has no rows, so the union has
        // either mapped rows or the single fallback row.
        sql.append(" UNION ALL                                             ");
        sql.append("    SELECT '1' AS key1                                 ");
        sql.append("     WHERE NOT EXISTS (                                ");
        sql.append("           SELECT b.key1                               ");
        sql.append("             FROM get_role_code a                      ");
        sql.append("                 ,mst_code b                           ");
        sql.append("            WHERE b.code_id  = 'ROLE_APPROVE_FLAG'     ");
        sql.append("              AND b.code_data1 = a.roleCode            ");
        sql.append("    )                                                  ");
        // LIMIT applies to the whole union, so one value comes back; with several mapped roles and
        // no ORDER BY, it is the first row the database yields.
        sql.append("    LIMIT 1                                            ");
        map.put("userId", userId);
        final String roleId = queryForSingle(sql.toString(), map, String.class);
        return roleId;
    }
}
