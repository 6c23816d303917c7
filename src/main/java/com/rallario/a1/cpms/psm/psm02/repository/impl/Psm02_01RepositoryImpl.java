/*
 * Runs native SQL for the supplier approval screens. getDetailList builds a filtered listing of
 * approval collect records, and getMaxApproveNo returns today's highest approval number or a
 * starting seed. The update methods withdraw an approval: they reset the collect row's status,
 * clear admit_flg on linked item rows and detach the initial rows from the approval number.
 * updatePmItemmastByApproveNo, updatePmSpecialItemnoPriceByApproveNo and
 * updatePmOtherChangeAmountByApproveNo find their rows by joining on
 * pm_supplier_approve_initial.approve_no, which updateInitialByApproveNo blanks. They therefore
 * have to run before it, or they match nothing. getRoleId maps a user's role codes to approval
 * keys.
 */
package com.rallario.a1.cpms.psm.psm02.repository.impl;

import com.a1.solid.jpa.query.JpaNativeQuerySupportRepository;
import com.rallario.a1.cpms.common.utils.DateUtils;
import com.rallario.a1.cpms.psm.psm02.model.Psm02_01ResultDetailModel;
import com.rallario.a1.cpms.psm.psm02.model.Psm02_01ResultModel;
import com.rallario.a1.cpms.psm.psm02.repository.IPsm02_01Repository;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Repository;

/**
 * Registered as a Spring bean. The queryForList, queryForSingle and createSqlQuery helpers come
 * from JpaNativeQuerySupportRepository and bind each :name in the SQL from the map.
 */
@Repository
public class Psm02_01RepositoryImpl extends JpaNativeQuerySupportRepository implements IPsm02_01Repository {

