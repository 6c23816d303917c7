/*
 * Reads the header summary of one supplier approval number and, for a withdrawal or approval
 * action, updates that approval across several tables, all through native SQL. Each method builds
 * the statement text and a map of named parameters, then runs it through the inherited query
 * helpers. The read joins the initial rows of the approval to the collect summary, organisation,
 * user and code master tables. The three item-table updates find their rows by joining on
 * pm_supplier_approve_initial.approve_no, so they match nothing once updateInitialByApproveNo has
 * blanked that column for the same approval number.
 */
package com.rallario.a1.cpms.ipsm.ipsm02.repository.impl;

import com.a1.solid.jpa.query.JpaNativeQuerySupportRepository;
import com.rallario.a1.cpms.ipsm.ipsm02.model.Ipsm02_01ResultDetailModel;
import com.rallario.a1.cpms.ipsm.ipsm02.repository.IIpsm02_01Repository;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Repository;

/**
 * queryForSingle and createSqlQuery come from JpaNativeQuerySupportRepository, and each key put
 * into the map must match a :name placeholder in the SQL text.
 */
@Repository
public class Ipsm02_01RepositoryImpl extends JpaNativeQuerySupportRepository
    implements IIpsm02_01Repository {
  /**
   * Model id: 画面情報抽出 (tb_)
   * 
   * @param sysOwnerCd
   * @return
   */
  @Override
  public Ipsm02_01ResultDetailModel getDetailList(String sysOwnerCd, String approveNo) {
    StringBuilder sql = new StringBuilder();
    Map<String, Object> map = new HashMap<String, Object>();
    // サブクエリⅠ:
    sql.append("     WITH get_system_flag AS (                                           ");
    // The count over a group filtered by the WHERE clause is always at least 1, so this CTE only
    // ever yields 'Y'. An approval with no non-'S' lots gets no row at all, which the later LEFT
    // JOIN turns into null.
    sql.append("   SELECT approve_no                                                     ");
    sql.append("         ,CASE WHEN count(1) > 0 THEN 'Y' ELSE 'N' END AS system_flag    ");
    sql.append("     FROM pm_supplier_approve_initial                                    ");
    sql.append("    WHERE left(make_lot_no,1) <> 'S'                                     ");
    sql.append(" GROUP BY approve_no                                                     ");
    sql.append(")                                                                        ");
    // サブクエリⅡ:
    sql.append("         ,get_special_flag AS (                                          ");
    sql.append("   SELECT approve_no                                                     ");
    sql.append("         ,CASE WHEN count(1) > 0 THEN 'Y' ELSE 'N' END AS special_flag   ");
    sql.append("     FROM pm_supplier_approve_initial                                    ");
    // This is the mirror of the first CTE and marks approvals that have at least one lot whose
    // make_lot_no starts with 'S'.
    sql.append("    WHERE left(make_lot_no,1) = 'S'                                      ");
    sql.append(" GROUP BY approve_no                                                     ");
    sql.append(")                                                                        ");
    // The join to pm_supplier_approve_initial gives one row per lot of the approval, so each
    // column is wrapped in max() to collapse them into a single summary row.
    sql.append("   SELECT max(a.supplier)                              AS supplier       ");
    sql.append("         ,max(org.org_abbr)                            AS supplierName   ");
    sql.append("         ,max(psac.item_points)                        AS itemPoints     ");
    sql.append("         ,max(a.approve_no)                            AS approveNo      ");
    sql.append("         ,max(psac.commit_datetime)                    AS commitDatetime ");
    sql.append("         ,max(a.commit_author)                         AS commitAuthor   ");
    // When sys_user has no matching user, the author code itself is shown as the name.
    sql.append("         ,max(coalesce(usr.nick_name,a.commit_author)) AS commitName     ");
    sql.append("         ,mc.code_data1 AS accomplishType                                ");
    sql.append("     FROM pm_supplier_approve_initial a                                  ");
    sql.append("LEFT JOIN pm_supplier_approve_collect psac                               ");
    sql.append("       ON (a.site_id = psac.site_id                                      ");
    sql.append("           AND a.approve_no = psac.approve_no)                           ");
    sql.append("LEFT JOIN la_orgmast_view org                                            ");
    sql.append("       ON (a.site_id = org.sys_owner_cd                                  ");
    sql.append("           AND a.supplier = org.org_code                                 ");
    // The category and type filters sit in the ON clause rather than WHERE, so an approval whose
    // supplier has no matching organisation keeps its row and gets a null supplierName.
    sql.append("           AND org.org_category_code in ('06','56')                      ");
    sql.append("           AND org.org_type = '000')                                     ");
    sql.append("LEFT JOIN sys_user usr                                                   ");
    sql.append("       ON (usr.user_code = a.commit_author                               ");
    sql.append("           AND usr.site_id = a.site_id)                                  ");
    sql.append("LEFT JOIN get_system_flag b                                              ");
    sql.append("       ON a.approve_no = b.approve_no                                    ");
    sql.append("LEFT JOIN get_special_flag c                                             ");
    sql.append("       ON a.approve_no = c.approve_no                                    ");
    sql.append("LEFT JOIN mst_code mc                                                    ");
    sql.append("       ON mc.code_id = 'SYSTEM_CAL_FLAG'                                 ");
    // Example: lots "S001" and "A002" give system 'Y' and special 'Y', so key1 is '2'. With only
    // "S…" lots, b is null and is coalesced to '', so key1 is '0'. With neither flag the CASE is
    // null, nothing in mst_code matches, and accomplishType is null.
    sql.append("      AND mc.key1 = CASE                                                 ");
    sql.append("             WHEN COALESCE(b.system_flag  ,'')  = 'Y'   AND COALESCE(c.special_flag, '')  = 'Y' THEN '2'");
    sql.append("             WHEN COALESCE(b.system_flag  ,'')  = 'Y'  THEN '1'          ");
    sql.append("             WHEN COALESCE(c.special_flag ,'')  = 'Y'  THEN '0'  END     ");
    // The filter is on the initial rows, so an approval with no initial rows returns no row even
    // if a collect row exists.
    sql.append("    WHERE a.site_id = :siteId                                            ");
    sql.append("      AND a.approve_no = :approveNo                                      ");
    // code_data1 is not aggregated, so it has to be grouped. For a given approval the CASE picks a
    // single key1, so this yields one row for each mst_code entry that matches it.
    sql.append(" GROUP BY a.approve_no,mc.code_data1                                                   ");
    map.put("siteId", sysOwnerCd);
    map.put("approveNo", approveNo);
    // sysOwnerCd is bound as :siteId, so the caller's owner code is compared with the site_id
    // columns.
    return queryForSingle(sql.toString(), map, Ipsm02_01ResultDetailModel.class);
  }

  /**
   * Model id: 供应商汇总表的更新
   * 
   * @param approveNo
   * @param userId
   * @param actionName
   * @param taskKey
   */
  @Override
  public void updateCollectByApproveNo(String approveNo, String userId, String actionName,
      String taskKey) {
    // 定义SQL语句StringBuilder对象，执行SQL语句（拼接形式的）
    StringBuilder sql = new StringBuilder();
    Map<String, Object> map = new HashMap<String, Object>();
    // The same collect row is always stamped with the update time, author, program id and counter.
    // Only approve_status depends on the action.
    sql.append("   UPDATE pm_supplier_approve_collect            ");
    sql.append("      SET update_datetime  = now()               ");
    // StringUtils.equals does not throw on null, so a null actionName, or any value other than
    // "agree", sets the status to 'N'. Only the "agree" branch binds :taskKey, which keeps the map
    // in step with the placeholders in the text.
    if (StringUtils.equals(actionName, "agree")) {
      sql.append("     ,approve_status   = :taskKey            ");
      map.put("taskKey", taskKey);
    } else {
      sql.append("     ,approve_status   = 'N'                 ");
    }
    sql.append("         ,update_author    = :userId             ");
    sql.append("         ,update_pgmid     = 'Ipsm02_01'         ");
    // update_counter is raised on every call, so a reader that compares counters will see this
    // write.
    sql.append("         ,update_counter   = update_counter + 1  ");
    sql.append("    WHERE approve_no = :approveNo                ");
    map.put("userId", userId);
    map.put("approveNo", approveNo);
    createSqlQuery(sql.toString(), map).executeUpdate();
  }

  /**
   * Model id: 供应商初期表的更新
   * 
   * @param approveNo
   * @param userId
   */
  @Override
  public void updateInitialByApproveNo(String approveNo, String userId) {
    // 定义SQL语句StringBuilder对象，执行SQL语句（拼接形式的）
    StringBuilder sql = new StringBuilder();
    Map<String, Object> map = new HashMap<String, Object>();
    // This detaches the approval's initial rows from it. Commit fields are cleared and
    // commit_status goes back to '0'.
    sql.append("   UPDATE pm_supplier_approve_initial           ");
    sql.append("      SET update_datetime  = now()              ");
    sql.append("         ,commit_datetime  = null               ");
    sql.append("         ,commit_author    = ''                 ");
    sql.append("         ,commit_status    = '0'                ");
    // approve_no is set to '' in the same statement that filters on it. This is why the item-table
    // updates must run before this one for the same approval number.
    sql.append("         ,approve_no       = ''                 ");
    sql.append("         ,update_author    = :userId            ");
    sql.append("         ,update_pgmid     = 'Ipsm02_01'        ");
    sql.append("         ,update_counter   = update_counter + 1 ");
    sql.append("    WHERE approve_no = :approveNo               ");
    map.put("userId", userId);
    map.put("approveNo", approveNo);
    createSqlQuery(sql.toString(), map).executeUpdate();
  }

  /**
   * Model id: 标准品表的更新
   * 
   * @param approveNo
   * @param userId
   * @param siteId
   */
  @Override
  public void updatePmItemmastByApproveNo(String approveNo, String userId, String siteId) {
    // 定义SQL语句StringBuilder对象，执行SQL语句（拼接形式的）
    StringBuilder sql = new StringBuilder();
    Map<String, Object> map = new HashMap<String, Object>();
    // The UPDATE … FROM join selects the item rows whose site and make_lot_no match an initial row
    // still carrying :approveNo.
    sql.append(" UPDATE pm_itemmast as a                         ");
    sql.append("    SET admit_flg       = 'N'                    ");
    sql.append("       ,update_counter  = a.update_counter +1    ");
    sql.append("       ,update_author   = :userId                ");
    sql.append("       ,update_datetime = now()                  ");
    sql.append("       ,update_pgmid    = 'Ipsm02_01'            ");
    sql.append("   FROM pm_supplier_approve_initial b            ");
    sql.append("  WHERE a.site_id     = :siteId                  ");
    // Only rows still flagged 'Y' are touched, so a repeated call leaves the counter and audit
    // columns unchanged.
    sql.append("    AND a.admit_flg   = 'Y'                      ");
    sql.append("    AND a.site_id     = b.site_id                ");
    sql.append("    AND a.make_lot_no = b.make_lot_no            ");
    sql.append("    AND b.approve_no  = :approveNo               ");
    map.put("userId", userId);
    map.put("approveNo", approveNo);
    map.put("siteId", siteId);
    createSqlQuery(sql.toString(), map).executeUpdate();
  }

  /**
   * Model id: 特例品价格管理表的更新
   * 
   * @param approveNo
   * @param userId
   * @param siteId
   */
  @Override
  public void updatePmSpecialItemnoPriceByApproveNo(String approveNo, String userId,
      String siteId) {
    // 定义SQL语句StringBuilder对象，执行SQL语句（拼接形式的）
    StringBuilder sql = new StringBuilder();
    Map<String, Object> map = new HashMap<String, Object>();
    // This has the same shape as the pm_itemmast update: it clears admit_flg from 'Y' to 'N' for
    // special-item price rows linked by make_lot_no to the approval's initial rows.
    sql.append(" UPDATE pm_special_itemno_price as a             ");
    sql.append("    SET admit_flg       = 'N'                    ");
    sql.append("       ,update_counter  = a.update_counter +1    ");
    sql.append("       ,update_author   = :userId                ");
    sql.append("       ,update_datetime = now()                  ");
    sql.append("       ,update_pgmid    = 'Ipsm02_01'            ");
    sql.append("   FROM pm_supplier_approve_initial b            ");
    sql.append("  WHERE a.site_id     = :siteId                  ");
    sql.append("    AND a.admit_flg   = 'Y'                      ");
    sql.append("    AND a.site_id     = b.site_id                ");
    sql.append("    AND a.make_lot_no = b.make_lot_no            ");
    sql.append("    AND b.approve_no  = :approveNo               ");
    map.put("userId", userId);
    map.put("approveNo", approveNo);
    map.put("siteId", siteId);
    createSqlQuery(sql.toString(), map).executeUpdate();
  }

  /**
   * Model id: 其他品变化金额管理表的更新
   * 
   * @param approveNo
   * @param userId
   * @param siteId
   */
  @Override
  public void updatePmOtherChangeAmountByApproveNo(String approveNo, String userId,
      String siteId) {
    // 定义SQL语句StringBuilder对象，执行SQL语句（拼接形式的）
    StringBuilder sql = new StringBuilder();
    Map<String, Object> map = new HashMap<String, Object>();
    // This has the same shape again, for pm_other_change_amount, and likewise depends on the
    // initial rows still holding :approveNo.
    sql.append(" UPDATE pm_other_change_amount as a              ");
    sql.append("    SET admit_flg       = 'N'                    ");
    sql.append("       ,update_counter  = a.update_counter +1    ");
    sql.append("       ,update_author   = :userId                ");
    sql.append("       ,update_datetime = now()                  ");
    sql.append("       ,update_pgmid    = 'Ipsm02_01'            ");
    sql.append("   FROM pm_supplier_approve_initial b            ");
    sql.append("  WHERE a.site_id     = :siteId                  ");
    sql.append("    AND a.admit_flg   = 'Y'                      ");
    sql.append("    AND a.site_id     = b.site_id                ");
    sql.append("    AND a.make_lot_no = b.make_lot_no            ");
    sql.append("    AND b.approve_no  = :approveNo               ");
    map.put("userId", userId);
    map.put("approveNo", approveNo);
    map.put("siteId", siteId);
    createSqlQuery(sql.toString(), map).executeUpdate();
  }
}
