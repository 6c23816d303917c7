/*
 * Builds and runs one native SQL query that lists price-change history rows for a site within an
 * effective-month range, joined to item names, supplier abbreviations, price display digits and
 * the committing user. Optional supplier and item text filters add their WHERE clauses and their
 * bind values together, so every named placeholder in the SQL has a matching map entry. The
 * finished SQL text, the parameter map and the result class are passed to the inherited
 * queryForList.
 */
package com.rallario.a1.cpms.psr.psr02.repository.impl;

import com.a1.solid.jpa.query.JpaNativeQuerySupportRepository;
import com.rallario.a1.cpms.psr.psr02.model.Psr02_01ResultDetailModel;
import com.rallario.a1.cpms.psr.psr02.repository.IPsr02_01Repository;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Repository;

/**
 * 価格変動調査レポート画面Repository実装
 */
@Repository
public class Psr02_01RepositoryImpl extends JpaNativeQuerySupportRepository implements IPsr02_01Repository {

	/**
	 * Site and month range are always bound, while a null, empty or whitespace-only supplier or
	 * item text adds no condition at all; rows come back ordered by supplier, item number,
	 * effective month and serial number.
	 */
	@Override
	public List<Psr02_01ResultDetailModel> getDetailList(
		String siteId, String hdEffectMonthFrom, String hdEffectMonthTo,
		String hdSupplier, String hdItemno) {
	    
		// The SQL text and its named parameters are built side by side and must stay in step: each
		// :name appended needs a map entry of the same key.
		StringBuilder sql = new StringBuilder();
		Map<String, Object> map = new HashMap<>();
		
		sql.append(" SELECT a.itemno                                                                 AS itemno                   ");
		sql.append("       ,coalesce(b.item_name,' ')                                                AS itemName                 ");
		sql.append("       ,a.supplier                                                               AS supplier                 ");
		sql.append("       ,coalesce(c.org_abbr,' ')                                                 AS supplierName             ");
		// Every row carries the highest serial number among rows sharing its item, supplier and
		// effective month, e.g. serials 1, 2 and 3 in one month give 3 on all three rows.
		sql.append("       ,max(a.serial_no) over (partition by a.itemno,a.supplier,a.effect_month)  AS maxSerialNo              ");
		sql.append("       ,TO_CHAR(a.approval_finish_datetime, 'YYYY-MM-DD HH24:MI:SS')             AS approvalFinishDatetime   ");
		sql.append("       ,a.change_reason                                                          AS changeReason             ");
		// Prices are rounded to the supplier's PRICE_DISPLAY_DIGIT value from mst_code, or to 2
		// places when no such row matches, e.g. 123.456 becomes 123.46 with the default; the
		// digits column returns that same value as text.
		sql.append("       ,ROUND(a.before_price,cast(coalesce(h.code_data2,'2') as integer))        AS beforePrice              ");
		sql.append("       ,ROUND(a.after_price, cast(coalesce(h.code_data2,'2') as integer))        AS afterPrice               ");
		sql.append("       ,ROUND(a.change_amount, cast(coalesce(h.code_data2,'2') as integer))      AS changePrice              ");
		sql.append("       ,a.effect_month                                                           AS effectMonth              ");
		sql.append("       ,a.effect_ymd                                                             AS effectYmd                ");
		sql.append("       ,a.remark                                                                 AS remark                   ");
		sql.append("       ,a.file_flag                                                              AS fileFlag                 ");
		sql.append("       ,a.serial_no                                                              AS serialNo                 ");
		sql.append("       ,a.price_change_dbid                                                      AS priceChangeDbid          ");
		// Shows the user's nick name when a sys_user row matches the commit author code and has
		// one, otherwise the raw author code.
		sql.append("       ,coalesce(f.nick_name,d.commit_author)                                    AS commitAuthor             ");
		sql.append("       ,coalesce(h.code_data2,'2')                                               AS digits                   ");
		sql.append("   FROM pm_item_price_change_his a                                                                           ");
		sql.append("   LEFT JOIN la_itemcomn_view b                                                                              ");
		sql.append("     ON (a.site_id = b.sys_owner_cd                                                                          ");
		sql.append("    AND a.itemno = b.itemno)                                                                                 ");
		// Only org rows of type '000' in category 06 or 56 count as supplier names; a supplier
		// with no such row still appears, with ' ' as its name.
		sql.append("   LEFT join la_orgmast_view c                                                                               ");
		sql.append("     ON (a.site_id = c.sys_owner_cd                                                                          ");
		sql.append("    AND c.org_type = '000'                                                                                   ");
		sql.append("    AND c.org_category_code in ('06','56')                                                                   ");
		sql.append("    AND c.org_code = a.supplier)                                                                             ");
		// 桁数
		sql.append("  left join mst_code h                                                                                       ");
		sql.append("    on (a.site_id = h.site_id                                                                                ");
		sql.append("   and a.supplier = h.code_data1                                                                             ");
		sql.append("   and h.code_id = 'PRICE_DISPLAY_DIGIT')                                                                    ");
		// d and k are joined with comma syntax and their conditions sit in WHERE, so unlike the
		// outer joins they drop rows: a history row appears only if its approve_no has a collect
		// row whose contract has return status '1'.
		sql.append("       ,pm_supplier_approve_collect d                                                                        ");
		sql.append("   LEFT JOIN sys_user f                                                                                      ");
		sql.append("     ON (f.site_id = d.site_id                                                                               ");
		sql.append("    AND f.user_code = d.commit_author)                                                                       ");
		sql.append("       ,pm_price_contract_process k                                                                          ");
		sql.append("  WHERE a.site_id = :siteId                                                                                  ");
		// Both ends of the month range are inclusive; if either bound is null, BETWEEN yields no
		// match and the query returns no rows.
		sql.append("    AND effect_month between :hdEffectMonthFrom and :hdEffectMonthTo                                         ");
		sql.append("    AND a.site_id = d.site_id                                                                                ");
		sql.append("    AND a.approve_no = d.approve_no                                                                          ");
		sql.append("    and d.site_id = k.site_id                                                                                ");
		sql.append("    and d.contract_no  = k.contract_no                                                                       ");
		sql.append("    and k.contract_return_status = '1'                                                                       ");
		
		// Substring match on the supplier code or supplier org name, e.g. 'AB' matches code
		// 'XAB1'; when the org join found no row, org_name is null and only the code can match.
		if (StringUtils.isNotBlank(hdSupplier)) {
			sql.append("    AND (A.supplier LIKE CONCAT('%',:hdSupplier,'%')    ");
			sql.append("     OR  C.org_name LIKE CONCAT('%',:hdSupplier,'%'))   ");
			
			// The value is bound only when its clause is appended, since an unused or missing
			// named parameter would not match the SQL.
			map.put("hdSupplier", hdSupplier);
		}
		// Same substring rule for items: the text may hit the item number or the item name, and
		// rows without an item name can match only by number.
		if (StringUtils.isNotBlank(hdItemno)) {
			sql.append("    AND (A.itemno LIKE CONCAT('%',:hdItemno,'%')        ");
			sql.append("     OR  B.item_name LIKE CONCAT('%',:hdItemno,'%'))    ");
			
			map.put("hdItemno", hdItemno);
		}

		// ORDER BY is appended after the optional filters because it must follow the whole WHERE
		// clause.
		sql.append("    order by a.supplier                                                                                     ");
		sql.append("            ,a.itemno                                                                                       ");
		sql.append("            ,a.effect_month                                                                                 ");
		sql.append("            ,a.serial_no                                                                                    ");

		// The fixed parameters are added last; map order has no effect on binding, which is by
		// name.
		map.put("siteId", siteId);
		map.put("hdEffectMonthFrom", hdEffectMonthFrom);
		map.put("hdEffectMonthTo", hdEffectMonthTo);
		
		return queryForList(sql.toString(), map, Psr02_01ResultDetailModel.class);
	}

}
