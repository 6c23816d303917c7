/*
 * Builds native SQL over the contract process table, left-joined to organisation names and user
 * nick names, and runs it through the inherited queryForList, mapping column aliases onto
 * Psp04_01ResultDetailModel. Both queries share one select list, the same joins and the base
 * filters on contract status and supplier confirm status. getDetailList appends optional AND
 * clauses, each paired with a named parameter in the same map, while getDetailListByContractNo
 * pins one contract number. Rows come back ordered by contract number, then supplier.
 */
package com.rallario.a1.cpms.psp.psp04.repository.impl;

import com.a1.solid.jpa.query.JpaNativeQuerySupportRepository;
import com.rallario.a1.cpms.psp.psp04.model.Psp04_01ResultDetailModel;
import com.rallario.a1.cpms.psp.psp04.model.Psp04_01ResultModel;
import com.rallario.a1.cpms.psp.psp04.repository.IPsp04_01Repository;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Repository;

@Repository
public class Psp04_01RepositoryImpl extends JpaNativeQuerySupportRepository
    implements IPsp04_01Repository {

  @Override
  public List<Psp04_01ResultDetailModel> getDetailList(String siteId,
      Psp04_01ResultModel model, String isGmApprover, String userId) {
    // SQL text and named parameters are built side by side, and every :name appended below must
    // have a map entry before the query runs.
    StringBuilder sql = new StringBuilder();
    Map<String, Object> map = new HashMap<>();

    sql.append("    select a.contract_no                   as contractNo                     ");
    sql.append("          ,a.supplier                      as supplier                       ");
    // Because the org join is a left join, a supplier with no matching organisation still appears,
    // with a single space as its name.
    sql.append("          ,coalesce(c.org_name,' ')        as supplierName                   ");
    sql.append("          ,a.use_seal_status               as useSealStatus                  ");
    // Timestamps come back as formatted text rather than date values, and stay null when the
    // source column is null.
    sql.append("          ,to_char(a.supplier_confirm_datetime ,'YYYY-MM-DD HH24:MI:SS') as supplierConfirmDatetime");
    sql.append("          ,a.supplier_confirm_status       as supplierConfirmStatus          ");
    sql.append("          ,a.application_status            as applicationStatus              ");
    sql.append("          ,to_char(a.application_datetime ,'YYYY-MM-DD HH24:MI:SS') as applyDatetime");
    // Falls back to the raw author code when no sys_user row in the same site matches.
    sql.append("          ,COALESCE(d.nick_name,a.application_author)            as applicant");
    sql.append("          ,to_char(a.use_seal_datetime ,'YYYY-MM-DD HH24:MI:SS') as useSealDatetime");
    sql.append("          ,COALESCE(d2.nick_name,a.use_seal_author)              as useSealAuthor");
    sql.append("      from pm_price_contract_process a                                       ");
    sql.append(" left join la_orgmast_view c                                                 ");
    sql.append("        on (a.site_id = c.sys_owner_cd                                       ");
    sql.append("           and a.supplier = c.org_code                                       ");
    // The category and type limits sit in the ON clause, not WHERE, so an unmatched organisation
    // only drops the name and never removes the contract row.
    sql.append("           and c.org_category_code in ('06','56')                            ");
    sql.append("           and c.org_type = '000')                                           ");
    sql.append(" left join sys_user d                                                        ");
    sql.append("        on (a.site_id = d.site_id                                            ");
    sql.append("           and a.application_author = d.user_code)                       ");
    // A second alias of sys_user resolves the seal author independently of the applicant.
    sql.append(" left join sys_user d2                                                        ");
    sql.append("        on (a.site_id = d2.site_id                                            ");
    sql.append("           and a.use_seal_author = d2.user_code)                       ");
    sql.append("     where a.site_id = :siteId                                               ");
    sql.append("       and a.contract_status = '1'                                           ");
    sql.append("       and a.supplier_confirm_status = '1'                                   ");

    // Only the exact value "1" adds this restriction, and StringUtils.equals is null-safe, so a
    // null flag means no restriction. It keeps rows whose supplier has a category-56 org row tied
    // to the user. It matches person_id against userId, or, when person_id is blank or null so the
    // CASE falls to ELSE, matches through the linked person record.
    if (StringUtils.equals("1", isGmApprover)) {
      sql.append(" AND EXISTS (SELECT 1                                                  ");
      sql.append("               FROM la_orgmast_view lo                                 ");
      sql.append("              WHERE lo.sys_owner_cd = :siteId                          ");
      sql.append("                AND lo.org_type = '000'                                ");
      sql.append("                AND lo.org_category_code = '56'                        ");
      sql.append("                AND (CASE WHEN TRIM(lo.person_id) <> '' THEN           ");
      sql.append("                   lo.person_id = :userId                              ");
      sql.append("                ELSE                                                   ");
      sql.append("                   EXISTS(SELECT 1                                     ");
      sql.append("                            FROM la_mst_person lmp                     ");
      sql.append("                           WHERE lo.sys_owner_cd = lmp.sys_owner_cd    ");
      sql.append("                             AND lo.org_person_mrp = lmp.person_code   ");
      // Only the last five characters of user_id are compared. For example, user_id 'AB12345'
      // matches a userId of '12345', so userId must be in that short form for this branch to hit.
      sql.append("                             AND RIGHT(lmp.user_id,5)  = :userId )     ");
      sql.append("                END )                                                  ");
      sql.append("                AND lo.org_code IN(A.supplier))                        ");
      // :userId is bound only in this branch, while :siteId, also used in the subquery, is bound
      // unconditionally after all clauses.
      map.put("userId", userId);
    }

    // Null or whitespace-only filters add no clause, so an empty model returns every row that
    // meets the base filters.
    if (StringUtils.isNotBlank(model.getUseSealStatus())) {
      sql.append("   and a.use_seal_status = :UseSealStatus                                ");
      map.put("UseSealStatus", model.getUseSealStatus());
    }

    if (StringUtils.isNotBlank(model.getSupplier())) {
      // Partial match on either the supplier code or the joined org name, with one :supplier value
      // filling both placeholders. When the org join found nothing, org_name is null, so only the
      // code test can match.
      sql.append("   and (a.supplier like CONCAT('%',:supplier,'%') or c.org_name like CONCAT('%',:supplier,'%'))");
      map.put("supplier", model.getSupplier());
    }

    // Each contract number bound is inclusive and applies on its own, so a From without a To gives
    // an open-ended range.
    if (StringUtils.isNotBlank(model.getContractNoFrom())) {
      sql.append("   and a.contract_no >= :contractNoFrom          ");
      map.put("contractNoFrom", model.getContractNoFrom());
    }

    if (StringUtils.isNotBlank(model.getContractNoTo())) {
      sql.append("   and a.contract_no <= :contractNoTo           ");
      map.put("contractNoTo", model.getContractNoTo());
    }

    if (StringUtils.isNotBlank(model.getSupplierConfirmDatetimeFrom())) {
      // The stored timestamp is cut to YYYYMMDD text and compared as a string, so the bound must
      // use that eight-digit form. Because the time part is dropped, a row confirmed late on the
      // To day still passes the To bound.
      sql.append("   and to_char(a.supplier_confirm_datetime ,'YYYYMMDD') >= :supplierConfirmDatetimeFrom");
      map.put("supplierConfirmDatetimeFrom", model.getSupplierConfirmDatetimeFrom());
    }

    if (StringUtils.isNotBlank(model.getSupplierConfirmDatetimeTo())) {
      sql.append("   and to_char(a.supplier_confirm_datetime ,'YYYYMMDD') <= :supplierConfirmDatetimeTo");
      map.put("supplierConfirmDatetimeTo", model.getSupplierConfirmDatetimeTo());
    }

    if (StringUtils.isNotBlank(model.getApplyDatetimeFrom())) {
      // The same day-level text comparison applies to the application time; a row with a null
      // application_datetime fails either bound, since to_char of null is null.
      sql.append("   and to_char(a.application_datetime ,'YYYYMMDD') >= :applyDatetimeFrom");
      map.put("applyDatetimeFrom", model.getApplyDatetimeFrom());
    }

    if (StringUtils.isNotBlank(model.getApplyDatetimeTo())) {
      sql.append("   and to_char(a.application_datetime ,'YYYYMMDD') <= :applyDatetimeTo");
      map.put("applyDatetimeTo", model.getApplyDatetimeTo());
    }

    if (StringUtils.isNotBlank(model.getUseSealDatetimeFrom())) {
      // Same day-level comparison on the seal-use time, so unsealed rows with a null timestamp
      // drop out once either seal date bound is given.
      sql.append("   and to_char(a.use_seal_datetime ,'YYYYMMDD') >= :useSealDatetimeFrom");
      map.put("useSealDatetimeFrom", model.getUseSealDatetimeFrom());
    }

    if (StringUtils.isNotBlank(model.getUseSealDatetimeTo())) {
      sql.append("   and to_char(a.use_seal_datetime ,'YYYYMMDD') <= :useSealDatetimeTo");
      map.put("useSealDatetimeTo", model.getUseSealDatetimeTo());
    }

    // Ordering is appended after every optional clause so that the WHERE conditions stay
    // contiguous.
    sql.append("  order by a.contract_no                                                     ");
    sql.append("          ,a.supplier                                                        ");

    // siteId is always bound because the base WHERE clause, and the approver subquery when
    // present, reference it.
    map.put("siteId", siteId);

    return queryForList(sql.toString(), map, Psp04_01ResultDetailModel.class);
  }

  /**
   * Reuses the same select list, joins and base filters as getDetailList, but without the approver
   * restriction or optional filters. More than one row can come back for a contract, ordered by
   * supplier.
   */
  @Override
  public List<Psp04_01ResultDetailModel> getDetailListByContractNo(String siteId,
      String contractNo) {
    StringBuilder sql = new StringBuilder();
    Map<String, Object> map = new HashMap<>();

    sql.append("    select a.contract_no                   as contractNo                     ");
    sql.append("          ,a.supplier                      as supplier                       ");
    sql.append("          ,coalesce(c.org_name,' ')        as supplierName                   ");
    sql.append("          ,a.use_seal_status               as useSealStatus                  ");
    sql.append("          ,to_char(a.supplier_confirm_datetime ,'YYYY-MM-DD HH24:MI:SS') as supplierConfirmDatetime");
    sql.append("          ,a.supplier_confirm_status       as supplierConfirmStatus          ");
    sql.append("          ,a.application_status            as applicationStatus              ");
    sql.append("          ,to_char(a.application_datetime ,'YYYY-MM-DD HH24:MI:SS') as applyDatetime");
    sql.append("          ,COALESCE(d.nick_name,a.application_author)            as applicant");
    sql.append("          ,to_char(a.use_seal_datetime ,'YYYY-MM-DD HH24:MI:SS') as useSealDatetime");
    sql.append("          ,COALESCE(d2.nick_name,a.use_seal_author)              as useSealAuthor");
    sql.append("      from pm_price_contract_process a                                       ");
    sql.append(" left join la_orgmast_view c                                                 ");
    sql.append("        on (a.site_id = c.sys_owner_cd                                       ");
    sql.append("           and a.supplier = c.org_code                                       ");
    sql.append("           and c.org_category_code in ('06','56')                            ");
    sql.append("           and c.org_type = '000')                                           ");
    sql.append(" left join sys_user d                                                        ");
    sql.append("        on (a.site_id = d.site_id                                            ");
    sql.append("           and a.application_author = d.user_code)                           ");
    sql.append(" left join sys_user d2                                                       ");
    sql.append("        on (a.site_id = d2.site_id                                           ");
    sql.append("           and a.use_seal_author = d2.user_code)                             ");
    sql.append("     where a.site_id = :siteId                                               ");
    sql.append("       and a.contract_status = '1'                                           ");
    sql.append("       and a.supplier_confirm_status = '1'                                   ");
    // Exact match; a null contractNo compares as SQL null and matches no rows.
    sql.append("       and a.contract_no = :contractNo                                       ");
    sql.append("  order by a.contract_no                                                     ");
    sql.append("          ,a.supplier                                                        ");

    // Both placeholders in this fixed query are always bound, so the map needs no branching.
    map.put("siteId", siteId);
    map.put("contractNo", contractNo);

    return queryForList(sql.toString(), map, Psp04_01ResultDetailModel.class);
  }

}
