/*
 * Builds and runs one native SQL search over a site's price contract process rows whose contract
 * status is '1'. It left-joins organization names so that a supplier can be matched by code or by
 * name. The SELECT, the joins and the fixed WHERE are appended first. Each non-blank filter then
 * adds an AND clause and puts its named parameter in the same map. siteId and supplier are bound
 * at the end. The SQL text and the map go to the inherited queryForList, and rows are ordered by
 * supplier, then by contract number.
 */
package com.rallario.a1.cpms.psp.psp03.repository.impl;

import com.a1.solid.jpa.query.JpaNativeQuerySupportRepository;
import com.rallario.a1.cpms.psp.psp03.model.Psp03_01ResultDetailModel;
import com.rallario.a1.cpms.psp.psp03.repository.IPsp03_01Repository;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Repository;

@Repository
public class Psp03_01RepositoryImpl extends JpaNativeQuerySupportRepository implements IPsp03_01Repository {

	// 詳細情報を取得
	@Override
	public List<Psp03_01ResultDetailModel> getDetailList(String siteId, String supplier, String contractNoFrom, String contractNoTo,
			String confirmDatetimeFrom, String confirmDatetimeTo, String confirmStatus, String contractCreateTimeFrom,
			String contractCreateTimeTo, String isSupplier) {
		StringBuilder sql = new StringBuilder();
		// Named parameters are collected here alongside the SQL. A key is added only when its
		// placeholder is appended, except siteId and supplier, which are always bound.
		Map<String, Object> map = new HashMap<String, Object>();
		sql.append("    SELECT a.contract_no                  AS contractNo                                             ");
		sql.append("          ,a.supplier                     AS supplier                                               ");
		// Because of the LEFT JOIN, rows with no matching organization still appear. coalesce
		// gives them a single space as the name instead of null.
		sql.append("          ,coalesce(c.org_name,' ')       AS suppliername                                           ");
		sql.append("          ,a.item_points                  AS itemPoints                                             ");
		sql.append("          ,a.contract_create_datetime     AS contractCreatetime                                     ");
		sql.append("          ,a.remark                       AS remark                                                 ");
		sql.append("          ,a.supplier_confirm_status      AS supplierConfirmStatus                                  ");
		sql.append("          ,a.supplier_confirm_datetime    AS supplierConfirmDatetime                                ");
		sql.append("          ,a.contract_process_dbid        AS contractProcessDbid                                    ");
		sql.append("      FROM pm_price_contract_process a                                                              ");
		sql.append(" LEFT JOIN la_orgmast_view c                                                                        ");
		sql.append("        ON (a.site_id = c.sys_owner_cd                                                              ");
		sql.append("       AND a.supplier = c.org_code                                                                  ");
		sql.append("       AND c.org_category_code in ('06','56')                                                       ");
		sql.append("       AND c.org_type = '000')                                                                      ");
		sql.append(" LEFT JOIN sys_user d                                                                               ");
		sql.append("        ON (a.site_id = d.site_id                                                                   ");
		sql.append("       AND a.contract_return_author = d.user_code)                                                  ");
		sql.append("     WHERE a.site_id = :siteId                                                                      ");
		sql.append("       AND a.contract_status = '1'                                                                  ");
		// Supplier is a substring match on either the code or the joined name. A null filter is
		// bound as an empty string, so the pattern becomes '%%' and any row with a non-null code
		// or name passes.
		sql.append("       AND (a.supplier LIKE '%' || :supplier || '%' OR c.org_name LIKE CONCAT('%', :supplier, '%')) ");
		// Each optional bound is skipped when it is null, empty or only whitespace. Contract
		// numbers are compared as text, so ordering is by characters: 'A10' sorts before 'A9'.
		if (StringUtils.isNotBlank(contractNoFrom)) {
			sql.append("AND A.contract_no >= :contractNoFrom ");
			map.put("contractNoFrom", contractNoFrom);
		}
		if (StringUtils.isNotBlank(contractNoTo)) {
			sql.append("AND A.contract_no <= :contractNoTo ");
			map.put("contractNoTo", contractNoTo);
		}
		// Date bounds are compared against the timestamp rendered as an eight-digit year-month-day
		// string. Inputs must use that same form, and since only the day is compared, each bound
		// covers its whole day.
		if (StringUtils.isNotBlank(confirmDatetimeFrom)) {
			sql.append("AND TO_CHAR(A.supplier_confirm_datetime,'YYYYMMDD') >= :confirmDatetimeFrom ");
			map.put("confirmDatetimeFrom", confirmDatetimeFrom);
		}
		if (StringUtils.isNotBlank(confirmDatetimeTo)) {
			sql.append("AND TO_CHAR(A.supplier_confirm_datetime,'YYYYMMDD') <= :confirmDatetimeTo ");
			map.put("confirmDatetimeTo", confirmDatetimeTo);
		}
		if (StringUtils.isNotBlank(contractCreateTimeFrom)) {
			sql.append("AND TO_CHAR(A.contract_create_datetime,'YYYYMMDD') >= :contractCreateTimeFrom ");
			map.put("contractCreateTimeFrom", contractCreateTimeFrom);
		}
		if (StringUtils.isNotBlank(contractCreateTimeTo)) {
			sql.append("AND TO_CHAR(A.contract_create_datetime,'YYYYMMDD') <= :contractCreateTimeTo ");
			map.put("contractCreateTimeTo", contractCreateTimeTo);
		}
		if (StringUtils.isNotBlank(confirmStatus)) {
			sql.append("AND A.supplier_confirm_status = :confirmStatus ");
			map.put("confirmStatus", confirmStatus);
		}
		// This clause is added only for the exact value "1". It reuses the :supplier parameter and
		// keeps rows confirmed by that supplier or whose author is an empty string.
		if (StringUtils.equals("1", isSupplier)) {
			sql.append("AND (A.supplier_confrim_author = :supplier OR A.supplier_confrim_author = '') ");
		}
		sql.append("  ORDER BY a.supplier    ");
		sql.append("          ,a.contract_no ");
		// These two are bound on every call because both placeholders appear in the fixed WHERE,
		// whichever filters were given.
		map.put("siteId", siteId);
		map.put("supplier", StringUtils.defaultString(supplier));
		return this.queryForList(sql.toString(), map, Psp03_01ResultDetailModel.class);
	}

}
