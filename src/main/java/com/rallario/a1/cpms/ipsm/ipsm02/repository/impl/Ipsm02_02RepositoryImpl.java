/*
 * Reads the header summary of one supplier approval number for display, working straight from its
 * pm_supplier_approve_collect row. The two CTEs mark whether the approval's initial rows include
 * lots whose make_lot_no starts with 'S', whether they include other lots, or both, and a
 * SYSTEM_CAL_FLAG code master lookup turns that combination into accomplishType. Further LEFT
 * JOINs add the supplier's organisation abbreviation, display names for the committing and
 * approving users, and the status text from the APPROVE_STATUS code master. It binds the same
 * named parameters as the equivalent read in Ipsm02_01RepositoryImpl.
 */
package com.rallario.a1.cpms.ipsm.ipsm02.repository.impl;

import com.a1.solid.jpa.query.JpaNativeQuerySupportRepository;
import com.rallario.a1.cpms.ipsm.ipsm02.model.Ipsm02_02ResultDetailModel;
import com.rallario.a1.cpms.ipsm.ipsm02.repository.IIpsm02_02Repository;

import java.util.HashMap;
import java.util.Map;

import org.springframework.stereotype.Repository;

/**
 * The inherited queryForSingle maps the selected column aliases onto Ipsm02_02ResultDetailModel.
 * Any alias change has to be matched in that model.
 */
@Repository
public class Ipsm02_02RepositoryImpl extends JpaNativeQuerySupportRepository
    implements IIpsm02_02Repository {
  /**
   * Model id: 画面情報抽出
   * 
   * @param sysOwnerCd
   * @param approveNo
   * @return
   */
  @Override
  public Ipsm02_02ResultDetailModel getDetailList(String sysOwnerCd, String approveNo) {
    StringBuilder sql = new StringBuilder();
    Map<String, Object> map = new HashMap<String, Object>();
    // サブクエリⅠ:
    sql.append("     WITH get_system_flag AS (                                                      ");
    sql.append("   SELECT approve_no                                                                ");
    // Because of the WHERE filter the count is always positive, so this only produces 'Y'. An
    // approval with no non-'S' lots is absent here and shows up as null after the LEFT JOIN.
    sql.append("         ,CASE WHEN count(1) > 0 THEN 'Y' ELSE 'N' END AS system_flag               ");
    sql.append("     FROM pm_supplier_approve_initial                                               ");
    sql.append("    WHERE left(make_lot_no,1) <> 'S'                                                ");
    sql.append(" GROUP BY approve_no                                                                ");
    sql.append(")                                                                                   ");
    // サブクエリⅡ:
    sql.append("         ,get_special_flag AS (                                                     ");
    sql.append("   SELECT approve_no                                                                ");
    sql.append("         ,CASE WHEN count(1) > 0 THEN 'Y' ELSE 'N' END AS special_flag              ");
    sql.append("     FROM pm_supplier_approve_initial                                               ");
    sql.append("    WHERE left(make_lot_no,1) = 'S'                                                 ");
    sql.append(" GROUP BY approve_no                                                                ");
    sql.append(")                                                                                   ");
    // The base table is the collect summary rather than the per-lot initial rows, so the columns
    // are read directly without max() or GROUP BY.
    sql.append("   SELECT a.supplier                                     AS supplier                ");
    sql.append("         ,org.org_abbr                                   AS supplierName            ");
    sql.append("         ,a.item_points                                  AS itemPoints              ");
    sql.append("         ,a.approve_no                                   AS approveNo               ");
    sql.append("         ,a.commit_datetime                              AS commitDatetime          ");
    sql.append("         ,a.commit_author                                AS commitAuthor            ");
    sql.append("         ,coalesce(usr1.nick_name,a.commit_author)       AS commitName              ");
    // If no APPROVE_STATUS code row matches, the raw approve_status value is shown instead.
    sql.append("         ,coalesce(mc.code_data1,a.approve_status)       AS submitFlagName          ");
    // The purchase approver's nick name comes from the usr join on new_approve_author, and the
    // code itself is shown when no user matches.
    sql.append("         ,coalesce(usr.nick_name,a.new_approve_author)   AS purchaseUserId          ");
    sql.append("         ,a.new_approve_datetime                         AS purchaseConfirmDatetime ");
    sql.append("         ,a.approve_flag                                 AS approveFlag             ");
    sql.append("         ,mc1.code_data1 AS accomplishType                                          ");
    sql.append("     FROM pm_supplier_approve_collect a                                             ");
    sql.append("LEFT JOIN la_orgmast_view org                                                       ");
    sql.append("       ON (a.site_id = org.sys_owner_cd                                             ");
    sql.append("           AND a.supplier = org.org_code                                            ");
    // Keeping these filters in ON lets the row survive with a null supplierName when the supplier
    // has no matching organisation.
    sql.append("           AND org.org_category_code in ('06','56')                                 ");
    sql.append("           AND org.org_type = '000')                                                ");
    sql.append("LEFT JOIN sys_user usr                                                              ");
    sql.append("       ON (usr.user_code = a.new_approve_author                                     ");
    sql.append("           AND usr.site_id = a.site_id)                                             ");
    sql.append("LEFT JOIN get_system_flag b                                                         ");
    sql.append("       ON a.approve_no = b.approve_no                                               ");
    sql.append("LEFT JOIN get_special_flag c                                                        ");
    sql.append("       ON a.approve_no = c.approve_no                                               ");
    // sys_user is joined a second time under a separate alias so the committer's name (usr1) and
    // the approver's name (usr) resolve independently.
    sql.append("LEFT JOIN sys_user usr1                                                             ");
    sql.append("       ON (usr1.user_code = a.commit_author                                         ");
    sql.append("           AND usr1.site_id = a.site_id)                                            ");
    sql.append("LEFT JOIN mst_code mc                                                               ");
    sql.append("       ON (mc.code_id = 'APPROVE_STATUS'                                            ");
    sql.append("           AND a.approve_status = mc.key1)                                          ");
    sql.append("LEFT JOIN mst_code mc1                                                              ");
    sql.append("       ON mc1.code_id = 'SYSTEM_CAL_FLAG'                                           ");
    // Example: both 'S' and non-'S' lots give key1 '2', only non-'S' lots give '1', and only 'S'
    // lots give '0'. With no initial rows both flags coalesce to '', the CASE is null, and
    // accomplishType comes back null.
    sql.append("      AND mc1.key1 = CASE                                                           ");
    sql.append("             WHEN COALESCE(b.system_flag  ,'')  = 'Y'   AND COALESCE(c.special_flag, '')  = 'Y' THEN '2'");
    sql.append("             WHEN COALESCE(b.system_flag  ,'')  = 'Y'  THEN '1'                     ");
    sql.append("             WHEN COALESCE(c.special_flag ,'')  = 'Y'  THEN '0'  END                ");
    // The filter is on the collect row, so the result exists even when the approval has no initial
    // rows left. Only the accomplishType lookup depends on those rows.
    sql.append("    WHERE a.site_id = :siteId                                                       ");
    sql.append("      AND a.approve_no = :approveNo                                                 ");
    map.put("siteId", sysOwnerCd);
    map.put("approveNo", approveNo);
    return queryForSingle(sql.toString(), map, Ipsm02_02ResultDetailModel.class);
  }
}
