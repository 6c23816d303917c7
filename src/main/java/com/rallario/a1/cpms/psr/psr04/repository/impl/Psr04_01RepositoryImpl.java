/*
 * Runs a native SQL query that lists the period types of one site's items whose supplier contains
 * a given text. Each type is paired with its code text from the PERIOD_TYPE code rows, and the
 * results come back as MstCode objects.
 */
package com.rallario.a1.cpms.psr.psr04.repository.impl;

import com.a1.solid.jpa.query.JpaNativeQuerySupportRepository;
import com.rallario.a1.cpms.common.entity.MstCode;
import com.rallario.a1.cpms.psr.psr04.repository.IPsr04_01Repository;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Repository;

@Repository
public class Psr04_01RepositoryImpl extends JpaNativeQuerySupportRepository
  implements IPsr04_01Repository {

  /**
   * 按供货商取得期间类型下拉列表。
   * @param siteId siteId
   * @param supplier supplier
   * @return List
   */
  @Override
  public List<MstCode> getDropDownValueList(String siteId, String supplier) {
    StringBuilder sql = new StringBuilder();
    Map<String, Object> map = new HashMap<String, Object>();
    sql.append(" SELECT a.period_type             AS key1              ");
    sql.append("       ,b.code_data1              AS codeData1         ");
    sql.append("   FROM pm_itemmast a                                  ");
    sql.append("   LEFT JOIN mst_code b                                ");
    // LEFT JOIN keeps period types that have no matching code row; their codeData1 comes back
    // null.
    sql.append("     ON (b.site_id = a.site_id                         ");
    sql.append("    AND b.code_id = 'PERIOD_TYPE'                      ");
    sql.append("    AND b.key1 = a.period_type)                        ");
    sql.append("  WHERE a.site_id = :siteId                            ");
    sql.append("    AND a.supplier Like :supplier                      ");
    // Grouping on both columns removes duplicates, so each period type and code text pair appears
    // once, however many items share it.
    sql.append("  GROUP BY a.period_type                               ");
    sql.append("       ,b.code_data1                                   ");

    map.put("siteId", siteId);
    // 供货商模糊查询
    map.put("supplier", "%" + supplier + "%");

    return queryForList(sql.toString(), map, MstCode.class);

  }
}
