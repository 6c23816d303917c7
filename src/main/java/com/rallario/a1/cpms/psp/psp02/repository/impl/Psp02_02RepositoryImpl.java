/*
 * Reads price contract detail lines for one site, joined to supplier abbreviations, item names and
 * a per-supplier price rounding setting. Optional supplier, item and contract filters narrow the
 * result. The SQL and its named-parameter map are built together, each optional predicate being
 * added only with its parameter, and both go to the inherited queryForList.
 */
package com.rallario.a1.cpms.psp.psp02.repository.impl;

import com.a1.solid.jpa.query.JpaNativeQuerySupportRepository;
import com.rallario.a1.cpms.psp.psp02.model.Psp02_02ResultDetailModel;
import com.rallario.a1.cpms.psp.psp02.repository.IPsp02_02Repository;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Repository;

/**
 * 共通清单操作Repository实现
 **/
@Repository
public class Psp02_02RepositoryImpl extends JpaNativeQuerySupportRepository
    implements IPsp02_02Repository {

    /**
     * 获取价格合同明细信息
     * 
     * @param siteId
     * @param supplier
     * @param contractNo
     * @param itemno
     * @param itemPoints
     * @return List<Psp02_02ResultDetailModel>
     */
    @Override
    public List<Psp02_02ResultDetailModel> getDetailList(String siteId,String supplier,
    		String contractNo,String itemno,String itemPoints) {

        StringBuilder sql = new StringBuilder();
        Map<String,Object> map = new HashMap<String,Object>();
        sql.append("    SELECT A.itemno                  AS itemno           ");
        sql.append("          ,A.supplier                AS supplier         ");
        sql.append("          ,COALESCE(C.item_name,' ') AS itemName         ");
        sql.append("          ,COALESCE(B.org_abbr,' ')  AS supplierName     ");
        sql.append("          ,A.change_reason           AS changeReason     ");
        // Prices are rounded to the digit count stored in code_data2 of this supplier's
        // PRICE_DISPLAY_DIGIT code row, defaulting to '2' when there is no such row. For example,
        // mold_cost 12.345 rounds to 12.35 with no code row, and to 12 when code_data2 is '0'.
        sql.append("          ,round(a.mold_cost,cast(coalesce(d.code_data2,'2') as integer)) AS moldCost "); // 有模具费
        sql.append("          ,round(a.except_mold_cost,cast(coalesce(d.code_data2,'2') as integer)) AS exceptMoldCost "); // 除模具费
        sql.append("          ,round(a.price_total,cast(coalesce(d.code_data2,'2') as integer)) AS priceTotal "); // 总价格
        // effect_ymd and expire_ymd are stored as 'YYYYMMDD' text and are reformatted here into
        // one 'YYYY/MM/DD - YYYY/MM/DD' range string.
        sql.append("          ,TO_CHAR(TO_DATE(A.effect_ymd, 'YYYYMMDD'), 'YYYY/MM/DD') || ' - '           ");
        sql.append("        || TO_CHAR(TO_DATE(A.expire_ymd, 'YYYYMMDD'), 'YYYY/MM/DD') AS effectPeriod    ");
        sql.append("          ,A.period_type             AS periodType       ");
        // The digit count used for rounding is also returned, as text, with the same default of
        // '2'.
        sql.append("          ,coalesce(d.code_data2,'2')AS digits           ");
        sql.append("      FROM pm_item_price_contract_detail A               ");
        sql.append("      LEFT JOIN la_orgmast_view B                        ");
        sql.append("        ON (A.site_id = B.sys_owner_cd                   ");
        sql.append("       AND A.supplier = B.org_code                       ");
        sql.append("       AND B.org_category_code in ('06','56')            ");
        sql.append("       AND B.org_type = '000')                           ");
        sql.append("      LEFT JOIN la_itemcomn_view C                       ");
        sql.append("        ON (A.site_id = C.sys_owner_cd                   ");
        sql.append("       AND A.itemno = C.itemno)                          ");
        sql.append("      LEFT JOIN mst_code D                               ");
        sql.append("        ON (A.site_id = D.site_id                        ");
        sql.append("       AND A.supplier = D.code_data1                     ");
        sql.append("       AND D.code_id = 'PRICE_DISPLAY_DIGIT')            ");
        sql.append("     WHERE A.site_id  = :siteId                          ");
        // Supplier and item filters are substring matches over either the code or the joined name.
        // When a left join finds no row, the name is null, so only the code can match.
        if (StringUtils.isNotBlank(supplier)) {
	        sql.append("    AND (A.supplier LIKE CONCAT('%',:supplier,'%')    ");
	        sql.append("     OR  B.org_abbr LIKE CONCAT('%',:supplier,'%'))   ");
	        map.put("supplier",supplier);
        }
        if (StringUtils.isNotBlank(itemno)) {
        	sql.append("    AND (A.itemno LIKE CONCAT('%',:itemno,'%')        ");
        	sql.append("     OR  C.item_name LIKE CONCAT('%',:itemno,'%'))    ");
        	map.put("itemno",itemno);
        }
        // Unlike the other filters, the contract number must match exactly.
        if (StringUtils.isNotBlank(contractNo)) {
        	sql.append("    AND A.contract_no = :contractNo                   ");
        	map.put("contractNo",contractNo);
        }
        // Sorts by period type, then item, then effective date; because effect_ymd is fixed-width
        // 'YYYYMMDD' text, text order equals date order.
        sql.append("    ORDER BY A.period_type                                ");
        sql.append("            ,A.itemno                                     ");
        sql.append("            ,A.effect_ymd                                 ");
        // siteId is always bound because the WHERE clause always uses it.
        map.put("siteId",siteId);
        return this.queryForList(sql.toString(), map, Psp02_02ResultDetailModel.class);

    }
}
