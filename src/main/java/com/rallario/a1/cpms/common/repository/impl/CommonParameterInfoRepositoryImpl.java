/*
 * Resolves a person identifier linked to a supplier organisation using native SQL over
 * la_orgmast_view, restricted by site, org_type '000' and org_category_code '56'. Each method
 * fills a named-parameter map and returns one String column through the inherited queryForSingle.
 * The first method joins la_mst_person and shortens the user id; the second reads person_id
 * straight from the view with no join and no trimming.
 */
package com.rallario.a1.cpms.common.repository.impl;

import com.a1.solid.jpa.query.JpaNativeQuerySupportRepository;
import com.rallario.a1.cpms.common.repository.ICommonParameterInfoRepository;

import java.util.HashMap;
import java.util.Map;

import org.springframework.stereotype.Component;

@Component
public class CommonParameterInfoRepositoryImpl extends JpaNativeQuerySupportRepository
    implements ICommonParameterInfoRepository {

    @Override
    public String getGMUserIdBySupplierId(String siteId, String supplier) {
        StringBuilder sql = new StringBuilder();
        Map<String, Object> map = new HashMap<>();
        sql.append(" SELECT RIGHT(B.user_id,5)                ");
        sql.append("   FROM la_orgmast_view A                 ");
        sql.append("       ,la_mst_person B                   ");
        sql.append("  WHERE A.sys_owner_cd = B.sys_owner_cd   ");
        sql.append("    AND A.sys_owner_cd = :siteId          ");
        sql.append("    AND A.org_type = '000'                ");
        sql.append("    AND A.org_category_code = '56'        ");
        sql.append("    AND A.org_person_mrp = B.person_code  ");
        sql.append("    AND A.org_code = :supplier            ");
        map.put("siteId", siteId);
        map.put("supplier", supplier);
        return queryForSingle(sql.toString(), map, String.class);
    }

    @Override
    public String getGMUserIdBySupplierIdInMstPerson(String siteId, String supplier) {
        StringBuilder sql = new StringBuilder();
        Map<String, Object> map = new HashMap<>();
        sql.append(" SELECT lo.person_id                                       ");
        sql.append("   FROM la_orgmast_view lo                                 ");
        sql.append("  WHERE lo.sys_owner_cd = :siteId                          ");
        sql.append("    AND lo.org_type = '000'                                ");
        sql.append("    AND lo.org_category_code = '56'                        ");
        // Only one String is bound to :supplier, so this IN list behaves like an equality test on
        // a single supplier code.
        sql.append("    AND lo.org_code IN(:supplier)                          ");
        map.put("siteId", siteId);
        map.put("supplier", supplier);
        return queryForSingle(sql.toString(), map, String.class);
    }

}