    /**
     * getDetailList(获取详情信息)
     * 
     * @param paramModel
     * @param roleId
     * @return 详情信息内容
     */
    @Override
    public List<Psm02_01ResultDetailModel> getDetailList(Psm02_01ResultModel paramModel, List<String> roleId) {
        StringBuilder sql = new StringBuilder();
        // Filter parameters go into the map only when their clause is appended, so every
        // placeholder in the finished SQL has a matching entry.
        Map<String, Object> map = new HashMap<>();
        // Both CTEs group the initial rows by approval number. The WHERE runs before grouping, so
        // a group exists only when a matching lot exists, and its flag is then always 'Y'.
        // Approvals without such lots get null through the left joins below.
        sql.append("      WITH get_system_flag AS (                                        ");
        sql.append("    SELECT approve_no                                                  ");
        sql.append("          ,CASE WHEN count(1) > 0 THEN 'Y' ELSE 'N' END AS system_flag ");
        sql.append("      FROM pm_supplier_approve_initial                                 ");
        sql.append("     WHERE left(make_lot_no,1) <> 'S'                                  ");
        sql.append("  GROUP BY approve_no                                                  ");
        sql.append(")                                                                      ");
        sql.append("          ,get_special_flag AS (                                       ");
        sql.append("    SELECT approve_no                                                  ");
        sql.append("          ,CASE WHEN count(1) > 0 THEN 'Y' ELSE 'N' END AS special_flag");
        sql.append("      FROM pm_supplier_approve_initial                                 ");
        sql.append("     WHERE left(make_lot_no,1) = 'S'                                   ");
        sql.append("  GROUP BY approve_no                                                  ");
        sql.append(")                                                                      ");

        sql.append("    SELECT a.supplier                               AS supplier        ");
        sql.append("          ,org.org_name                             AS supplierName    ");
        sql.append("          ,a.item_points                            AS itemPoints      ");
        sql.append("          ,a.approve_no                             AS approveNo       ");
        sql.append("          ,a.commit_datetime                        AS commitDatetime  ");
        sql.append("          ,a.commit_author                          AS commitAuthor    ");
        // When no sys_user row matches the author code and site, the raw author code is shown as
        // the name.
        sql.append("          ,coalesce(usr.nick_name,a.commit_author)  AS commitName      ");
        sql.append("          ,a.approve_status                         AS approveStatus   ");
        sql.append("          ,a.approve_dbid                           AS approveDbid     ");
        sql.append("          ,a.file_path                              AS filePath        ");
        sql.append("          ,a.approve_flag                           AS approveFlag     ");
        sql.append("     ,CASE                                                             ");
        // Example: an approval holding one lot starting with 'N' and one starting with 'S' has
        // both flags 'Y', giving '2'. Only non-'S' lots give '1', and only 'S' lots give '0'. With
        // neither flag no WHEN matches, so accomplishType is null; COALESCE turns the missing
        // flags into '' so the comparisons stay false rather than null.
        sql.append("      WHEN COALESCE(b.system_flag  ,'')  = 'Y'   AND COALESCE(c.special_flag, '')  = 'Y' THEN '2'"); // 系统与特别
        sql.append("      WHEN COALESCE(b.system_flag  ,'')  = 'Y'  THEN '1'               ");// 系统
        sql.append("      WHEN COALESCE(c.special_flag ,'')  = 'Y'  THEN '0'               ");// 特别
        sql.append("       END AS accomplishType                                           ");
        sql.append("      FROM pm_supplier_approve_collect  a                              ");
        // Only organisations in categories '06' or '56' with type '000' are joined. Without a
        // match supplierName is null, and the record is still listed because this is a left join.
        sql.append(" LEFT JOIN la_orgmast_view org                                         ");
        sql.append("        ON (a.site_id = org.sys_owner_cd                               ");
        sql.append("       AND a.supplier = org.org_code                                   ");
        sql.append("       AND org.org_category_code in ('06','56')                        ");
        sql.append("       AND org.org_type = '000')                                       ");
        sql.append(" LEFT JOIN sys_user usr                                                ");
        sql.append("        ON (usr.user_code = a.commit_author                            ");
        sql.append("       AND usr.site_id = a.site_id)                                    ");
        sql.append(" LEFT JOIN get_system_flag b                                           ");
        sql.append("        ON a.approve_no = b.approve_no                                 ");
        sql.append(" LEFT JOIN get_special_flag c                                          ");
        sql.append("        ON a.approve_no = c.approve_no                                 ");
        // Status '00' is what updateCollectByApproveNo writes for any action other than "agree",
        // so withdrawn approvals drop out of this listing.
        sql.append("     WHERE a.site_id = :siteId                                         ");
        sql.append("       AND a.new_item_flag = '1'                                       ");
        sql.append("       AND a.approve_status <> '00'                                    ");
        // commit_datetime is formatted as an eight-digit yyyymmdd string and compared as text.
        // Bounds must use the same eight-digit form for the ordering to be chronological, and both
        // bounds include their whole day.
        if (StringUtils.isNotBlank(paramModel.getCommitDatetimeFrom())) {
            sql.append("  AND to_char(a.commit_datetime,'YYYYMMDD') >= :commitDatetimeFrom ");
            map.put("commitDatetimeFrom", paramModel.getCommitDatetimeFrom());
        }
        if (StringUtils.isNotBlank(paramModel.getCommitDatetimeTo())) {
            sql.append("  AND to_char(a.commit_datetime,'YYYYMMDD') <= :commitDatetimeTo   ");
            map.put("commitDatetimeTo", paramModel.getCommitDatetimeTo());
        }
        if (StringUtils.isNotBlank(paramModel.getSupplier())) {
            // The supplier parameter is used twice, so one value matches either the supplier code
            // or the organisation name as a substring. Any '%' or '_' typed by the user also act
            // as wildcards.
            sql.append("  AND (A.supplier LIKE :supplier OR org.org_name LIKE :supplier)   ");
            map.put("supplier", "%" + paramModel.getSupplier() + "%");
        }
        if (StringUtils.isNotBlank(paramModel.getApproveNo())) {
            sql.append("  AND A.approve_no LIKE :approveNo                                 ");
            map.put("approveNo", "%" + paramModel.getApproveNo() + "%");
        }
        sql.append(" ORDER BY a.commit_datetime,a.supplier,a.approve_no                    ");
        // siteId is always bound because the site condition is unconditional; a null site id
        // matches no rows.
        map.put("siteId", paramModel.getSiteId());

        // Column aliases such as supplierName and accomplishType are what map each result column
        // onto the fields of Psm02_01ResultDetailModel.
        return this.queryForList(sql.toString(), map, Psm02_01ResultDetailModel.class);
    }

    /**
     * getMaxApproveNo:(获取申请编号).
     * 
     * @return
     */
    @Override
    public String getMaxApproveNo() {
        StringBuilder sql = new StringBuilder();
        Map<String, Object> map = new HashMap<>();
        // Approval numbers start with 'S' followed by the database's current date as yyyymmdd,
        // nine characters in all. max() compares them as text, so a fixed-width suffix is needed
        // for the highest sequence to sort last.
        sql.append(" SELECT max(approve_no)                                     ");
        sql.append("   FROM pm_supplier_approve_collect                         ");
        sql.append("  WHERE left(approve_no,9) = 'S'||to_char(now(),'YYYYMMDD') ");
        // max() yields a single row even when nothing matches, with a null value; isNotBlank
        // treats that null and an empty string alike and falls through to the seed.
        String nowApproveNo = queryForSingle(sql.toString(), map, String.class);
        String maxApproveNo = "";
        if (StringUtils.isNotBlank(nowApproveNo)) {
            maxApproveNo = nowApproveNo;
        } else {
            // With no approval yet today the seed is "S", then today's yyyyMMdd from the
            // application clock, then "000".
            maxApproveNo = "S" + DateUtils.getNowDate("yyyyMMdd") + "000";
        }
        return maxApproveNo;
    }

