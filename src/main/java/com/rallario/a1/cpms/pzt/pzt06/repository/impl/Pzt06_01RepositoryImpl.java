/*
 * Lists, for one site, new items whose remark names a purchaser and that are not yet calculated or
 * contracted, returning item number, supplier and purchaser id through one native query bound to
 * the site id.
 */
package com.rallario.a1.cpms.pzt.pzt06.repository.impl;

import com.a1.solid.jpa.query.JpaNativeQuerySupportRepository;
import com.rallario.a1.cpms.pzt.pzt06.model.Pzt06_01ResultDetailModel;
import com.rallario.a1.cpms.pzt.pzt06.repository.IPzt06_01Repository;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Repository;

@Repository
public class Pzt06_01RepositoryImpl extends JpaNativeQuerySupportRepository implements IPzt06_01Repository {

    @Override
    public List<Pzt06_01ResultDetailModel> getDetailList(String siteId) {
        StringBuilder sql = new StringBuilder();
        Map<String, Object> map = new HashMap<>();
        sql.append("SELECT DISTINCT a.itemno                                     ");
        sql.append("      ,a.supplier                                            ");
        // The purchaser id is the second comma-separated field of remark: for remark 'N,U01' it is
        // U01, and it is empty when remark has no comma.
        sql.append("      ,SPLIT_PART(a.remark,',',2) AS purId                   ");
        sql.append("  FROM pm_srm_new_item_info a                                ");
        sql.append(" WHERE A.site_id=:siteId                                     ");
        sql.append("   AND TRIM(A.remark)<>''                                    ");
        sql.append("   AND A.cal_flag = 'N'                                      ");
        sql.append("   AND A.contract_flag = 'N'                                 ");
        // A remark whose first field is Y is always dropped, because 1<>1 is false; any other row
        // is kept only if la_itemmast_view has no row for the same item and supplier.
        sql.append("   AND CASE WHEN SPLIT_PART(remark, ',', 1) = 'Y' THEN 1<>1  ");
        sql.append("       ELSE NOT EXISTS (SELECT 1                             ");
        sql.append("                          FROM la_itemmast_view   b          ");
        sql.append("                         WHERE a.itemno = b.itemno           ");
        sql.append("                           AND a.supplier = b.supplier) END  ");

        map.put("siteId", siteId);
        return queryForList(sql.toString(), map, Pzt06_01ResultDetailModel.class);
    }
}
