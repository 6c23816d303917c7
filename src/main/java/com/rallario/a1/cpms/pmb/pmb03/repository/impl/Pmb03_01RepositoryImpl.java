/*
 * Builds and runs one native SQL query on pm_raw_material_price for a single site, mapping each
 * row to Pmb03_01ResultDetailModel through the inherited queryForList. The month-range and keyword
 * filters are added only when their arguments are non-blank. Each filter puts its named parameter
 * into the map at the same point it appends the SQL that uses it, so the SQL text and the bindings
 * always match.
 */
package com.rallario.a1.cpms.pmb.pmb03.repository.impl;

import com.a1.solid.jpa.query.JpaNativeQuerySupportRepository;
import com.rallario.a1.cpms.pmb.pmb03.model.Pmb03_01ResultDetailModel;
import com.rallario.a1.cpms.pmb.pmb03.repository.IPmb03_01Repository;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Repository;

/**
 * 功能名: 原材料単価取込及計算
 *
 */
@Repository
public class Pmb03_01RepositoryImpl extends JpaNativeQuerySupportRepository implements IPmb03_01Repository {

  @Override
  public List<Pmb03_01ResultDetailModel> getDetailList(String siteId,String monthFrom
      ,String monthTo, String rawMaterial) {
    StringBuilder sql = new StringBuilder();
    Map<String, Object> map = new HashMap<String, Object>();
    sql.append("    SELECT a.track_raw_material AS trackRawMaterial       ");
    sql.append("          ,a.material_class AS materialClass              ");
    sql.append("          ,a.material_name AS materialName                ");
    sql.append("          ,a.material_standard AS materialStandard        ");
    sql.append("          ,a.price_month AS priceMonth                    ");
    sql.append("          ,a.price AS price                               ");
    sql.append("      FROM pm_raw_material_price a                        ");
    sql.append("     WHERE a.site_id  = :siteId                           ");
    // A null, empty or whitespace-only monthFrom leaves the lower bound open; when present, the
    // bound is inclusive.
    if (StringUtils.isNotBlank(monthFrom)) {
      // Each appended fragment starts or ends with padding spaces, which keeps tokens such as
      // "AND" separated from the previous clause.
      sql.append("AND a.price_month >= :monthFrom    ");
      map.put("monthFrom", monthFrom);
    }
    if (StringUtils.isNotBlank(monthTo)) {
      sql.append("AND a.price_month <= :monthTo      ");
      map.put("monthTo", monthTo);
    }
    if (StringUtils.isNotBlank(rawMaterial)) {
      // The outer parentheses keep the four OR tests as one condition ANDed with the site and
      // month filters; without them a keyword match could return rows from other sites. A keyword
      // "steel" matches any row whose class, track material, standard or name contains it.
      sql.append("    AND (a.material_class     LIKE CONCAT('%',:rawMaterial,'%')  ");
      sql.append("     OR  a.track_raw_material LIKE CONCAT('%',:rawMaterial,'%')  ");
      sql.append("     OR  a.material_standard  LIKE CONCAT('%',:rawMaterial,'%')  ");
      sql.append("     OR  a.material_name      LIKE CONCAT('%',:rawMaterial,'%')) ");
      map.put("rawMaterial", rawMaterial);
    }
    sql.append("    ORDER BY a.track_raw_material                         ");
    sql.append("            ,a.material_class                             ");
    sql.append("            ,a.material_name                              ");
    sql.append("            ,a.material_standard                          ");
    sql.append("            ,a.price_month                                ");
    // siteId is bound unconditionally because the WHERE clause always references it.
    map.put("siteId", siteId);
    return queryForList(sql.toString(), map, Pmb03_01ResultDetailModel.class);
  }
}