    /**
     * 通过申请编号，变更pm_supplier_approve_initial中的信息
     * 
     * @param approveNo
     * @param userId
     */
    @Override
    public void updateInitialByApproveNo(String approveNo, String userId) {
        StringBuilder sql = new StringBuilder();
        Map<String, Object> map = new HashMap<>();
        // Detaches every initial row from the approval: approve_no becomes an empty string, commit
        // fields are cleared and commit_status returns to '0'. After this, nothing can find these
        // rows by the old approval number.
        sql.append(" UPDATE pm_supplier_approve_initial           ");
        sql.append("    SET update_datetime  = now()              ");
        sql.append("       ,commit_datetime  = null               ");
        sql.append("       ,commit_author    = ''                 ");
        sql.append("       ,commit_status    = '0'                ");
        sql.append("       ,approve_no       = ''                 ");
        sql.append("       ,update_author    = :userId            ");
        sql.append("       ,update_pgmid     = 'Psm02_01'         ");
        sql.append("       ,update_counter   = update_counter + 1 ");
        sql.append("  WHERE approve_no = :approveNo               ");
        map.put("userId", userId);
        map.put("approveNo", approveNo);
        this.createSqlQuery(sql.toString(), map).executeUpdate();
    }

    /**
     * 通过申请编号，变更pm_supplier_approve_collect中的信息
     * 
     * @param approveNo
     * @param userId
     * @param actionName
     */
    @Override
    public void updateCollectByApproveNo(String approveNo, String userId, String actionName) {
        StringBuilder sql = new StringBuilder();
        Map<String, Object> map = new HashMap<>();
        sql.append("   UPDATE pm_supplier_approve_collect           ");
        sql.append("      SET update_datetime  = now()              ");
        // The match on "agree" is exact and case-sensitive. Any other action, including null,
        // takes the reset branch and sets status '00'.
        if (StringUtils.equals(actionName, "agree")) {
            sql.append("     ,commit_datetime  = now()              ");
            sql.append("     ,approve_status   = '05'               ");
            sql.append("     ,commit_author    = :userId            ");
        } else {
            sql.append("     ,commit_datetime  = null               ");
            sql.append("     ,commit_author    = ''                 ");
            sql.append("     ,approve_status   = '00'               ");
        }
        // userId fills update_author in both branches, and on "agree" it also fills commit_author,
        // since one named parameter may appear several times.
        sql.append("         ,update_author    = :userId            ");
        sql.append("         ,update_pgmid     = 'psm01_01'         ");
        sql.append("         ,update_counter   = update_counter + 1 ");
        sql.append("    WHERE approve_no = :approveNo               ");
        map.put("userId", userId);
        map.put("approveNo", approveNo);
        this.createSqlQuery(sql.toString(), map).executeUpdate();
    }

    /**
     * 通过制作批号，变更admit_flg
     * 
     * @param makeLotNo
     * @param userId
     * @param admitFlg
     */
    @Override
    public void updateAdmitFlg(String makeLotNo, String userId, String admitFlg) {
        StringBuilder sql = new StringBuilder();
        Map<String, Object> map = new HashMap<>();
        // makeLotNo must have at least one character or substring throws. Its first letter picks
        // the table: 'N' lots are updated in pm_itemmast, 'S' lots in pm_special_itemno_price,
        // 'O' lots in pm_other_change_amount.
        if(StringUtils.equals(makeLotNo.substring(0,1), "N")){
        sql.append("   UPDATE pm_itemmast                          ");
        }else if(StringUtils.equals(makeLotNo.substring(0,1), "S")){
        sql.append("   UPDATE pm_special_itemno_price              ");
        }else if(StringUtils.equals(makeLotNo.substring(0,1), "O")){
        sql.append("   UPDATE pm_other_change_amount               ");
    }
        // The WHERE filters only on make_lot_no, so every row carrying that lot number in the
        // chosen table is updated, whatever its site.
        sql.append("      SET admit_flg       = :admitFlg              ");
        sql.append("         ,update_datetime = now()                  ");
        sql.append("         ,update_author   = :userId                ");
        sql.append("         ,update_pgmid    = 'psm01_01'             ");
        sql.append("         ,update_counter  = update_counter + 1     ");
        sql.append("    WHERE make_lot_no = :makeLotNo                 ");

        map.put("userId", userId);
        map.put("makeLotNo", makeLotNo);
        map.put("admitFlg", admitFlg);

        this.createSqlQuery(sql.toString(), map).executeUpdate();
    }

