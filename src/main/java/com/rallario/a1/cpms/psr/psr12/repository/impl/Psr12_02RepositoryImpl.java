/*
 * Runs the PSR12_02 native query, which reads item price-contract history lines for one site and
 * approval number. Each line is joined with its supplier name, its item name and a per-supplier
 * display-digit setting from mst_code. Money columns are rounded to that many decimal places, and
 * the effect and expire dates are combined into one period string. Rows are filtered by part of
 * the item number or item name.
 */
package com.rallario.a1.cpms.psr.psr12.repository.impl;

import com.a1.solid.jpa.query.JpaNativeQuerySupportRepository;
import com.rallario.a1.cpms.psr.psr12.model.Psr12_02ResultDetailModel;
import com.rallario.a1.cpms.psr.psr12.model.Psr12_02ResultModel;
import com.rallario.a1.cpms.psr.psr12.repository.IPsr12_02Repository;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Repository;

@Repository
public class Psr12_02RepositoryImpl extends JpaNativeQuerySupportRepository implements IPsr12_02Repository {


    @Override
    public List<Psr12_02ResultDetailModel> getDetailList(Psr12_02ResultModel model) {
        StringBuilder sql = new StringBuilder();
        Map<String, Object> map = new HashMap<>();

        sql.append("select a.itemno                   AS itemno                    ");
        sql.append("      ,a.supplier                 AS supplier                  ");
        sql.append("      ,coalesce(c.item_name,' ')  AS itemName                  ");
        sql.append("      ,coalesce(b.org_name,' ')   AS supplierName              ");
        sql.append("      ,a.change_reason            AS changeReason              ");
        // The digit count comes from the supplier's PRICE_DISPLAY_DIGIT code row and defaults to
        // 2. For example, 123.456 rounds to 123 with code_data2 '0', and to 123.46 with no code
        // row.
        sql.append("      ,round(a.mold_cost,cast(coalesce(d.code_data2,'2') as integer)) AS moldCost ");
        sql.append("      ,round(a.except_mold_cost,cast(coalesce(d.code_data2,'2') as integer)) AS exceptMoldCost ");
        sql.append("      ,round(a.price_total,cast(coalesce(d.code_data2,'2') as integer)) AS priceTotal ");
        sql.append("      ,a.period_type              AS periodType                ");
        // The PostgreSQL :: casts are written with escaped colons so the named-parameter parser
        // does not take :date as a parameter. The result reads like 2-digit-grouped "YYYY/MM/DD -
        // YYYY/MM/DD". If either date is null, the whole string is null, because || with null
        // yields null.
        sql.append("      ,TO_CHAR(a.effect_ymd\\:\\:date, 'YYYY/MM/DD') ||' - '|| TO_CHAR(a.expire_ymd\\:\\:date, 'YYYY/MM/DD') AS effectPeriod ");
        // The digit count used for rounding is also returned, so callers can format the rounded
        // values to the same precision.
        sql.append("      ,coalesce(d.code_data2,'2')AS digits                     ");
        sql.append("  from pm_item_price_contract_detail_del_his a                 ");
        sql.append("  left join la_orgmast_view b                                  ");
        sql.append("    on (a.site_id = b.sys_owner_cd                             ");
        sql.append("   and a.supplier = b.org_code                                 ");
        sql.append("   and b.org_category_code in ('06','56')                      ");
        sql.append("   and b.org_type = '000')                                     ");
        sql.append("  left join la_itemcomn_view c                                 ");
        sql.append("    on (a.site_id = c.sys_owner_cd                             ");
        sql.append("   and a.itemno = c.itemno)                                    ");
        sql.append("  left join mst_code d                                         ");
        sql.append("    on (a.site_id = d.site_id                                  ");
        sql.append("   and a.supplier = d.code_data1                               ");
        sql.append("   and d.code_id = 'PRICE_DISPLAY_DIGIT')                      ");
        sql.append(" where a.site_id = :siteId                                     ");
        sql.append("   and a.approve_no = :approveNo                               ");
        // Like the supplier filter in PSR12_01, one :itemno value is matched against both the code
        // and the name. The condition is always present.
        sql.append("   and (a.itemno like :itemno or c.item_name like :itemno)     ");
        sql.append(" order by a.period_type                                        ");
        sql.append("      ,a.itemno                                                ");
        sql.append("      ,a.effect_ymd                                            ");

        map.put("siteId",model.getSiteId());
        map.put("approveNo",model.getApproveNo());
        // Wrapped for a contains match: "A1" becomes "%A1%". An empty string gives "%%", which
        // keeps every line whose item number or name is non-null.
        map.put("itemno","%"+model.getItemno()+"%");

        return queryForList(sql.toString(), map, Psr12_02ResultDetailModel.class);
    }
}
