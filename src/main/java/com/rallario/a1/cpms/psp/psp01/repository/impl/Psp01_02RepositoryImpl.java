/*
 * Runs one native SQL query that lists contract price detail rows for a site and approval number,
 * optionally narrowed by an item number or item name substring. Left joins add the supplier's
 * organisation name, the item name and a per-supplier display-digit setting, which also sets the
 * rounding of the cost columns. Rows are mapped into Psp01_02ResultDetailModel by the inherited
 * queryForList, using the column aliases as property names.
 */
package com.rallario.a1.cpms.psp.psp01.repository.impl;

import com.a1.solid.jpa.query.JpaNativeQuerySupportRepository;
import com.rallario.a1.cpms.psp.psp01.model.Psp01_02ResultDetailModel;
import com.rallario.a1.cpms.psp.psp01.model.Psp01_02ResultModel;
import com.rallario.a1.cpms.psp.psp01.repository.IPsp01_02Repository;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Repository;

@Repository
public class Psp01_02RepositoryImpl extends JpaNativeQuerySupportRepository implements IPsp01_02Repository {

    /* (非 Javadoc)
     * <p>Title: getDetailList</p>
     * @see com.rallario.a1.cpms.psp.psp01.repository.IPsp01_02Repository#getDetailList(com.rallario.a1.cpms.psp.psp01.model.Psp01_02ResultModel)
     */
    @Override
    public List<Psp01_02ResultDetailModel> getDetailList(Psp01_02ResultModel model) {
        StringBuilder sb = new StringBuilder();
        Map<String, Object> params = new HashMap<>();

        sb.append("select a.itemno                   AS itemno                    ");
        sb.append("      ,a.supplier                 AS supplier                  ");
        // Coalescing to a single space gives blank text instead of null when the left-joined item
        // or organisation row is missing.
        sb.append("      ,coalesce(c.item_name,' ')  AS itemName                  ");
        sb.append("      ,coalesce(b.org_name,' ')   AS supplierName              ");
        sb.append("      ,a.change_reason            AS changeReason              ");
        // Precision comes from the supplier's PRICE_DISPLAY_DIGIT code row; with no such row the
        // join yields null and defaults to 2, so 12.345 becomes 12.35.
        sb.append("      ,round(a.mold_cost,cast(coalesce(d.code_data2,'2') as integer)) AS moldCost ");
        sb.append("      ,round(a.except_mold_cost,cast(coalesce(d.code_data2,'2') as integer)) AS exceptMoldCost ");
        sb.append("      ,round(a.price_total,cast(coalesce(d.code_data2,'2') as integer)) AS priceTotal ");
        sb.append("      ,a.period_type              AS periodType                ");
        // The escaped colons keep the native query parser from reading ::date as a named
        // parameter; the output looks like YYYY/MM/DD - YYYY/MM/DD.
        sb.append("      ,TO_CHAR(a.effect_ymd\\:\\:date, 'YYYY/MM/DD') ||' - '|| TO_CHAR(a.expire_ymd\\:\\:date, 'YYYY/MM/DD') AS effectPeriod ");
        // The digit count is returned too, so callers can format values with the same precision
        // used for rounding.
        sb.append("      ,coalesce(d.code_data2,'2')AS digits                     ");
        sb.append("  from pm_item_price_contract_detail a                         ");
        sb.append("  left join la_orgmast_view b                                  ");
        sb.append("    on (a.site_id = b.sys_owner_cd                             ");
        sb.append("   and a.supplier = b.org_code                                 ");
        // These filters sit inside the ON clause, so a supplier outside these categories still
        // appears, just without a name.
        sb.append("   and b.org_category_code in ('06','56')                      ");
        sb.append("   and b.org_type = '000')                                     ");
        sb.append("  left join la_itemcomn_view c                                 ");
        sb.append("    on (a.site_id = c.sys_owner_cd                             ");
        sb.append("   and a.itemno = c.itemno)                                    ");
        sb.append("  left join mst_code d                                         ");
        sb.append("    on (a.site_id = d.site_id                                  ");
        sb.append("   and a.supplier = d.code_data1                               ");
        sb.append("   and d.code_id = 'PRICE_DISPLAY_DIGIT')                      ");
        sb.append(" where a.site_id = :siteId                                     ");
        sb.append("   and a.approve_no = :approveNo                               ");
        // One pattern is tested against both the code and the name; an item with no item-master
        // row can match only by its code.
        sb.append("   and (a.itemno like :itemno or c.item_name like :itemno)     ");
        sb.append(" order by a.period_type                                        ");
        sb.append("      ,a.itemno                                                ");
        sb.append("      ,a.effect_ymd                                            ");
        
        params.put("siteId", model.getSiteId());
        params.put("approveNo", model.getApproveNo());
        // Wrapping in % makes this a substring match; an empty item number gives "%%", matching
        // every row with a non-null itemno.
        params.put("itemno", "%" + model.getItemno() + "%");
        return this.queryForList(sb.toString(), params, Psp01_02ResultDetailModel.class);
    }
}
