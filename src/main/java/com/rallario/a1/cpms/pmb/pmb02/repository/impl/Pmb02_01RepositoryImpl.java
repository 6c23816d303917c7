/*
 * Runs native SQL for one screen's item, supplier and raw-material relation data, using the query
 * helpers inherited from JpaNativeQuerySupportRepository. Two list queries fill
 * Pmb02_01ResultDetailModel rows. One starts from uncontracted new-item rows. The other starts
 * from pm_itemmast and leaves out any pair the first would show, so a pair at one site lands in at
 * most one list. Count-based checks answer yes/no questions, deletes remove relation, approval and
 * final price rows by their full key, and updates write material cost and flags back to item,
 * approval, new-item and final price tables. The class has no fields, and each method builds its
 * SQL in a fresh StringBuilder and binds values by name from a fresh map, so calls share no state.
 */
package com.rallario.a1.cpms.pmb.pmb02.repository.impl;

import com.a1.solid.jpa.query.JpaNativeQuerySupportRepository;
import com.rallario.a1.cpms.pmb.pmb02.model.Pmb02_01ResultDetailModel;
import com.rallario.a1.cpms.pmb.pmb02.repository.IPmb02_01Repository;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.persistence.Query;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Repository;

/**
 * Pmb02_01Repositoryインターフェースの実装定義です。
 *
 */
