/*
 * Builds native SQL against pm_itemmast to search item settings and to change them in batches. A
 * clause and its named parameter are added only for each filter or change value that is supplied.
 * The search joins item and organization views for display names. It then narrows by site,
 * optional equipment-link rules, a fixed exclusion and text filters, and orders by supplier, then
 * item. The update builds a SET list from the non-blank change values and runs it for a single
 * itemno_dbid. Both methods keep the SQL text and the parameter map in step, so each :name
 * appended has a matching map entry.
 */
package com.rallario.a1.cpms.pmb.pmb06.repository.impl;

import com.a1.solid.jpa.query.JpaNativeQuerySupportRepository;
import com.rallario.a1.cpms.pmb.pmb06.model.Pmb06_01ResultDetailModel;
import com.rallario.a1.cpms.pmb.pmb06.repository.IPmb06_01Repository;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.persistence.Query;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Repository;

@Repository
public class Pmb06_01RepositoryImpl extends JpaNativeQuerySupportRepository implements IPmb06_01Repository {

	/**
	 * A blank filter adds no clause, so with only siteId given, rows are limited just by site and
	 * by the fixed pm_srm_new_item_info exclusion.
	 */
	@Override
	public List<Pmb06_01ResultDetailModel> getItemInfo(String siteId, String itemno, String newItemFlag, String supplier, String periodType,
            String calMethod, String periodFlag, String userId) {

		final StringBuilder sql = new StringBuilder();
		final Map<String, Object> map = new HashMap<>();


		sql.append("    SELECT a.itemno                                     ");
        sql.append("         , a.supplier                                   ");
        // These are left joins, so a missing item or supplier name comes back as a single space
        // rather than null.
        sql.append("         ,coalesce(c.item_name,' ') as itemName         ");
        sql.append("         ,coalesce(d.org_name,' ') as supplierName      ");
        sql.append("         , a.period_type       as periodType            ");
        sql.append("         , a.period_flag       as periodFlag            ");
        sql.append("         , a.cal_method        as calMethod             ");
        sql.append("         , a.expire_flag      as expireFlag             ");
        sql.append("         , a.material_flag   as materialFlag            ");
        sql.append("         , a.itemno_dbid                                ");
        sql.append("      FROM pm_itemmast a                                ");
        sql.append("      LEFT JOIN la_itemcomn_view c                      ");
        sql.append("      ON (a.site_id = c.sys_owner_cd                    ");
        sql.append("       AND a.itemno  = c.itemno)                        ");
        sql.append("      LEFT JOIN la_orgmast_view d                       ");
        sql.append("      ON (a.site_id = d.sys_owner_cd                    ");
        // Only organizations of type '000' are matched as suppliers.
        sql.append("       AND d.org_type = '000'                           ");
        sql.append("       AND d.org_code = a.supplier )                    ");
        sql.append("     WHERE site_id      = :siteId                       ");

        // With newItemFlag "2", only rows whose supplier and whose item both appear in the
        // equipment tables are kept. With "1", only rows where neither appears are kept. Any other
        // value, blank or null adds no equipment filter.
        if (StringUtils.equals("2", newItemFlag)) {
            //查询条件GY设备关联供应商信息
            sql.append("   and exists (select 1                                               ");
            sql.append("                      from pm_material_equipment_supplier_mast  s     ");
            sql.append("                      where a.site_id = s.site_id                     ");
            sql.append("                      and a.supplier = s.supplier)                    ");

            //查询条件GY设备信息
            sql.append("   and exists (select 1                            ");
            sql.append("                       from pm_material_equipment_itemmast t          ");
            sql.append("                       where a.site_id = t.site_id                    ");
            sql.append("                       and a.itemno = t.itemno)                       ");
        }

        if (StringUtils.equals("1", newItemFlag)) {

            //查询条件GY设备关联供应商信息
            sql.append("   and not exists (select 1                            ");
            sql.append("   from pm_material_equipment_supplier_mast  s     ");
            sql.append("   where a.site_id = s.site_id                     ");
            sql.append("   and a.supplier = s.supplier)                    ");

            //查询条件GY设备信息
            sql.append("   and not exists (select 1                        ");
            sql.append("   from pm_material_equipment_itemmast t           ");
            sql.append("   where a.site_id = t.site_id                     ");
            sql.append("   and a.itemno = t.itemno)                        ");
        }
        // This is always applied: a row is dropped when pm_srm_new_item_info holds the same site,
        // item and supplier with contract_flag 'N'.
        sql.append(" AND NOT EXISTS (SELECT 1                            ");
        sql.append("                   FROM pm_srm_new_item_info f       ");
        sql.append("                   WHERE a.site_id = f.site_id       ");
        sql.append("                     AND a.itemno = f.itemno         ");
        sql.append("                     AND a.supplier = f.supplier     ");
        sql.append("                     AND f.contract_flag = 'N')      ");

        map.put("siteId", siteId);

        // Item text matches as a substring of either the code or the name. For example, itemno
        // "AB" binds "%AB%", and the one :item entry serves both occurrences.
        if (StringUtils.isNotBlank(itemno)) {
            sql.append("   AND (a.itemno       LIKE      :item                ");
            sql.append("    OR c.item_name    LIKE      :item)                ");
            map.put("item", "%" + itemno + "%");
        }
        // Supplier text works the same way, against the supplier code or the organization name.
        if (StringUtils.isNotBlank(supplier)) {
            sql.append("   AND (a.supplier       LIKE      :supplier                 ");
            sql.append("    OR d.org_name    LIKE      :supplier)                ");
            map.put("supplier", "%" + supplier + "%");
        }
        // The three code filters are exact matches, applied only when non-blank.
        if (StringUtils.isNotBlank(periodType)) {
            sql.append("    AND a.period_type = :periodType                   ");
            map.put("periodType", periodType);
        }
        if (StringUtils.isNotBlank(periodFlag)) {
            sql.append("    AND a.period_flag = :periodFlag                   ");
            map.put("periodFlag", periodFlag);
        }
        if (StringUtils.isNotBlank(calMethod)) {
            sql.append("    AND a.cal_method = :calMethod                     ");
            map.put("calMethod", calMethod);
        }

        // Ordering by supplier, then item, fixes the row order, which export numbers from 1.
        sql.append("  ORDER BY supplier,itemno                               ");
        return queryForList(sql.toString(), map, Pmb06_01ResultDetailModel.class);
    }

