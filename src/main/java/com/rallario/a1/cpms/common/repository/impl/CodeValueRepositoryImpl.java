/*
 * Looks up display names for item and supplier codes with native SQL over two views, each filtered
 * by site through sys_owner_cd. Both methods build the SQL text and a named-parameter map, then
 * pass them to the inherited queryForSingle with CodeValueModel as the target type. The column
 * aliases are the names the result is mapped by, so the item query fills itemno and itemName while
 * the supplier query fills supplier and supplierName.
 */
package com.rallario.a1.cpms.common.repository.impl;

import com.a1.solid.jpa.query.JpaNativeQuerySupportRepository;
import com.rallario.a1.cpms.common.model.CodeValueModel;
import com.rallario.a1.cpms.common.repository.ICodeValueRepository;

import java.util.HashMap;
import java.util.Map;

import org.springframework.stereotype.Repository;

@Repository
public class CodeValueRepositoryImpl extends JpaNativeQuerySupportRepository implements ICodeValueRepository {

    @Override
    public CodeValueModel getItemName(String siteId, String itemno) {
        StringBuilder sql = new StringBuilder();
        Map<String, Object> map = new HashMap<>();
        // Renaming these aliases changes which CodeValueModel properties receive the values.
        sql.append("    SELECT itemno       AS itemno               ");
        sql.append("          ,item_name    AS itemName             ");
        sql.append("      FROM la_itemcomn_view                     ");
        sql.append("     WHERE sys_owner_cd = :siteId               ");
        sql.append("       AND itemno = :itemno                     ");
        sql.append("    ORDER BY itemno                             ");

        // Keys must equal the :siteId and :itemno placeholders in the SQL, or binding fails.
        map.put("siteId", siteId);
        map.put("itemno", itemno);

        return queryForSingle(sql.toString(), map, CodeValueModel.class);
    }

    @Override
    public CodeValueModel getSupplierName(String siteId, String supplier) {
        StringBuilder sql = new StringBuilder();
        Map<String, Object> map = new HashMap<>();
        sql.append("    SELECT org_code    AS supplier              ");
        sql.append("          ,org_name    AS supplierName          ");
        sql.append("      FROM la_orgmast_view                      ");
        sql.append("     WHERE sys_owner_cd = :siteId               ");
        sql.append("       AND org_type = '000'                     ");
        sql.append("       AND org_code = :supplier                 ");
		sql.append("    ORDER BY org_code                                    ");

		// Keys must equal the :siteId and :supplier placeholders above.
		map.put("siteId", siteId);
        map.put("supplier", supplier);
        return queryForSingle(sql.toString(), map, CodeValueModel.class);
    }

}
