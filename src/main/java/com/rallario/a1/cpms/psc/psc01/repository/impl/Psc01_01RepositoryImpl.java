/*
 * Runs native SQL for a special item unit price screen: it lists special prices per site with
 * their item, supplier, material and item-master data, tests whether price, approval,
 * calculation-method and material-relation rows exist, finds the latest approved effect month,
 * deletes unapproved price rows and fetches material special prices. Every method builds its SQL
 * in a StringBuilder and a map of named parameters, then hands both to a helper inherited from
 * JpaNativeQuerySupportRepository (queryForList, queryForSingle or createSqlQuery). The methods
 * keep no state between calls and need no call order.
 */
package com.rallario.a1.cpms.psc.psc01.repository.impl;

import com.a1.solid.jpa.query.JpaNativeQuerySupportRepository;
import com.rallario.a1.cpms.common.entity.PmMaterialSpecialPrice;
import com.rallario.a1.cpms.psc.psc01.model.Psc01_01ResultDetailModel;
import com.rallario.a1.cpms.psc.psc01.repository.IPsc01_01Repository;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.persistence.Query;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Repository;

/**
 * 
 * 品目単価マスタ（特別単価）一覧画面 Repositoryの実装クラス
 * 
 */

@Repository
public class Psc01_01RepositoryImpl extends JpaNativeQuerySupportRepository
    implements IPsc01_01Repository {

  /**
   * Returns the special price rows for one site, filtered by whichever optional criteria are
   * non-blank and sorted by supplier, item, effect month and expire month; each row is mapped by
   * alias onto Psc01_01ResultDetailModel.
   */
  @Override
  public List<Psc01_01ResultDetailModel> getDetailList(String siteId, String itemno,
      String supplier, String effectMonthFrom,
      String effectMonthTo, String admitFlg) {
    StringBuilder sql = new StringBuilder();
    // Only parameters whose placeholders are appended to the SQL may be put here, so each optional
    // filter adds its SQL fragment and its map entry together.
    Map<String, Object> map = new HashMap<String, Object>();
    sql.append("    SELECT A.special_itemno_dbid               AS specialItemnoDbid       ");
    sql.append("          ,A.itemno                            AS itemno                  ");
    sql.append("          ,A.supplier                          AS supplier                ");
    // The coalesce calls turn columns from the outer-joined tables into a single space, or 0 for
    // the cost, when there is no matching row, so the model gets a value rather than null; remark
    // has no such default and can be null.
    sql.append("          ,coalesce(B.item_name,' ')           AS itemName                ");
    sql.append("          ,coalesce(C.org_abbr,' ')            AS supplierName            ");
    sql.append("          ,A.material_cost                     AS materialCost            ");
    sql.append("          ,A.other_cost                        AS otherCost               ");
    sql.append("          ,A.item_price                        AS itemPrice               ");
    sql.append("          ,A.effect_month                      AS effectMonth             ");
    sql.append("          ,A.expire_month                      AS expireMonth             ");
    sql.append("          ,coalesce(D.material_cost, 0)        AS originalMaterialCost    ");
    sql.append("          ,coalesce(D.material_class,' ')      AS materialClass           ");
    sql.append("          ,coalesce(D.material_quality,' ')    AS materialQuality         ");
    sql.append("          ,coalesce(D.material_standard,' ')   AS materialStandard        ");
    sql.append("          ,coalesce(D.track_raw_material,' ')  AS trackRawMaterial        ");
    sql.append("          ,D.remark                            AS remark                  ");
    sql.append("          ,A.cal_flag                          AS calFlag                 ");
    sql.append("          ,A.admit_flg                         AS admitFlg                ");
    sql.append("          ,A.make_lot_no                       AS makeLotNo               ");
    // Defaults to 'N' only when period_flag itself is null, because the join to F is inner and a
    // matching item master row always exists.
    sql.append("          ,coalesce(F.period_flag,'N')         AS periodFlag              ");
    sql.append("      FROM pm_special_itemno_price A                                      ");
    // B and C are left joins, so a price row with no item name or supplier abbreviation still
    // appears, with the single-space defaults above.
    sql.append("      LEFT JOIN la_itemcomn_view B                                        ");
    sql.append("        ON A.site_id = B.sys_owner_cd                                     ");
    sql.append("       AND A.itemno  = B.itemno                                           ");
    sql.append("      LEFT JOIN la_orgmast_view C                                         ");
    sql.append("        ON A.site_id  = C.sys_owner_cd                                    ");
    // Only organisation rows of type '000' are matched against the supplier code.
    sql.append("       AND C.org_type = '000'                                             ");
    sql.append("       AND C.org_code = A.supplier                                        ");
    // D is joined on special_itemno_dbid alone; if several material rows share one dbid, the same
    // price row is returned once for each of them.
    sql.append("      LEFT JOIN pm_material_special_price D                               ");
    sql.append("        ON A.special_itemno_dbid  = D.special_itemno_dbid                 ");
    // The inner join drops any price row that has no pm_itemmast row with the same supplier, item
    // and site.
    sql.append("     INNER JOIN pm_itemmast F                                             ");
    sql.append("        ON A.supplier  = F.supplier                                       ");
    sql.append("       AND A.itemno    = F.itemno                                         ");
    sql.append("       AND A.site_id   = F.site_id                                        ");
    sql.append("     WHERE A.site_id  = :siteId                                           ");
    // isNotBlank skips null, empty and whitespace-only input, so a blank field adds no condition.
    // A given value matches as a substring of either the item code or the item name, e.g. "AB"
    // matches code "XAB1" or any name containing "AB".
    if (StringUtils.isNotBlank(itemno)) {
      sql.append("    AND (A.itemno LIKE CONCAT('%',:itemno,'%')                        ");
      sql.append("     OR  B.item_name LIKE CONCAT('%',:itemno,'%'))                    ");
      map.put("itemno", itemno);
    }
    // Same substring rule for the supplier, checked against both the code and the abbreviation
    // from C.
    if (StringUtils.isNotBlank(supplier)) {
      sql.append("    AND (A.supplier LIKE CONCAT('%',:supplier,'%')                    ");
      sql.append("     OR  C.org_abbr LIKE CONCAT('%',:supplier,'%'))                   ");
      map.put("supplier", supplier);
    }
    // The two month bounds are inclusive and apply to effect_month only; expire_month is never
    // filtered. Either bound can be given alone.
    if (StringUtils.isNotBlank(effectMonthFrom)) {
      sql.append("AND A.effect_month >= :effectMonthFrom                                ");
      map.put("effectMonthFrom", effectMonthFrom);
    }
    if (StringUtils.isNotBlank(effectMonthTo)) {
      sql.append("AND A.effect_month <= :effectMonthTo                                  ");
      map.put("effectMonthTo", effectMonthTo);
    }
    // Exact match on the approval flag, added only when the flag is non-blank.
    if (StringUtils.isNotBlank(admitFlg)) {
      sql.append("AND A.admit_flg = :admitFlg                                  ");
      map.put("admitFlg", admitFlg);
    }

    sql.append("    ORDER BY A.supplier                                                   ");
    sql.append("            ,A.itemno                                                     ");
    sql.append("            ,A.effect_month                                               ");
    sql.append("            ,A.expire_month                                               ");

    // siteId is always bound, whatever the other filters. With a null siteId, the SQL comparison
    // is never true and the list is empty.
    map.put("siteId", siteId);

    return queryForList(sql.toString(), map, Psc01_01ResultDetailModel.class);
  }

  /**
   * Reports whether a special price row already exists with exactly this site, item, supplier and
   * effect month.
   */
  @Override
  public boolean pmSpecialItemnoPriceExist(String siteId, String itemno, String supplier,
      String effectMonth) {
    StringBuilder sql = new StringBuilder();
    Map<String, Object> map = new HashMap<String, Object>();
    sql.append("  SELECT count(1)                      ");
    sql.append("    FROM pm_special_itemno_price       ");
    sql.append("   WHERE site_id = :siteId             ");
    sql.append("     AND itemno  = :itemno             ");
    sql.append("     AND supplier  = :supplier         ");
    sql.append("     AND effect_month  = :effectMonth  ");

    map.put("siteId", siteId);
    map.put("itemno", itemno);
    map.put("supplier", supplier);
    map.put("effectMonth", effectMonth);

    // True when the count is at least one; the key is not assumed to be unique.
    return queryForSingle(sql.toString(), map, int.class) > 0;
  }

  /**
   * Reports whether approval detail rows exist for the item and supplier. Rows whose period type
   * differs from the item master count for any month; all other rows count only when their effect
   * month equals lastEffectMonth.
   */
  @Override
  public boolean checkApprovalDataExist(String siteId, String itemno, String supplier,
      String lastEffectMonth) {
    StringBuilder sql = new StringBuilder();
    Map<String, Object> map = new HashMap<String, Object>();
    sql.append(" SELECT count(1)                                                                  ");
    sql.append("   FROM pm_item_price_approve_detail a                                            ");
    // The comma join to pm_itemmast is restricted by the supplier and itemno equalities below; it
    // supplies b.period_type for the CASE.
    sql.append("       ,pm_itemmast b                                                             ");
    sql.append("  WHERE a.site_id = :siteId                                                       ");
    sql.append("    AND a.supplier = :supplier                                                    ");
    sql.append("    AND a.itemno = :itemno                                                        ");
    sql.append("    AND a.supplier = b.supplier                                                   ");
    sql.append("    AND a.itemno = b.itemno                                                       ");
    // The CASE picks the condition for each row: when the approval row's period_type is 'Y' and
    // differs from the item master's, the condition is 1=1 and any month passes; otherwise only
    // effect_month = :lastEffectMonth passes.
    sql.append("    AND CASE WHEN a.period_type = 'Y' AND a.period_type <> b.period_type          ");
    sql.append("       THEN 1=1  ELSE a.effect_month = :lastEffectMonth END                       ");

    map.put("siteId", siteId);
    map.put("itemno", itemno);
    map.put("supplier", supplier);
    map.put("lastEffectMonth", lastEffectMonth);

    return queryForSingle(sql.toString(), map, int.class) > 0;
  }

  /**
   * Returns the month after the latest matching approval effect month, as a YYYYMM string; with no
   * matching rows max yields null, so the result is null.
   */
  @Override
  public String checkMaxEffectMonth(String siteId, String itemno, String supplier,
      String effectMonth) {
    StringBuilder sql = new StringBuilder();
    Map<String, Object> map = new HashMap<String, Object>();
    // The month string gets '01' appended, is cast to a timestamp, moved forward one month and
    // formatted back, e.g. max '202403' becomes '20240301', then 2024-04-01, then '202404'; a
    // December month rolls into the next year. The doubled backslashes put \:\: into the SQL so
    // that the named-parameter parser does not read the PostgreSQL :: cast as a parameter.
    sql.append(
        "SELECT TO_CHAR((max(a.effect_month) ||'01' )\\:\\:timestamp + '1 month','YYYYMM') ");
    sql.append("   FROM pm_item_price_approve_detail a                                            ");
    sql.append("       ,pm_itemmast b                                                             ");
    sql.append("  WHERE a.site_id = :siteId                                                       ");
    sql.append("    AND a.supplier = :supplier                                                    ");
    sql.append("    AND a.itemno = :itemno                                                        ");
    sql.append("    AND a.supplier = b.supplier                                                   ");
    sql.append("    AND a.itemno = b.itemno                                                       ");
    // This CASE is the reverse of the one in checkApprovalDataExist: rows whose period type is 'Y'
    // and differs from the item master count only when they are strictly before effectMonth, while
    // all other rows count regardless of month. For example, with effectMonth '202405' and such
    // rows at 202403 and 202406, the max is 202403 and the method returns '202404'.
    sql.append("    AND CASE WHEN a.period_type = 'Y' AND a.period_type <> b.period_type          ");
    sql.append("       THEN a.effect_month < :effectMonth  ELSE 1=1 END                           ");

    map.put("siteId", siteId);
    map.put("itemno", itemno);
    map.put("supplier", supplier);
    map.put("effectMonth", effectMonth);

    return queryForSingle(sql.toString(), map, String.class);
  }

  /**
   * Same row filter as checkMaxEffectMonth, but returns the latest effect month itself without
   * adding a month, or null when no row matches.
   */
  @Override
  public String maxEffectMonth(String siteId, String itemno, String supplier, String effectMonth) {
    StringBuilder sql = new StringBuilder();
    Map<String, Object> map = new HashMap<String, Object>();
    sql.append("  SELECT max(a.effect_month)                                                   ");
    sql.append("   FROM pm_item_price_approve_detail a                                        ");
    sql.append("       ,pm_itemmast b                                                         ");
    sql.append("  WHERE a.site_id = :siteId                                                   ");
    sql.append("    AND a.supplier = :supplier                                                ");
    sql.append("    AND a.itemno = :itemno                                                    ");
    sql.append("    AND a.supplier = b.supplier                                               ");
    sql.append("    AND a.itemno = b.itemno                                                   ");
    sql.append("    AND CASE WHEN a.period_type = 'Y' AND a.period_type <> b.period_type      ");
    sql.append("       THEN a.effect_month < :effectMonth  ELSE 1=1 END                       ");

    map.put("siteId", siteId);
    map.put("itemno", itemno);
    map.put("supplier", supplier);
    map.put("effectMonth", effectMonth);

    return queryForSingle(sql.toString(), map, String.class);
  }

  /**
   * True when the item master row for this site, item and supplier has cal_method '2'; false also
   * when no such row exists.
   */
  @Override
  public boolean checkCalMethodExist(String siteId, String itemno, String supplier) {

    StringBuilder sql = new StringBuilder();
    Map<String, Object> map = new HashMap<String, Object>();
    sql.append("               SELECT count(1)                                      ");
    sql.append("                 FROM pm_itemmast                                   ");
    sql.append("                WHERE site_id    = :siteId                          ");
    sql.append("                  AND itemno     = :itemno                          ");
    sql.append("                  AND supplier   = :supplier                        ");
    sql.append("                  AND cal_method = '2'                              ");

    map.put("siteId", siteId);
    map.put("itemno", itemno);
    map.put("supplier", supplier);

    return queryForSingle(sql.toString(), map, int.class) > 0;
  }

  /**
   * True when a single material relation row with the same site, item, supplier and all four
   * material attributes has a month range that contains both effectMonth and expireMonth. In that
   * case the whole requested span fits inside one row.
   */
  @Override
  public boolean checkItemnoAndMaterialExist(String siteId, String itemno, String supplier,
      String materialClass,
      String materialQuality, String materialStandard, String trackRawMaterial, String effectMonth,
      String expireMonth) {

    StringBuilder sql = new StringBuilder();
    Map<String, Object> map = new HashMap<String, Object>();
    sql.append("               SELECT count(1)                                             ");
    sql.append("                 FROM pm_item_material_relation                            ");
    sql.append("                WHERE site_id            = :siteId                         ");
    sql.append("                  AND itemno             = :itemno                         ");
    sql.append("                  AND supplier           = :supplier                       ");
    sql.append("                  AND material_class     = :materialClass                  ");
    sql.append("                  AND material_quality   = :materialQuality                ");
    sql.append("                  AND material_standard  = :materialStandard               ");
    sql.append("                  AND track_raw_material = :trackRawMaterial               ");
    // Both BETWEEN tests are inclusive and must hold on the same row. For a row from 202401 to
    // 202412, a request for 202403–202406 matches, but 202311–202403 does not because effectMonth
    // falls outside.
    sql.append("                  AND :effectMonth between effect_month and expire_month   ");
    sql.append("                  AND :expireMonth between effect_month and expire_month   ");

    map.put("siteId", siteId);
    map.put("itemno", itemno);
    map.put("supplier", supplier);
    map.put("materialClass", materialClass);
    map.put("materialQuality", materialQuality);
    map.put("materialStandard", materialStandard);
    map.put("trackRawMaterial", trackRawMaterial);
    map.put("effectMonth", effectMonth);
    map.put("expireMonth", expireMonth);

    return queryForSingle(sql.toString(), map, int.class) > 0;
  }

  /**
   * Deletes the special price row identified by site, item, supplier, the two months and the lot
   * number, but only while its admit_flg is 'N'. A row with any other flag is left in place, and
   * the caller is not told how many rows were removed.
   */
  @Override
  public void deleteSpecialDetail(String siteId, String itemno, String supplier, String effectMonth,
      String expireMonth, String makeLotNo) {
    StringBuilder sql = new StringBuilder();
    Map<String, Object> map = new HashMap<String, Object>();
    sql.append(" DELETE FROM pm_special_itemno_price            ");
    // The always-true 1 = 1 lets every real condition below start with AND.
    sql.append("  WHERE 1 = 1                                   ");
    sql.append("    AND site_id             = :siteId           ");
    sql.append("    AND itemno              = :itemno           ");
    sql.append("    AND supplier            = :supplier         ");
    sql.append("    AND effect_month        = :effectMonth      ");
    sql.append("    AND expire_month        = :expireMonth      ");
    sql.append("    AND make_lot_no         = :makeLotNo        ");
    sql.append("    AND admit_flg           = 'N'               ");

    map.put("siteId", siteId);
    map.put("itemno", itemno);
    map.put("supplier", supplier);
    map.put("effectMonth", effectMonth);
    map.put("expireMonth", expireMonth);
    map.put("makeLotNo", makeLotNo);

    // executeUpdate on a JPA query needs an active transaction; the change is made in the database
    // directly, not through any loaded entity.
    Query query = this.createSqlQuery(sql.toString(), map);
    query.executeUpdate();

  }

  /**
   * Despite its name, returns the matching material special price rows as entities rather than a
   * boolean; an empty list means none exist. Unlike checkItemnoAndMaterialExist,
   * track_raw_material is not part of the match, and the effect month must be equal rather than
   * within a range.
   */
  @Override
  public List<PmMaterialSpecialPrice> pmMaterialSpecialPriceExist(String siteId, String itemno,
      String supplier, String effectMonth,
      String materialClass, String materialQuality, String materialStandard) {
    StringBuilder sql = new StringBuilder();
    Map<String, Object> map = new HashMap<String, Object>();
    // SELECT * is mapped onto PmMaterialSpecialPrice by the inherited queryForList, so the table's
    // columns must suit that entity's mapping.
    sql.append("               SELECT *                                                    ");
    sql.append("                 FROM pm_material_special_price                            ");
    sql.append("                WHERE site_id            = :siteId                         ");
    sql.append("                  AND itemno             = :itemno                         ");
    sql.append("                  AND supplier           = :supplier                       ");
    sql.append("                  AND material_class     = :materialClass                  ");
    sql.append("                  AND material_quality   = :materialQuality                ");
    sql.append("                  AND material_standard  = :materialStandard               ");
    sql.append("                  AND effect_month       = :effectMonth                    ");

    map.put("siteId", siteId);
    map.put("itemno", itemno);
    map.put("supplier", supplier);
    map.put("effectMonth", effectMonth);
    map.put("materialClass", materialClass);
    map.put("materialQuality", materialQuality);
    map.put("materialStandard", materialStandard);

    return queryForList(sql.toString(), map, PmMaterialSpecialPrice.class);
  }

}
