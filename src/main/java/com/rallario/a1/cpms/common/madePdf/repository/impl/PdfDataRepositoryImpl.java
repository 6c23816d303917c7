/*
 * Reads the contract price detail lines for one site and contract number with a single native SQL
 * query and returns them as ContractResultModel rows. Supplier name, item name and a period type
 * label are added by left joins, so a detail row is still returned when a lookup has no match.
 * Parameters are bound by name from a map, and rows come back sorted by item number, then
 * effective date.
 */
package com.rallario.a1.cpms.common.madePdf.repository.impl;

import com.a1.solid.jpa.query.JpaNativeQuerySupportRepository;
import com.rallario.a1.cpms.common.madePdf.model.ContractResultModel;
import com.rallario.a1.cpms.common.madePdf.repository.IPdfDataRepository;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Repository;

@Repository
public class PdfDataRepositoryImpl extends JpaNativeQuerySupportRepository
    implements IPdfDataRepository {

  /*
   * (非 Javadoc)
   *
   * @see
   * com.rallario.a1.cpms.common.madePdf.repository.IPdfDataRepository#getItemContractDetail(java
   * .lang.String, java.lang.String)
   */
  @Override
  public List<ContractResultModel> getItemContractDetail(String siteId, String ContractNo) {
    StringBuilder sql = new StringBuilder();
    Map<String, Object> map = new HashMap<>();

    sql.append(" SELECT a.itemno                  AS itemno           ");
    sql.append("       ,a.supplier                AS supplier         ");
    // When no item matches, coalesce gives a single space instead of null; supplierName on the
    // next line does the same.
    sql.append("       ,coalesce(c.item_name,' ') AS itemName         ");
    sql.append("       ,coalesce(b.org_name,' ')  AS supplierName     ");
    sql.append("       ,a.change_reason           AS changeReason     ");
    sql.append("       ,a.mold_cost               AS moldCost         ");
    sql.append("       ,a.except_mold_cost        AS exceptMoldCost   ");
    sql.append("       ,a.price_total             AS priceTotal       ");
    // Not wrapped in coalesce, so a period type with no matching PERIOD_TYPE code row leaves
    // periodType null.
    sql.append("       ,d.code_data1              AS periodType       ");
    // Builds "YYYY/MM/DD - YYYY/MM/DD" from the effective and expiry dates. The colons of the
    // PostgreSQL ::date cast are backslash-escaped so they are not read as named-parameter
    // markers. A null date on either side makes the whole value null.
    sql.append(
        "       ,TO_CHAR(a.effect_ymd\\:\\:date, 'YYYY/MM/DD') ||' - '|| TO_CHAR(a.expire_ymd\\:\\:date, 'YYYY/MM/DD') AS effectPeriod ");
    sql.append("   FROM pm_item_price_contract_detail a               ");
    sql.append("   LEFT JOIN la_orgmast_view b                        ");
    sql.append("     ON (a.site_id          = b.sys_owner_cd          ");
    sql.append("    AND a.supplier          = b.org_code              ");
    sql.append("    AND b.org_category_code in ('06','56')            ");
    sql.append("    AND b.org_type          = '000')                  ");
    sql.append("   LEFT JOIN la_itemcomn_view c                       ");
    sql.append("     ON (a.site_id    = c.sys_owner_cd                ");
    sql.append("    AND a.itemno      = c.itemno)                     ");
    sql.append("   LEFT JOIN mst_code d                               ");
    sql.append("     ON (a.site_id    = d.site_id                     ");
    sql.append("    AND a.period_type = d.key1                        ");
    sql.append("    AND d.code_id = 'PERIOD_TYPE')                    ");
    sql.append("  WHERE a.site_id     = :siteId                       ");
    sql.append("    AND a.contract_no = :ContractNo                   ");
    sql.append("  ORDER by a.itemno                                   ");
    sql.append("       ,a.effect_ymd                                  ");

    // Keys must match the :siteId and :ContractNo markers exactly, including the capital C.
    map.put("siteId", siteId);
    map.put("ContractNo", ContractNo);

    return this.queryForList(sql.toString(), map, ContractResultModel.class);

  }
}