@Repository
public class Pmb02_01RepositoryImpl extends JpaNativeQuerySupportRepository
    implements IPmb02_01Repository {
  /**
   * Lists the site's new-item rows whose contract_flag is 'N', joined to item master, material
   * relation and name views. A filter is appended for each argument that is not blank. The
   * relation join gives one row per relation row of the pair, or one row with empty relation
   * columns when there is none. For example, an item with three relation rows yields three result
   * rows. Only siteId is always bound; every other placeholder is appended together with its map
   * entry, so the SQL and the map stay in step.
   */
  @Override
  public List<Pmb02_01ResultDetailModel> getNewRelationDetail(String siteId, String itemno,
      String supplier, String periodType, String calMethod, String rawMaterial, String periodFlag,
      String isGmApprover, String userId) {
    StringBuilder sql = new StringBuilder();
    // Each :name placeholder in the SQL is bound from the map entry with the same key, so a
    // renamed placeholder needs its key renamed too.
    Map<String, Object> map = new HashMap<>();

    sql.append("    SELECT a.itemno                      AS itemno                                ");
    sql.append("          ,a.supplier                    AS supplier                              ");
    // Item master columns fall back to empty strings, so a new item without a pm_itemmast row
    // still maps to non-null text fields.
    sql.append("          ,coalesce(b.itemno_dbid,'')    AS itemnoDbid                            ");
    sql.append("          ,coalesce(d.item_name,'')      AS itemName                              ");
    sql.append("          ,coalesce(f.org_abbr, '')      AS supplierName                          ");
    sql.append("          ,coalesce(b.period_flag,'')    AS periodFlag                            ");
    sql.append("          ,coalesce(b.period_type,'')    AS periodtype                            ");
    sql.append("          ,coalesce(b.cal_method ,'')    AS calMethod                             ");
    sql.append("          ,coalesce(b.effect_month,'')   AS startMonth                            ");
    sql.append("          ,coalesce(b.end_month,'')      AS endMonth                              ");
    // Flag columns from the item master default to 'N' rather than to an empty string when the
    // master row is absent.
    sql.append("          ,coalesce(b.expire_flag,'N')   AS expireFlag                            ");
    sql.append("          ,coalesce(a.change_reason,'' ) AS changeReason                          ");
    // Price prefers the item master's item_price and falls back to the new-item row's quote_price.
    // For example, with no master row and a quote of 120, itemPrice is 120.
    sql.append("          ,coalesce(b.item_price,a.quote_price) AS itemPrice                      ");
    sql.append("          ,coalesce(b.re_other_cost,0)   AS otherCost                             ");
    sql.append("          ,coalesce(b.re_other_cost,0)   AS reOtherCost                           ");
    sql.append("          ,coalesce(b.material_flag,'N') AS materialFlag                          ");
    sql.append("          ,coalesce(b.admit_flg,'N')     AS admitFlg                              ");
    sql.append("          ,coalesce(b.make_lot_no,'')    AS makeLotNo                             ");
    // Mold cost is tool_fee only when mold_flag is 'Y'. Any other value, NULL included, takes the
    // ELSE branch. For example, mold_flag 'N' with tool_fee 5000 gives 0.
    sql.append(
        "          ,CASE WHEN a.mold_flag = 'Y' THEN a.tool_fee ELSE 0 END AS moldCost     ");
    sql.append("          ,coalesce(c.material_cost,0)   AS materialCost                          ");
    sql.append("          ,coalesce(c.material_class,'') AS materialClass                         ");
    sql.append("          ,coalesce(c.material_quality,'') AS materialQuality                     ");
    sql.append("          ,coalesce(c.material_standard ,'') AS materialStandard                  ");
    sql.append("          ,coalesce(c.track_raw_material,'') AS trackRawMaterial                  ");
    // Effective month and remark prefer the relation row and fall back to the new-item row, so a
    // pair without relations shows the new-item values.
    sql.append("          ,coalesce(c.effect_month,a.effect_month) AS effectMonth                 ");
    sql.append("          ,coalesce(c.expire_month,'')   AS expireMonth                           ");
    sql.append("          ,coalesce(c.remark,a.remark)   AS remark                                ");
    sql.append("          ,coalesce(c.material_relation_dbid,'')  AS materialRelationDbid         ");

    // existApprove is 1 when an approval detail row exists for the same site, supplier, item and
    // material class, quality and standard, and it is linked by make_lot_no to a supplier approval
    // whose commit_status is '1'. Otherwise it is 0. When the relation join found nothing, c's
    // columns are NULL, the equality tests cannot be true, and the flag is 0. track_raw_material
    // is not compared, so relation rows differing only in that column get the same flag.
    sql.append("         ,CASE WHEN EXISTS (                                                      ");
    sql.append("               SELECT 1                                                           ");
    sql.append("                 FROM pm_material_price_approve_detail g                          ");
    sql.append("                     ,pm_supplier_approve_initial h                               ");
    sql.append("                WHERE g.site_id = a.site_id                                       ");
    sql.append("                  AND g.site_id = h.site_id                                       ");
    sql.append("                  AND g.supplier = h.supplier                                     ");
    sql.append("                  AND g.make_lot_no = h.make_lot_no                               ");
    sql.append("                  AND g.supplier = a.supplier                                     ");
    sql.append("                  AND g.itemno = a.itemno                                         ");
    sql.append("                  AND g.material_class = c.material_class                         ");
    sql.append("                  AND g.material_quality = c.material_quality                     ");
    sql.append("                  AND g.material_standard = c.material_standard                   ");
    sql.append("                  AND h.commit_status = '1'                                       ");
    sql.append("              ) THEN 1                                                            ");
    sql.append("                ELSE 0                                                            ");
    sql.append("            END AS existApprove                                                   ");


    // Every result row comes from one new-item row. The left joins never drop it; only the WHERE
    // conditions below do.
    sql.append("      FROM pm_srm_new_item_info a                                                 ");
    // pm_itemmast, the material relation table and the name views are joined on the row's own
    // site, as in getRelationDetailList.
    sql.append("      LEFT JOIN pm_itemmast  b                                                    ");
    sql.append("        on(a.itemno = b.itemno                                                    ");
    sql.append("       AND a.supplier = b.supplier                                                ");
    sql.append("       AND a.site_id = b.site_id)                                                 ");

    // This join has no material key, so it multiplies rows: one output row per relation row of the
    // same item, supplier and site.
    sql.append("      LEFT join pm_item_material_relation c                                       ");
    sql.append("        ON (a.itemno = c.itemno                                                   ");
    sql.append("       AND a.supplier = c.supplier                                                ");
    sql.append("       AND a.site_id = c.site_id)                                                 ");


    sql.append("      LEFT JOIN la_itemcomn_view d                                                ");
    sql.append("        ON(a.itemno = d.itemno                                                    ");
    sql.append("       AND a.site_id = d.sys_owner_cd)                                            ");


    // Only organisation rows with org_type '000' supply the supplier abbreviation. Without such a
    // row, supplierName becomes an empty string through coalesce.
    sql.append("      LEFT JOIN la_orgmast_view f                                                 ");
    sql.append("        ON(a.supplier = f.org_code                                                ");
    sql.append("       AND a.site_id = f.sys_owner_cd                                             ");
    sql.append("       AND f.org_type = '000')                                                    ");

    // contract_flag 'N' is the same condition checkNewItemFlag and moldCost use, so those lookups
    // agree with this list about which pairs are new items.
    sql.append("     WHERE a.site_id = :siteId                                                    ");
    sql.append("      AND a.contract_flag = 'N'                                                   ");


    // isNotBlank skips null, empty and whitespace-only arguments, so these add no condition.
    // Matching is by substring: "AB" matches item number "XAB1" or any item name containing "AB".
    // A % or _ inside the argument acts as a LIKE wildcard.
    if (StringUtils.isNotBlank(itemno)) {
      sql.append("    AND (a.itemno LIKE CONCAT('%',:itemno,'%')         ");
      sql.append("     OR  d.item_name LIKE CONCAT('%',:itemno,'%'))     ");
      map.put("itemno", itemno);
    }
    if (StringUtils.isNotBlank(supplier)) {
      sql.append("    AND (a.supplier LIKE CONCAT('%',:supplier,'%')    ");
      sql.append("     OR  f.org_abbr LIKE CONCAT('%',:supplier,'%'))   ");
      map.put("supplier", supplier);
    }
    // These filters test columns of the left-joined pm_itemmast. A new item with no master row has
    // NULL there, so setting any of these filters also removes such pairs from the list.
    if (StringUtils.isNotBlank(periodType)) {
      sql.append("    AND b.period_type = :periodType                   ");
      map.put("periodType", periodType);
    }

    if (StringUtils.isNotBlank(periodFlag)) {
      sql.append("    AND b.period_flag = :periodFlag                   ");
      map.put("periodFlag", periodFlag);
    }
    if (StringUtils.isNotBlank(calMethod)) {
      sql.append("    AND b.cal_method = :calMethod                     ");
      map.put("calMethod", calMethod);
    }
    // The text may appear anywhere in any of the four material columns. Rows without a relation
    // have NULL in all four and are dropped once this filter is set.
    if (StringUtils.isNotBlank(rawMaterial)) {
      sql.append("    AND (c.material_class     LIKE CONCAT('%',:rawMaterial,'%')  ");
      sql.append("     OR  c.material_quality   LIKE CONCAT('%',:rawMaterial,'%')  ");
      sql.append("     OR  c.material_standard  LIKE CONCAT('%',:rawMaterial,'%')  ");
      sql.append("     OR  c.track_raw_material LIKE CONCAT('%',:rawMaterial,'%')) ");
      map.put("rawMaterial", rawMaterial);
    }

    // Rows are grouped by supplier, then item, then material keys, so the relation rows of one
    // pair come out next to each other.
    sql.append("    ORDER BY a.supplier                                                   ");
    sql.append("            ,a.itemno                                                 ");
    sql.append("            ,c.material_class                                           ");
    sql.append("            ,c.material_quality                                         ");
    sql.append("            ,c.material_standard                                        ");
    sql.append("            ,c.track_raw_material                                       ");

    // siteId is added last but is always bound, because the WHERE clause above always refers to
    // it.
    map.put("siteId", siteId);
    return queryForList(sql.toString(), map, Pmb02_01ResultDetailModel.class);
  }

  /**
   * Lists the site's pm_itemmast rows that are not uncontracted new items, with the same result
   * columns and optional filters as getNewRelationDetail. newItemFlag switches between two tests
   * on the material and equipment masters. Unlike the new-item query, most item master columns are
   * read without coalesce, so a stored NULL stays NULL in the model. Relation columns are still
   * coalesced, and rows multiply per relation row in the same way.
   */
  @Override
  public List<Pmb02_01ResultDetailModel> getRelationDetailList(String siteId, String itemno,
      String supplier, String periodType, String calMethod, String rawMaterial, String periodFlag,
      String newItemFlag, String isGmApprover, String userId) {
    StringBuilder sql = new StringBuilder();
    Map<String, Object> map = new HashMap<>();


    sql.append("    SELECT pit.itemno_dbid              AS itemnoDbid                        ");
    sql.append("          ,pit.itemno                   AS itemno                            ");
    sql.append("          ,pit.supplier                 AS supplier                          ");
    sql.append("          ,coalesce(liv.item_name,'')   AS itemName                          ");
    sql.append("          ,coalesce(lov.org_abbr,'')    AS supplierName                      ");
    sql.append("          ,pit.period_flag              AS periodFlag                        ");
    sql.append("          ,pit.period_type              AS periodType                        ");
    sql.append("          ,pit.cal_method               AS calMethod                         ");
    sql.append("          ,pit.effect_month             AS startMonth                        ");
    sql.append("          ,pit.end_month                AS endMonth                          ");
    sql.append("          ,pit.expire_flag              AS expireFlag                        ");
    sql.append("          ,pit.change_reason            AS changeReason                      ");
    sql.append("          ,pit.item_price               AS itemPrice                         ");
    sql.append("          ,pit.re_other_cost            AS otherCost                         ");
    sql.append("          ,pit.re_other_cost            AS reOtherCost                       ");
    // Mold cost here is the stored pm_itemmast.mold_cost, while the new-item query derives it from
    // tool_fee and mold_flag.
    sql.append("          ,pit.mold_cost                AS moldCost                          ");
    sql.append("          ,coalesce(pimr.material_cost,0)     AS materialCost                ");
    sql.append("          ,coalesce(pimr.material_class,'')     AS materialClass             ");
    sql.append("          ,coalesce(pimr.material_quality,'')     AS materialQuality         ");
    sql.append("          ,coalesce(pimr.material_standard,'')     AS materialStandard       ");
    sql.append("          ,coalesce(pimr.track_raw_material,'')     AS trackRawMaterial      ");
    sql.append("          ,coalesce(pimr.effect_month,'')     AS effectMonth                 ");
    sql.append("          ,coalesce(pimr.expire_month,'')     AS expireMonth                 ");
    sql.append("          ,coalesce(pimr.remark,'')     AS remark                            ");
    sql.append("          ,pit.admit_flg                AS admitFlg                          ");
    sql.append("          ,pit.material_flag            AS materialFlag                      ");
    sql.append("          ,pit.make_lot_no              AS makeLotNo                         ");
    sql.append(
        "          ,coalesce(pimr.material_relation_dbid,'')  AS materialRelationDbid ");

    // This is the same approval test as existApprove in getNewRelationDetail. The site is taken
    // from pimr, so an item without any relation row gets 0.
    sql.append("          ,CASE WHEN EXISTS (                                                ");
    sql.append("               SELECT 1                                                      ");
    sql.append("                 FROM pm_material_price_approve_detail a                     ");
    sql.append("                     ,pm_supplier_approve_initial b                          ");
    sql.append("                WHERE a.site_id = pimr.site_id                               ");
    sql.append("                  AND a.site_id = b.site_id                                  ");
    sql.append("                  AND a.supplier = b.supplier                                ");
    sql.append("                  AND a.make_lot_no = b.make_lot_no                          ");
    sql.append("                  AND a.supplier = pit.supplier                              ");
    sql.append("                  AND a.itemno = pit.itemno                                  ");
    sql.append("                  AND a.material_class = pimr.material_class                 ");
    sql.append("                  AND a.material_quality = pimr.material_quality             ");
    sql.append("                  AND a.material_standard = pimr.material_standard           ");
    sql.append("                  AND b.commit_status = '1'                                  ");
    sql.append("              ) THEN 1                                                       ");
    sql.append("                ELSE 0                                                       ");
    sql.append("            END AS existApprove                                              ");
    // Each row starts from one pm_itemmast row. The relation join may multiply it, and the two
    // views only supply names.
    sql.append("      FROM pm_itemmast pit                                                   ");
    sql.append("      LEFT JOIN pm_item_material_relation pimr                               ");
    // As in the new-item query, the relation, item name and organisation joins here all include
    // the site.
    sql.append("        ON pit.site_id  = pimr.site_id                                       ");
    sql.append("       AND pit.itemno  = pimr.itemno                                         ");
    sql.append("       AND pit.supplier = pimr.supplier                                      ");

    sql.append("      LEFT JOIN la_itemcomn_view liv                                         ");
    sql.append("        ON pit.site_id = liv.sys_owner_cd                                    ");
    sql.append("       AND pit.itemno  = liv.itemno                                          ");

    sql.append("      LEFT JOIN la_orgmast_view lov                                          ");
    sql.append("        ON pit.site_id = lov.sys_owner_cd                                    ");
    sql.append("       AND lov.org_type = '000'                                              ");
    sql.append("       AND lov.org_code = pit.supplier                                       ");

    // Together with the NOT EXISTS below, this leaves any pair that has an uncontracted new-item
    // row at the same site to getNewRelationDetail. The two lists therefore never show the same
    // pair for the same site.
    sql.append("     WHERE pit.site_id = :siteId                                             ");

    // SRM新商品情報（contract_flag = 'N'）に存在しないデータ
    sql.append("       AND NOT EXISTS (SELECT 1                                              ");
    sql.append("                         FROM pm_srm_new_item_info f                         ");
    sql.append("                        WHERE pit.site_id = f.site_id                        ");
    sql.append("                          AND pit.itemno = f.itemno                          ");
    sql.append("                          AND pit.supplier = f.supplier                      ");
    sql.append("                          AND f.contract_flag = 'N')                         ");

    // StringUtils.equals accepts null, so a null newItemFlag or any value other than "1" takes the
    // else branch, which requires both master entries.
    if (StringUtils.equals(newItemFlag, "1")) {
      // newItemFlagが'1'の場合、資材機器取引先マスタ、資材機器品目マスタのいずれにも存在しないデータ
      sql.append(" and not exists (select 1                                       ");
      sql.append("                   from pm_material_equipment_supplier_mast s   ");
      sql.append("                  where pit.site_id = s.site_id                 ");
      sql.append("                    and pit.supplier = s.supplier)              ");

      // Both NOT EXISTS tests must hold, so a pair is listed only if neither its supplier nor its
      // item is in the respective master for this site. For example, a supplier in the master
      // paired with an item that is not is excluded.
      sql.append(" and not exists (select 1                                       ");
      sql.append("                   from pm_material_equipment_itemmast t        ");
      sql.append("                  where pit.site_id = t.site_id                 ");
      sql.append("                    and pit.itemno = t.itemno)                  ");
    } else {
      // newItemFlagが'1'以外の場合、資材機器取引先マスタ、資材機器品目マスタの両方に存在するデータ
      sql.append(" AND EXISTS (SELECT 1                                           ");
      sql.append("               FROM pm_material_equipment_supplier_mast s       ");
      sql.append("              WHERE pit.site_id = s.site_id                     ");
      sql.append("                AND pit.supplier = s.supplier)                  ");

      // Both EXISTS tests must hold. A pair with only one of the two master entries therefore
      // appears under neither value of newItemFlag.
      sql.append(" AND EXISTS (SELECT 1                                           ");
      sql.append("               FROM pm_material_equipment_itemmast t            ");
      sql.append("              WHERE pit.site_id = t.site_id                     ");
      sql.append("                AND pit.itemno = t.itemno)                      ");
    }

    // These are the same optional substring filters as in the new-item query, checked against the
    // driving item master row and the name views.
    if (StringUtils.isNotBlank(itemno)) {
      sql.append("    AND (pit.itemno LIKE CONCAT('%',:itemno,'%')         ");
      sql.append("     OR  liv.item_name LIKE CONCAT('%',:itemno,'%'))     ");
      map.put("itemno", itemno);
    }
    if (StringUtils.isNotBlank(supplier)) {
      sql.append("    AND (pit.supplier LIKE CONCAT('%',:supplier,'%')    ");
      sql.append("     OR  lov.org_abbr LIKE CONCAT('%',:supplier,'%'))   ");
      map.put("supplier", supplier);
    }
    // Period type, period flag and calculation method are read from the driving table here. These
    // filters therefore drop only non-matching rows and never rows that lack a joined record.
    if (StringUtils.isNotBlank(periodType)) {
      sql.append("    AND pit.period_type = :periodType                   ");
      map.put("periodType", periodType);
    }

    if (StringUtils.isNotBlank(periodFlag)) {
      sql.append("    AND pit.period_flag = :periodFlag                   ");
      map.put("periodFlag", periodFlag);
    }
    if (StringUtils.isNotBlank(calMethod)) {
      sql.append("    AND pit.cal_method = :calMethod                     ");
      map.put("calMethod", calMethod);
    }
    // The raw-material filter reads pimr, so items without any relation row drop out once it is
    // set, as in the new-item query.
    if (StringUtils.isNotBlank(rawMaterial)) {
      sql.append("    AND (pimr.material_class     LIKE CONCAT('%',:rawMaterial,'%')  ");
      sql.append("     OR  pimr.material_quality   LIKE CONCAT('%',:rawMaterial,'%')  ");
      sql.append("     OR  pimr.material_standard  LIKE CONCAT('%',:rawMaterial,'%')  ");
      sql.append("     OR  pimr.track_raw_material LIKE CONCAT('%',:rawMaterial,'%')) ");
      map.put("rawMaterial", rawMaterial);
    }

    // The ordering matches getNewRelationDetail, so both lists group relation rows by supplier and
    // item the same way.
    sql.append("    ORDER BY pit.supplier                                     ");
    sql.append("            ,pit.itemno                                       ");
    sql.append("            ,pimr.material_class                              ");
    sql.append("            ,pimr.material_quality                            ");
    sql.append("            ,pimr.material_standard                           ");
    sql.append("            ,pimr.track_raw_material                          ");

    map.put("siteId", siteId);
    return queryForList(sql.toString(), map, Pmb02_01ResultDetailModel.class);
  }

  /**
   * Returns true when the site has at least one uncontracted new-item row for the pair. This is
   * the same condition that puts the pair in getNewRelationDetail rather than in
   * getRelationDetailList.
   */
  @Override
  public boolean checkNewItemFlag(String siteId, String itemno, String supplier) {
    StringBuilder sql = new StringBuilder();
    Map<String, Object> map = new HashMap<>();

    sql.append("               SELECT count(1)                                 ");
    sql.append("                 FROM pm_srm_new_item_info                     ");
    sql.append("                WHERE site_id       = :siteId                  ");
    sql.append("                  AND contract_flag = 'N'                      ");
    sql.append("                  AND itemno        = :itemno                  ");
    sql.append("                  AND supplier      = :supplier                ");

    map.put("siteId", siteId);
    map.put("itemno", itemno);
    map.put("supplier", supplier);
    // COUNT without GROUP BY returns one row even when nothing matches, so the comparison sees 0
    // for an unknown pair.
    return queryForSingle(sql.toString(), map, int.class) > 0;
  }

  /**
   * Returns the mold cost the new-item list computes: tool_fee when mold_flag is 'Y', otherwise 0,
   * read from the pair's uncontracted new-item row at the site. The query yields one value per
   * matching new-item row.
   */
  @Override
  public BigDecimal moldCost(String siteId, String itemno, String supplier) {
    StringBuilder sql = new StringBuilder();
    Map<String, Object> map = new HashMap<>();

    sql.append("    SELECT CASE WHEN mold_flag = 'Y' then tool_fee else 0 end AS moldCost   ");
    sql.append("      FROM pm_srm_new_item_info                     ");
    sql.append("     WHERE site_id       = :siteId                  ");
    sql.append("       AND contract_flag = 'N'                      ");
    sql.append("       AND itemno        = :itemno                  ");
    sql.append("       AND supplier      = :supplier                ");

    map.put("siteId", siteId);
    map.put("itemno", itemno);
    map.put("supplier", supplier);
    return queryForSingle(sql.toString(), map, BigDecimal.class);
  }

  /**
   * Counts rows of la_itemmast_view for the item and supplier. There is no sys_owner_cd or site
   * condition, so a match for any owner makes the result true.
   */
  @Override
  public boolean checkItemnolSupplieExist(String itemno, String supplier) {
    StringBuilder sql = new StringBuilder();
    Map<String, Object> map = new HashMap<>();

    sql.append("               SELECT count(1)                                      ");
    sql.append("                 FROM la_itemmast_view                              ");
    sql.append("                WHERE itemno     = :itemno                          ");
    sql.append("                  AND supplier   = :supplier                        ");

    map.put("itemno", itemno);
    map.put("supplier", supplier);

    return queryForSingle(sql.toString(), map, int.class) > 0;

  }

  /**
   * Returns true when any pm_itemmast row of the pair has expire_flag 'Y'. There is no site
   * condition, so rows of every site are considered.
   */
  @Override
  public boolean checkItemnoExpireFlag(String itemno, String supplier) {
    StringBuilder sql = new StringBuilder();
    Map<String, Object> map = new HashMap<>();

    sql.append("               SELECT count(1)                                      ");
    sql.append("                 FROM pm_itemmast                                   ");
    sql.append("                WHERE itemno     = :itemno                          ");
    sql.append("                  AND supplier   = :supplier                        ");
    sql.append("                  AND expire_flag = 'Y'                             ");

    map.put("itemno", itemno);
    map.put("supplier", supplier);

    return queryForSingle(sql.toString(), map, int.class) > 0;

  }

  /**
   * Counts pm_item_material_relation rows matching the site, the pair and the three material keys.
   * track_raw_material is not compared, so a relation differing only in that column still makes
   * the result true.
   */
  @Override
  public boolean pmItemmastExist(String siteId, String itemno, String supplier, String materialClass,
      String materialQuality, String materialStandard) {

    StringBuilder sql = new StringBuilder();
    Map<String, Object> map = new HashMap<>();

    sql.append("    SELECT count(1)                                       ");
    sql.append("      FROM pm_item_material_relation pimr                 ");
    sql.append("     WHERE pimr.site_id = :siteId                         ");
    sql.append("       AND pimr.itemno = :itemno                          ");
    sql.append("       AND pimr.supplier = :supplier                      ");
    sql.append("       AND pimr.material_class = :materialClass           ");
    sql.append("       AND pimr.material_quality = :materialQuality       ");
    sql.append("       AND pimr.material_standard = :materialStandard     ");

    map.put("siteId", siteId);
    map.put("itemno", itemno);
    map.put("supplier", supplier);
    map.put("materialClass", materialClass);
    map.put("materialQuality", materialQuality);
    map.put("materialStandard", materialStandard);

    return queryForSingle(sql.toString(), map, int.class) > 0;
  }

  /**
   * Deletes relation rows matching all seven values. In SQL an equality never matches NULL, so a
   * null argument, or a NULL stored in any key column, deletes nothing.
   */
  @Override
  public void deleteSelectDataRelation(String siteId, String itemno, String supplier,
      String materialClass, String materialQuality, String materialStandard,
      String trackRawMaterial) {
    StringBuilder sql = new StringBuilder();
    Map<String, Object> map = new HashMap<>();

    sql.append(" DELETE FROM pm_item_material_relation          ");
    // 1 = 1 is always true. It only lets every following condition begin with AND.
    sql.append("  WHERE 1 = 1                                   ");
    sql.append("    AND site_id             = :siteId           ");
    sql.append("    AND itemno              = :itemno           ");
    sql.append("    AND supplier            = :supplier         ");
    sql.append("    AND material_class      = :materialClass    ");
    sql.append("    AND material_quality    = :materialQuality  ");
    sql.append("    AND material_standard   = :materialStandard ");
    sql.append("    AND track_raw_material  = :trackRawMaterial ");

    map.put("siteId", siteId);
    map.put("itemno", itemno);
    map.put("supplier", supplier);
    map.put("materialClass", materialClass);
    map.put("materialQuality", materialQuality);
    map.put("materialStandard", materialStandard);
    map.put("trackRawMaterial", trackRawMaterial);
    // JPA's executeUpdate requires an active transaction. Its affected-row count is discarded, so
    // deleting zero rows is not reported.
    Query query = createSqlQuery(sql.toString(), map);
    query.executeUpdate();
  }

  /**
   * 指定条件に基づき、pm_material_price_approve_detailテーブルのレコードを削除する。
   *
   * @param siteId サイトID
   * @param itemno 品目番号
   * @param supplier サプライヤー
   * @param materialClass 原料区分
   * @param materialQuality 材料性状
   * @param materialStandard 材料規格
   * @param trackRawMaterial 履歴原料区分
   */
  @Override
  public void deleteSelectDataDetail(String siteId, String itemno, String supplier,
      String materialClass, String materialQuality, String materialStandard,
      String trackRawMaterial) {
    StringBuilder sql = new StringBuilder();
    Map<String, Object> map = new HashMap<>();

    // This uses the same seven-value key as deleteSelectDataRelation, applied to the approval
    // detail table. The key includes track_raw_material, which the existApprove test does not
    // compare.
    sql.append(" DELETE FROM pm_material_price_approve_detail   ");
    sql.append("  WHERE 1 = 1                                   ");
    sql.append("    AND site_id             = :siteId           ");
    sql.append("    AND itemno              = :itemno           ");
    sql.append("    AND supplier            = :supplier         ");
    sql.append("    AND material_class      = :materialClass    ");
    sql.append("    AND material_quality    = :materialQuality  ");
    sql.append("    AND material_standard   = :materialStandard ");
    sql.append("    AND track_raw_material  = :trackRawMaterial ");

    map.put("siteId", siteId);
    map.put("itemno", itemno);
    map.put("supplier", supplier);
    map.put("materialClass", materialClass);
    map.put("materialQuality", materialQuality);
    map.put("materialStandard", materialStandard);
    map.put("trackRawMaterial", trackRawMaterial);
    // As with the relation delete, a null among the seven values matches no row, and the
    // affected-row count is not returned.
    Query query = createSqlQuery(sql.toString(), map);
    query.executeUpdate();
  }

  /**
   * Deletes final material price detail rows matching the seven material-key values plus
   * approve_no. approve_no is bound from the makeLotNo argument, so makeLotNo "L1" removes only
   * rows whose approve_no is "L1".
   */
  @Override
  public void deleteFinalMaterialDetail(String siteId, String itemno, String supplier,
      String materialClass, String materialQuality, String materialStandard,
      String trackRawMaterial, String makeLotNo) {
    StringBuilder sql = new StringBuilder();
    Map<String, Object> map = new HashMap<>();

    sql.append(" DELETE FROM pm_final_material_price_detail     ");
    sql.append("  WHERE 1 = 1                                   ");
    sql.append("    AND site_id             = :siteId           ");
    sql.append("    AND itemno              = :itemno           ");
    sql.append("    AND supplier            = :supplier         ");
    sql.append("    AND material_class      = :materialClass    ");
    sql.append("    AND material_quality    = :materialQuality  ");
    sql.append("    AND material_standard   = :materialStandard ");
    sql.append("    AND track_raw_material  = :trackRawMaterial ");
    sql.append("    AND approve_no          = :makeLotNo        ");

    map.put("siteId", siteId);
    map.put("itemno", itemno);
    map.put("supplier", supplier);
    map.put("materialClass", materialClass);
    map.put("materialQuality", materialQuality);
    map.put("materialStandard", materialStandard);
    map.put("trackRawMaterial", trackRawMaterial);
    map.put("makeLotNo", makeLotNo);
    Query query = createSqlQuery(sql.toString(), map);
    query.executeUpdate();
  }

  /**
   * Totals material_cost over all relation rows of the pair at the site. SQL SUM skips NULL costs
   * and yields NULL, not 0, when no row matches. For example, costs 10, NULL and 5 give 15, and no
   * rows give null.
   */
  @Override
  public BigDecimal sumMaterialCost(String siteId, String itemno, String supplier) {
    StringBuilder sql = new StringBuilder();
    Map<String, Object> map = new HashMap<>();

    sql.append("    SELECT SUM(material_cost)                  ");
    sql.append("      FROM pm_item_material_relation           ");
    sql.append("     WHERE site_id  = :siteId                  ");
    sql.append("       AND supplier = :supplier                ");
    sql.append("       AND itemno   = :itemno                  ");

    map.put("siteId", siteId);
    map.put("supplier", supplier);
    map.put("itemno", itemno);
    return queryForSingle(sql.toString(), map, BigDecimal.class);
  }

  /**
   * Returns 'Y' when the site's pm_itemmast holds the pair and at least one relation row exists
   * for it, otherwise 'N'. The aggregate has no GROUP BY, so exactly one row comes back and the
   * value is never absent.
   */
  @Override
  public String materialFlag(String siteId, String itemno, String supplier) {
    StringBuilder sql = new StringBuilder();
    Map<String, Object> map = new HashMap<>();

    sql.append("    SELECT CASE WHEN COUNT(1) > 0 THEN 'Y' ELSE 'N' END       ");
    sql.append("          FROM pm_itemmast a                                  ");
    sql.append("         WHERE a.site_id  = :siteId                           ");
    sql.append("           AND a.itemno   = :itemno                           ");
    sql.append("           AND a.supplier = :supplier                         ");
    sql.append("           AND EXISTS (SELECT 1                               ");
    sql.append("                         FROM pm_item_material_relation b     ");
    sql.append("                        WHERE a.site_id = b.site_id           ");
    sql.append("                          AND a.itemno = b.itemno             ");
    sql.append("                          AND a.supplier = b.supplier);       ");

    map.put("siteId", siteId);
    map.put("itemno", itemno);
    map.put("supplier", supplier);
    return queryForSingle(sql.toString(), map, String.class);
  }

  /**
   * Writes the material cost and sets both material_flag and period_flag to the materialFlag
   * argument. It also resets cal_flag to 'N', stamps the update columns with now(), the user and
   * 'pmb02_01', and adds 1 to update_counter. The match uses item and supplier only, so the pair's
   * rows at every site are updated.
   */
  @Override
  public void updatePmItemmast(String itemno, String supplier, BigDecimal materialCost,
      String materialFlag, String userId) {
    StringBuilder sql = new StringBuilder();
    Map<String, Object> map = new HashMap<>();

    sql.append("   UPDATE pm_itemmast                           ");
    sql.append("      SET material_cost = :materialCost         ");
    sql.append("         ,material_flag  = :materialFlag        ");
    sql.append("         ,period_flag    = :materialFlag        ");
    sql.append("         ,cal_flag       = 'N'                  ");
    sql.append("         ,update_datetime  = now()              ");
    sql.append("         ,update_author    = :userId            ");
    sql.append("         ,update_pgmid     = 'pmb02_01'         ");
    sql.append("         ,update_counter   = update_counter + 1 ");
    sql.append("    WHERE itemno = :itemno                      ");
    sql.append("      AND supplier = :supplier                  ");

    map.put("itemno", itemno);
    map.put("supplier", supplier);
    map.put("materialCost", materialCost);
    map.put("materialFlag", materialFlag);
    map.put("userId", userId);

    createSqlQuery(sql.toString(), map).executeUpdate();
  }

  /**
   * Writes the material cost to pm_item_price_approve_detail rows of the pair and lot, and stamps
   * the update columns. There is no site condition, so matching rows of every site change.
   */
  @Override
  public void updateApproveDetail(String itemno, String supplier, String makeLotNo,
      BigDecimal materialCost, String userId) {
    StringBuilder sql = new StringBuilder();
    Map<String, Object> map = new HashMap<>();

    sql.append("   UPDATE pm_item_price_approve_detail          ");
    sql.append("      SET material_cost = :materialCost         ");
    sql.append("         ,update_datetime  = now()              ");
    sql.append("         ,update_author    = :userId            ");
    sql.append("         ,update_pgmid     = 'pmb02_01'         ");
    sql.append("         ,update_counter   = update_counter + 1 ");
    sql.append("    WHERE itemno = :itemno                      ");
    sql.append("      AND supplier = :supplier                  ");
    sql.append("      AND make_lot_no = :makeLotNo              ");

    map.put("itemno", itemno);
    map.put("supplier", supplier);
    map.put("makeLotNo", makeLotNo);
    map.put("materialCost", materialCost);
    map.put("userId", userId);

    createSqlQuery(sql.toString(), map).executeUpdate();
  }

  /**
   * Resets cal_flag to 'N' and clears make_lot_no to '' on new-item rows carrying the given lot.
   * After the update those rows no longer match that lot, so repeating the call changes nothing.
   * Neither site nor contract_flag is tested.
   */
  @Override
  public void updateSrmNewItemInfo(String itemno, String supplier, String makeLotNo,
      String userId) {
    StringBuilder sql = new StringBuilder();
    Map<String, Object> map = new HashMap<>();

    sql.append("   UPDATE pm_srm_new_item_info                  ");
    sql.append("      SET cal_flag = 'N'                        ");
    sql.append("         ,make_lot_no  = ''                     ");
    sql.append("         ,update_datetime  = now()              ");
    sql.append("         ,update_author    = :userId            ");
    sql.append("         ,update_pgmid     = 'pmb02_01'         ");
    sql.append("         ,update_counter   = update_counter + 1 ");
    sql.append("    WHERE itemno = :itemno                      ");
    sql.append("      AND supplier = :supplier                  ");
    sql.append("      AND make_lot_no = :makeLotNo              ");

    map.put("itemno", itemno);
    map.put("supplier", supplier);
    map.put("makeLotNo", makeLotNo);
    map.put("userId", userId);

    createSqlQuery(sql.toString(), map).executeUpdate();
  }

  /**
   * Writes the material cost to every final item price detail row of the pair. The match has no
   * site or lot condition, so all of the pair's rows receive the same value.
   */
  @Override
  public void updateFinalItem(String itemno, String supplier, BigDecimal materialCost,
      String userId) {
    StringBuilder sql = new StringBuilder();
    Map<String, Object> map = new HashMap<>();

    sql.append("   UPDATE pm_final_item_price_detail            ");
    sql.append("      SET material_cost = :materialCost         ");
    sql.append("         ,update_datetime  = now()              ");
    sql.append("         ,update_author    = :userId            ");
    sql.append("         ,update_pgmid     = 'pmb02_01'         ");
    sql.append("         ,update_counter   = update_counter + 1 ");
    sql.append("    WHERE itemno = :itemno                      ");
    sql.append("      AND supplier = :supplier                  ");

    map.put("itemno", itemno);
    map.put("supplier", supplier);
    map.put("materialCost", materialCost);
    map.put("userId", userId);

    createSqlQuery(sql.toString(), map).executeUpdate();
  }

  /**
   * Returns the price settings of the pair's item master rows at the site. Here otherCost reads
   * other_cost, while the list queries fill both otherCost and reOtherCost from re_other_cost.
   */
  @Override
  public List<Pmb02_01ResultDetailModel> pmItemmastData(String siteId, String itemno,
      String supplier) {
    StringBuilder sql = new StringBuilder();
    Map<String, Object> map = new HashMap<>();

    sql.append("    SELECT period_flag                    AS periodFlag                ");
    sql.append("          ,period_type                    AS periodType                ");
    sql.append("          ,cal_method                     AS calMethod                 ");
    sql.append("          ,effect_month                   AS startMonth                ");
    sql.append("          ,end_month                      AS endMonth                  ");
    sql.append("          ,expire_flag                    AS expireFlag                ");
    sql.append("          ,item_price                     AS itemPrice                 ");
    // other_cost and re_other_cost are read as separate columns here, so the two model fields can
    // differ.
    sql.append("          ,other_cost                     AS otherCost                 ");
    sql.append("          ,re_other_cost                  AS reOtherCost               ");

    sql.append("      FROM pm_itemmast                                                 ");
    sql.append("     WHERE site_id = :siteId                                           ");
    sql.append("       AND itemno = :itemno                                            ");
    sql.append("       AND supplier = :supplier                                        ");

    map.put("siteId", siteId);
    map.put("itemno", itemno);
    map.put("supplier", supplier);
    return queryForList(sql.toString(), map, Pmb02_01ResultDetailModel.class);
  }

  /**
   * 指定の履歴原料区分がpm_raw_material_priceに存在するかをチェックする。
   *
   * @param siteId サイトID
   * @param trackRawMaterial 履歴原料区分
   * @return 存在する場合true
   */
  @Override
  public boolean materialCheck(String siteId, String trackRawMaterial) {
    StringBuilder sql = new StringBuilder();
    Map<String, Object> map = new HashMap<>();

    sql.append("             SELECT count(1)                                                         ");
    sql.append("               FROM pm_raw_material_price                                            ");
    sql.append("              WHERE site_id     = :siteId                                            ");
    sql.append("                AND track_raw_material   = :trackRawMaterial                         ");

    map.put("siteId", siteId);
    map.put("trackRawMaterial", trackRawMaterial);

    // Only site and track_raw_material are compared, so any number of price rows for that value,
    // at any date or price, counts as existing.
    return queryForSingle(sql.toString(), map, int.class) > 0;
  }

  /**
   * Runs the same committed-approval test as the existApprove column, but takes the site, pair and
   * material class, quality and standard as arguments instead of reading them from a joined
   * relation row.
   */
  @Override
  public boolean materialAdmitCheck(String siteId, String supplier, String itemno,
      String materialClass, String materialQuality, String materialStandard) {
    StringBuilder sql = new StringBuilder();
    Map<String, Object> map = new HashMap<>();

    sql.append("          SELECT count(1)                                               ");
    sql.append("            FROM pm_material_price_approve_detail g                     ");
    sql.append("                ,pm_supplier_approve_initial h                          ");
    sql.append("           WHERE g.site_id = :siteId                                    ");
    sql.append("             AND g.site_id = h.site_id                                  ");
    sql.append("             AND g.supplier = h.supplier                                ");
    sql.append("             AND g.make_lot_no = h.make_lot_no                          ");
    sql.append("             AND g.supplier = :supplier                                 ");
    sql.append("             AND g.itemno = :itemno                                     ");
    sql.append("             AND g.material_class = :materialClass                      ");
    sql.append("             AND g.material_quality = :materialQuality                  ");
    sql.append("             AND g.material_standard = :materialStandard                ");
    // commit_status '1' on the linked supplier approval is required. Approval details whose
    // supplier approval has any other status do not count.
    sql.append("             AND h.commit_status = '1'                                  ");

    map.put("siteId", siteId);
    map.put("supplier", supplier);
    map.put("itemno", itemno);
    map.put("materialClass", materialClass);
    map.put("materialQuality", materialQuality);
    map.put("materialStandard", materialStandard);

    return queryForSingle(sql.toString(), map, int.class) > 0;
  }

  /**
   * Looks up the item in pm_material_equipment_itemmast without a site condition. An item recorded
   * for any site counts, unlike the per-site EXISTS test in getRelationDetailList.
   */
  @Override
  public boolean checkItemnolExistInMast(String itemno) {
    StringBuilder sql = new StringBuilder();
    Map<String, Object> map = new HashMap<>();

    sql.append("   SELECT count(1)                                      ");
    sql.append("     FROM pm_material_equipment_itemmast                ");
    sql.append("    WHERE itemno     = :itemno                          ");

    map.put("itemno", itemno);

    return queryForSingle(sql.toString(), map, int.class) > 0;

  }

  /**
   * Looks up the supplier in pm_material_equipment_supplier_mast without a site condition. A
   * supplier recorded for any site makes the result true.
   */
  @Override
  public boolean checkSupplierlExistInMast(String supplier) {
    StringBuilder sql = new StringBuilder();
    Map<String, Object> map = new HashMap<>();

    sql.append("   SELECT count(1)                                      ");
    sql.append("     FROM pm_material_equipment_supplier_mast           ");
    sql.append("    WHERE supplier   = :supplier                        ");

    map.put("supplier", supplier);

    return queryForSingle(sql.toString(), map, int.class) > 0;
  }

  /**
   * 品目・サプライヤーの原料関連データが存在するかをチェックする。
   *
   * @param itemno 品目番号
   * @param supplier サプライヤー
   * @return 存在する場合true
   */
  @Override
  public boolean checkMaterialRelation(String itemno, String supplier) {
    StringBuilder sql = new StringBuilder();
    Map<String, Object> map = new HashMap<>();

    // No site condition is applied, so relation rows of any site count. sumMaterialCost and
    // materialFlag, by contrast, filter by siteId.
    sql.append("   SELECT count(1)                                      ");
    sql.append("     FROM pm_item_material_relation                     ");
    sql.append("    WHERE itemno     = :itemno                          ");
    sql.append("      AND supplier   = :supplier                        ");

    map.put("itemno", itemno);
    map.put("supplier", supplier);

    return queryForSingle(sql.toString(), map, int.class) > 0;
  }
}
