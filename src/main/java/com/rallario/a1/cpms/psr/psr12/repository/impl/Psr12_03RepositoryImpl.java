/*
 * Runs two native SQL queries against pm_supplier_approve_collect_del_his through the queryForList
 * method inherited from JpaNativeQuerySupportRepository, binding named parameters from a map.
 * getApproverListByContractNo turns a contract number into the approval numbers stored for it.
 * getDetailList takes a list of approval numbers and the site from the model and returns matching
 * rows enriched with supplier and committer names. The queries share no state; the caller decides
 * which approval numbers reach the detail query.
 */
package com.rallario.a1.cpms.psr.psr12.repository.impl;

import com.a1.solid.jpa.query.JpaNativeQuerySupportRepository;
import com.rallario.a1.cpms.psr.psr12.model.Psr12_03ResultDetailModel;
import com.rallario.a1.cpms.psr.psr12.model.Psr12_03ResultModel;
import com.rallario.a1.cpms.psr.psr12.repository.IPsr12_03Repository;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Repository;

@Repository
public class Psr12_03RepositoryImpl extends JpaNativeQuerySupportRepository implements IPsr12_03Repository{

  @Override
  public List<Psr12_03ResultDetailModel> getDetailList(Psr12_03ResultModel model, String isGmApprover, String userId, List<String> approveNoList) {
      StringBuilder sql = new StringBuilder();
      Map<String, Object> map = new HashMap<String, Object>();
      sql.append("   SELECT a.supplier                               AS supplier         ");
      sql.append("         ,org.org_name                             AS supplierName     ");
      sql.append("         ,a.item_points                            AS itemPoints       ");
      sql.append("         ,a.approve_no                             AS approveNo        ");
      sql.append("         ,a.commit_datetime                        AS commitDatetime   ");
      sql.append("         ,a.commit_author                          AS commitAuthor     ");
      // When no sys_user row matches on user code and site, the LEFT JOIN leaves nick_name null,
      // so the raw commit_author code is shown instead.
      sql.append("         ,coalesce(usr.nick_name,a.commit_author)  AS commitName       ");
      sql.append("         ,a.approve_status                         AS approveStatus    ");
      sql.append("         ,a.approve_dbid                           AS approveDbid      ");
      sql.append("         ,a.file_path                              AS filePath         ");
      sql.append("     FROM pm_supplier_approve_collect_del_his  a                       ");
      // A LEFT JOIN keeps history rows whose supplier has no organisation record in the listed
      // categories and type; supplierName is then null.
      sql.append("LEFT JOIN la_orgmast_view org                                          ");
      sql.append("       ON (a.site_id = org.sys_owner_cd                                ");
      sql.append("           AND a.supplier = org.org_code                               ");
      sql.append("           AND org.org_category_code in ('06','56')                    ");
      sql.append("           AND org.org_type = '000')                                   ");
      sql.append("LEFT JOIN sys_user usr                                                 ");
      sql.append("       ON (usr.user_code = a.commit_author                             ");
      sql.append("           AND usr.site_id = a.site_id)                                ");
      sql.append("    WHERE a.site_id = :siteId                                          ");
      sql.append("      AND a.new_item_flag = '1'                                        ");
      // Together with the status = '99' condition two lines below, only rows with status '99' are
      // returned.
      sql.append("      AND a.approve_status not in ('00','N')                           ");
      sql.append("      AND a.approve_no in :approveNoList                               ");
      sql.append("  AND a.approve_status = '99'   ");
      // Rows are ordered by commit time, then supplier, then approval number, so row numbers given
      // later by the service follow this order.
      sql.append(" ORDER BY a.commit_datetime,a.supplier,a.approve_no                    ");

      map.put("siteId", model.getSiteId());
      map.put("approveNoList", approveNoList);
      return this.queryForList(sql.toString(), map, Psr12_03ResultDetailModel.class);
  }
  
  @Override
  public List<String> getApproverListByContractNo(String contractNo) {
    StringBuilder sql = new StringBuilder();
    Map<String, Object> map = new HashMap<String, Object>();
    
    // No DISTINCT is applied, so an approval number recorded in several rows for the contract
    // appears several times; the IN filter in getDetailList accepts such repeats.
    sql.append("  SELECT approve_no      AS approveNo            ");
    sql.append("    FROM pm_supplier_approve_collect_del_his     ");
    sql.append("   WHERE contract_no = :contractNo               ");
    
    map.put("contractNo", contractNo);
    return this.queryForList(sql.toString(), map, String.class);
  }

}