    /**
     * 获取承认项目数
     * 
     * @param siteId
     * @param supplier
     * @param makeLotNoList
     * @return 承认项目数
     */
    @Override
    public int getItemPoints(String siteId, String supplier, List<String> makeLotNoList) {
        StringBuilder sql = new StringBuilder();
        Map<String, Object> map = new HashMap<>();
        // Items are counted once even when they appear on several lots. Example: lot L1 holds
        // items A and B, and lot L2 holds B and C, so the result is 3.
        sql.append(" SELECT count(distinct itemno)        ");
        sql.append("   FROM pm_item_price_approve_detail  ");
        sql.append("  WHERE site_id = :siteId             ");
        // The list is bound as a collection and expanded into the IN list by the query layer.
        sql.append("    AND make_lot_no in :makeLotNoList ");
        sql.append("    AND supplier = :supplier          ");
        map.put("siteId", siteId);
        map.put("makeLotNoList", makeLotNoList);
        map.put("supplier", supplier);
        // count() always returns one non-null row, so unboxing to int is safe even when nothing
        // matches, giving 0.
        int itemPoints = queryForSingle(sql.toString(), map, int.class);
        return itemPoints;
    }

    /**
     * 通过申请编号，变更pm_itemmast中的信息
     * 
     * @param approveNo
     * @param userId
     * @param siteId
     */
    @Override
    public void updatePmItemmastByApproveNo(String approveNo, String userId, String siteId) {
        StringBuilder sql = new StringBuilder();
        Map<String, Object> map = new HashMap<>();
        // Update with a join in the UPDATE ... FROM form. Only item rows of the given site whose
        // admit_flg is currently 'Y' and whose lot belongs to the approval are switched to 'N';
        // rows already 'N' keep their update_counter.
        sql.append(" UPDATE pm_itemmast as a                         ");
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
     * 通过申请编号，变更pm_special_itemno_price中的信息
     * 
     * @param approveNo
     * @param userId
     * @param siteId
     */
    @Override
    public void updatePmSpecialItemnoPriceByApproveNo(String approveNo, String userId, String siteId) {
        StringBuilder sql = new StringBuilder();
        Map<String, Object> map = new HashMap<>();
        // Same join as updatePmItemmastByApproveNo, applied to special item price rows. It depends
        // on the initial rows still carrying approve_no, so it must run before
        // updateInitialByApproveNo.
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
     * 通过申请编号，变更pm_other_change_amount中的信息
     * 
     * @param approveNo
     * @param userId
     * @param siteId
     */
    @Override
    public void updatePmOtherChangeAmountByApproveNo(String approveNo, String userId, String siteId) {
        StringBuilder sql = new StringBuilder();
        Map<String, Object> map = new HashMap<>();
        // Same join as the two methods above, applied to other change amount rows, with the same
        // dependency on approve_no still being set in pm_supplier_approve_initial.
        sql.append(" UPDATE pm_other_change_amount as a              ");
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
     * getRoleId:(获取 角色编号).
     * 
     * @param userId
     * @return
     */
    @Override
    public List<String> getRoleId(String userId) {
        StringBuilder sql = new StringBuilder();
        Map<String, Object> map = new HashMap<>();
        sql.append("WITH get_role_code AS (                                ");
        // role_list is stored as JSON text. It is cast to json and expanded into one row per array
        // element by json_array_elements, and ->> reads each element's roleCode as text. The
        // colons in the casts are escaped so the query layer does not take '::json' for a named
        // parameter.
        sql.append(
            "    SELECT cast((json_array_elements(b.role_list\\:\\:json)\\:\\:json ->>'roleCode') AS VARCHAR) as roleCode  ");
        sql.append("      FROM sys_user  a                                 ");
        sql.append("          ,sys_user_authority  b                       ");
        sql.append("     WHERE a.site_id = b.site_id                       ");
        sql.append("       AND a.user_id = b.user_id                       ");
        sql.append("       AND a.user_code  = :userId                      ");
        sql.append(")                                                      ");
        // A mst_code row under 'ROLE_APPROVE_FLAG' matches when any of its four code_data columns
        // equals one of the user's role codes. GROUP BY returns each key1 once even when several
        // roles hit the same row, and an unknown user yields an empty list.
        sql.append("    SELECT b.key1                                      ");
        sql.append("      FROM get_role_code a                             ");
        sql.append("          ,mst_code b                                  ");
        sql.append("     WHERE b.code_id  = 'ROLE_APPROVE_FLAG'            ");
        sql.append("       AND (b.code_data1 = a.roleCode                  ");
        sql.append("        OR b.code_data2 = a.roleCode                   ");
        sql.append("        OR b.code_data3 = a.roleCode                   ");
        sql.append("        OR b.code_data4 = a.roleCode)                  ");
        sql.append("  GROUP BY b.key1                                      ");
        map.put("userId", userId);
        List<String> roleId = queryForList(sql.toString(), map, String.class);

        return roleId;
    }

}