	@Override
	public void updateItemInfo(String changePeriodType, String changeCalMethod, String changePeriodFlag, String changeExpireFlag, String itemno_dbid) {

		final StringBuilder sql = new StringBuilder();
		final Map<String, Object> map = new HashMap<>();
		// Tracks whether any real change column was added; the key assignment alone changes
		// nothing.
		boolean hasUpdate = false;


		sql.append("    UPDATE pm_itemmast            ");
        sql.append("    SET                             ");
        // Assigning itemno_dbid to itself gives the SET list a fixed first entry, so each optional
        // column can be appended with a leading comma.
        sql.append("    itemno_dbid      = :itemno_dbid   ");
        map.put("itemno_dbid", itemno_dbid);

        if(StringUtils.isNotBlank(changePeriodType)) {
        	sql.append("   , period_type = :changePeriodType   ");
        	map.put("changePeriodType", changePeriodType);
        	hasUpdate = true;
        }

        // A non-blank changePeriodFlag is written to both period_flag here and material_flag
        // below; the second put rebinds the same key to the same value.
        if(StringUtils.isNotBlank(changePeriodFlag)) {
        	sql.append("   ,period_flag = :changePeriodFlag   ");
        	map.put("changePeriodFlag", changePeriodFlag);
        	hasUpdate = true;
        }

        if(StringUtils.isNotBlank(changePeriodFlag)) {
        	sql.append("   ,material_flag = :changePeriodFlag   ");
        	map.put("changePeriodFlag", changePeriodFlag);
        	hasUpdate = true;
        }

        if(StringUtils.isNotBlank(changeCalMethod)) {
        	sql.append("   ,cal_method = :changeCalMethod   ");
        	map.put("changeCalMethod", changeCalMethod);
        	hasUpdate = true;
        }

        if(StringUtils.isNotBlank(changeExpireFlag)) {
        	sql.append("    ,expire_flag = :changeExpireFlag   ");
        	map.put("changeExpireFlag", changeExpireFlag);
        	hasUpdate = true;
        }



        // The row is located by itemno_dbid, so each call touches only the rows with that one id.
        sql.append("     WHERE itemno_dbid      = :itemno_dbid                       ");
        map.put("itemno_dbid", itemno_dbid);
        Query query = createSqlQuery(sql.toString(), map);
        // When every change value is blank, the statement is built but not executed, so the call
        // returns without writing.
        if (!hasUpdate) {
            return;
        }
        query.executeUpdate();
    }

}
