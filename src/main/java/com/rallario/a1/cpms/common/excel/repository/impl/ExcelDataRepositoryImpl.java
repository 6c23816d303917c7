/*
 * Builds native SQL statements for an Excel export of price approvals and runs them through the
 * inherited queryForList and queryForSingle helpers, with named parameters bound from a map. Each
 * method appends fixed text to a fresh StringBuilder and puts one map entry for each placeholder
 * it used. It returns rows typed as ReportFormsModel or MadeExcelModel, or a single value, with
 * camelCase column aliases. Most queries come in groups: one reads live approval detail rows
 * chosen by make lot numbers or by an effect-month range, and the "His" and "DelHis" versions read
 * snapshot tables keyed by an approve number. The date-range queries return minEffectMonth,
 * maxEffectMonth, minCalSectionNo and maxCalSectionNo, which are also the parameter names the
 * range-bounded methods take. The class keeps no fields, so calls share no state.
 */
package com.rallario.a1.cpms.common.excel.repository.impl;

import com.a1.solid.jpa.query.JpaNativeQuerySupportRepository;
import com.rallario.a1.cpms.common.excel.model.ReportFormsModel;
import com.rallario.a1.cpms.common.excel.repository.IExcelDataRepository;
import com.rallario.a1.cpms.common.model.MadeExcelModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Repository;

/**
 * 导出Excel repository.
 * 
 */
@Repository
public class ExcelDataRepositoryImpl extends JpaNativeQuerySupportRepository
    implements IExcelDataRepository {

  /**
   * Returns one row per period_type found among the detail rows of the site, the supplier and any
   * of the given lots, holding the lowest and highest effect_month and cal_section_no for that
   * type. With rows of type M in months m1 and m3 and one row of type Q in month m2, the result
   * has two rows: M spans m1 to m3, and Q has m2 as both bounds. When no row matches, the list is
   * empty.
   */
  @Override
  public List<ReportFormsModel> getDateRangeMost(final String siteId, final String supplier,
      final List<String> makeLotNoList) {

    // A new builder and map on each call keep the method free of shared state; every :name
    // placeholder in the text needs a map key with the same name.
    StringBuilder sql = new StringBuilder();
    Map<String, Object> map = new HashMap<>();

    // The MIN and MAX columns are aggregates, so each output row summarises every matching row of
    // one period type rather than one detail row.
    sql.append("   SELECT MIN(effect_month)   AS minEffectMonth  ");
    sql.append("         ,MAX(effect_month)   AS maxEffectMonth  ");
    sql.append("         ,MIN(cal_section_no) AS minCalSectionNo ");
    sql.append("         ,MAX(cal_section_no) AS maxCalSectionNo ");
    sql.append("         ,period_type         AS periodType      ");
    sql.append("     FROM pm_item_price_approve_detail           ");
    sql.append("    WHERE site_id = :siteId                      ");
    // The whole list is bound to the single named parameter :makeLotNoList, and the IN clause
    // matches a row whose lot equals any element.
    sql.append("      AND make_lot_no IN :makeLotNoList          ");
    sql.append("      AND supplier = :supplier                   ");
    // period_type is the only plain column in the select, so it must be grouped for the aggregates
    // to be valid, and grouping by it yields exactly one row per period type present.
    sql.append(" GROUP BY period_type                            ");
    map.put("siteId", siteId);
    map.put("makeLotNoList", makeLotNoList);
    map.put("supplier", supplier);
    // queryForList runs the text with the map and returns the rows as ReportFormsModel objects.
    return this.queryForList(sql.toString(), map, ReportFormsModel.class);
  }

  /**
   * Assembles material-cost rows for items whose material_flag is 'Y'. A CTE finds the latest
   * effect month in the inclusive range for every item, supplier, section and lot. The main query
   * keeps the detail rows at exactly that month, joins their serial-1 material price row, and
   * folds all sections of one item and material spec into comma lists. makeLotNoList and approveNo
   * are optional filters: a null argument leaves out both its clause and its parameter, and
   * passing both applies both.
   */
  @Override
  public List<MadeExcelModel> getMainInfo(final String siteId, final String minEffectMonth,
      final String maxEffectMonth, final String supplier, final String periodType,
      final List<String> makeLotNoList, final String approveNo) {

    StringBuilder sql = new StringBuilder();
    Map<String, Object> map = new HashMap<>();
    // 获取每个零件制程编码最大effect_month
    sql.append("with max_month_data_itemno as (                                                   ");
    sql.append("     select a.itemno                                                              ");
    sql.append("           ,a.supplier                                                            ");
    sql.append("           ,a.cal_section_no                                                      ");
    sql.append("           ,a.make_lot_no                                                         ");
    // The maximum is taken only over rows inside the month range, so a later month outside the
    // range never becomes the selected month.
    sql.append("           ,max(a.effect_month) as max_effect_month                               ");
    sql.append("       from pm_item_price_approve_detail a                                        ");
    sql.append("      where a.site_id = :siteId                                                   ");
    // BETWEEN includes both bounds, so rows in minEffectMonth and in maxEffectMonth themselves
    // count.
    sql.append(
        "        and a.effect_month between :minEffectMonth and :maxEffectMonth            ");
    sql.append("        and a.supplier = :supplier                                                ");
    // period_type is filtered only inside the CTE, and the main query reaches other rows only
    // through the CTE's item, supplier, section, lot and month.
    sql.append("        and a.period_type = :periodType                                           ");
    // Only null skips the lot filter; a non-null empty list still appends the clause and binds the
    // empty list.
    if (makeLotNoList != null) {
      // The subquery matches on site, item and supplier but not on lot. The filter therefore keeps
      // every row of an item that appears under any listed lot, including rows whose own lot is
      // not in the list.
      sql.append("    and exists(select 1                                                       ");
      sql.append("                 from pm_item_price_approve_detail h                          ");
      sql.append("                where h.site_id =a.site_id                                    ");
      sql.append("                  and h.make_lot_no in :makeLotNoList                         ");
      sql.append("                  and h.supplier = a.supplier                                 ");
      sql.append("                  and h.itemno = a.itemno)                                    ");
      // The parameter is put only when its clause is appended, which keeps placeholders and map
      // keys in step; appending the clause without this put would leave :makeLotNoList unbound.
      map.put("makeLotNoList", makeLotNoList);
    }
    // With an approve number, an item qualifies when some detail row with the same site, supplier
    // and item belongs to a lot that pm_supplier_approve_initial registers for that supplier under
    // this approve number.
    if (approveNo != null) {
      sql.append("    and exists(select 1                                                       ");
      sql.append("                 from pm_item_price_approve_detail h                          ");
      sql.append("                    , pm_supplier_approve_initial k                           ");
      sql.append("                where h.site_id =a.site_id                                    ");
      sql.append("                  and h.supplier = a.supplier                                 ");
      sql.append("                  and h.itemno = a.itemno                                     ");
      sql.append("                  and h.site_id = k.site_id                                   ");
      sql.append("                  and k.supplier = h.supplier                                 ");
      sql.append("                  and k.make_lot_no = h.make_lot_no                           ");
      sql.append("                  and k.approve_no = :approveNo)                              ");
      // As with the lot list, the key is added only together with its clause.
      map.put("approveNo", approveNo);
    }
    // Grouping by make_lot_no gives every lot its own latest month, so one item can match the main
    // query through several lots, and their sections merge into the same output group.
    sql.append("      group by a.itemno                                                           ");
    sql.append("              ,a.supplier                                                         ");
    sql.append("              ,a.cal_section_no                                                   ");
    sql.append("              ,a.make_lot_no                                                      ");
    sql.append(")                                                                                 ");
    //获取pm_item_price_approve_detail的itemno标识为Ｙ的数据
    sql.append("select a.itemno                                                                   ");
    sql.append("      ,a.supplier                                                                 ");
    // The item name falls back to a single space and the material texts fall back to an empty
    // string, so these columns are never NULL in the result.
    sql.append("      ,coalesce(b.item_name,' ')          as itemName                             ");
    sql.append("      ,coalesce(c.track_raw_material,'')  as trackRawMaterial                     ");
    sql.append("      ,coalesce(c.material_class,'')      as materialClass                        ");
    sql.append("      ,coalesce(c.material_quality,'')    as materialQuality                      ");
    sql.append("      ,coalesce(c.material_standard,'')   as materialStandard                     ");
    // Only useQuota is reduced with MAX, with NULL counted as 0, so an item group yields one quota
    // even when its sections differ.
    sql.append("      ,MAX(coalesce(c.use_quota,0))       as useQuota                             ");
    // array_agg gathers one value per joined row of the group and array_to_string joins them with
    // commas; coalesce turns a NULL last cost into 0 so it still takes a place in the list.
    sql.append("      ,array_to_string(array_agg(coalesce(c.last_material_cost,0)),',')  as lastMaterialCost  ");//上周期材料费
    // These two columns have no coalesce, and array_to_string leaves NULL elements out, so these
    // lists can hold fewer entries than calSectionNo for the same group.
    sql.append("      ,array_to_string(array_agg(c.material_cost_ratio),',') as materialCostRatio ");
    sql.append("      ,array_to_string(array_agg(c.material_cost),',')       as materialCost      ");
    // array_agg has no ORDER BY here, so the lists follow the order of the group's rows and are
    // not sorted by section.
    sql.append("      ,array_to_string(array_agg(a.cal_section_no),',')      as calSectionNo      ");
    sql.append("      ,a.period_type                      as periodType                           ");
    sql.append("  from pm_item_price_approve_detail a                                             ");
    // The left join keeps items that are missing from la_itemcomn_view; they get the fallback
    // name.
    sql.append("  left join la_itemcomn_view b                                                    ");
    sql.append("    on (a.site_id = b.sys_owner_cd                                                ");
    sql.append("       and a.itemno = b.itemno)                                                   ");
    // This is an inner join, so an item with no matching material price row is dropped from the
    // export.
    sql.append(" inner join pm_material_price_approve_detail c                                    ");
    // 保留零件的ｓｅｒｉａｌ_ｎｏ为１的明细（避免同周期有多条记录，只保留一条）
    sql.append("on( a.supplier = c.supplier                                            ");
    sql.append("  and a.itemno = c.itemno                                              ");
    sql.append("  and a.effect_month = c.effect_month                                  ");
    // The join matches on supplier, item, effect month and section only; site and lot play no part
    // in it.
    sql.append("  and a.cal_section_no = c.cal_section_no                              ");
    sql.append("  and c.serial_no = 1                                                  ");
    sql.append("        )                                                              ");
    // The CTE is joined through the WHERE clause below rather than through an ON clause.
    sql.append("    ,max_month_data_itemno f                                                      ");
    sql.append(" where a.site_id = :siteId                                                        ");
    // Taken together with the month test, these conditions keep only the rows at the latest effect
    // month of their item, supplier, section and lot.
    sql.append("   and a.make_lot_no = f.make_lot_no                                              ");
    sql.append("   and f.itemno = a.itemno                                                        ");
    sql.append("   and f.supplier = a.supplier                                                    ");
    // Only rows flagged 'Y' are exported here; the second branch of the lot-list getOtherInfo
    // reads rows flagged 'N'.
    sql.append("   and a.material_flag  = 'Y'                                                     ");
    sql.append("   and a.cal_section_no = f.cal_section_no                                        ");
    sql.append("   and a.effect_month = f.max_effect_month                                        ");
    // itemName and periodType are output aliases, which PostgreSQL accepts in GROUP BY; every
    // select column that is not aggregated has to appear in this list.
    sql.append(" group by a.itemno                                                                ");
    sql.append("         ,a.supplier                                                              ");
    sql.append("         ,itemName                                                                ");
    sql.append("         ,c.track_raw_material                                                    ");
    sql.append("         ,c.material_class                                                        ");
    sql.append("         ,c.material_quality                                                      ");
    sql.append("         ,c.material_standard                                                     ");
    sql.append("         ,periodType                                                              ");
    // The ORDER BY uses names such as track_raw_material, so rows come out sorted by item,
    // supplier and then material spec.
    sql.append(" order by itemno                                                                  ");
    sql.append("         ,supplier                                                                ");
    sql.append("         ,track_raw_material                                                      ");
    sql.append("         ,material_class                                                          ");
    sql.append("         ,material_quality                                                        ");
    sql.append("         ,material_standard                                                       ");
    // The fixed parameters are put after the text is built; the optional ones were already put
    // beside their clauses above.
    map.put("siteId", siteId);
    map.put("minEffectMonth", minEffectMonth);
    map.put("maxEffectMonth", maxEffectMonth);
    map.put("supplier", supplier);
    map.put("periodType", periodType);
    // The rows are returned as MadeExcelModel objects; when nothing matches, the list has no rows.
    return this.queryForList(sql.toString(), map, MadeExcelModel.class);
  }

  /**
   * Returns the same columns as getMainInfo, apart from useQuota, read from the
   * pm_material_price_approve_his snapshot for one approve number and period type. No month
   * selection is applied, so every snapshot row of the approval takes part.
   */
  @Override
  public List<MadeExcelModel> getMainInfoHis(final String siteId, final String approveNo,
      final String periodType) {
    StringBuilder sql = new StringBuilder();
    Map<String, Object> map = new HashMap<>();
    sql.append("select a.itemno                                                                   ");
    sql.append("      ,supplier                                                                   ");
    // These fallbacks match getMainInfo, so live and history exports show missing names and specs
    // the same way.
    sql.append("      ,coalesce(b.item_name,' ')          as itemName                             ");
    sql.append("      ,coalesce(track_raw_material,'')  as trackRawMaterial                       ");
    sql.append("      ,coalesce(material_class,'')      as materialClass                          ");
    sql.append("      ,coalesce(material_quality,'')    as materialQuality                        ");
    sql.append("      ,coalesce(material_standard,'')   as materialStandard                       ");
    // As in getMainInfo, a NULL last cost becomes 0 while NULL ratios and costs drop out of their
    // lists.
    sql.append(
        "      ,array_to_string(array_agg(coalesce(last_material_cost,0)),',')  as lastMaterialCost  ");//上周期材料费
    sql.append("      ,array_to_string(array_agg(material_cost_ratio),',') as materialCostRatio   ");
    sql.append("      ,array_to_string(array_agg(material_cost),',')       as materialCost        ");
    sql.append("      ,array_to_string(array_agg(cal_section_no),',')      as calSectionNo        ");
    sql.append("      ,period_type                                         as periodType          ");
    // Rows come only from the history snapshot; the live detail and material tables are not read.
    sql.append("  from pm_material_price_approve_his a                                            ");
    sql.append("  left join la_itemcomn_view b                                                    ");
    sql.append("    on (a.site_id = b.sys_owner_cd                                                ");
    sql.append("       and a.itemno = b.itemno)                                                   ");
    sql.append(" where a.site_id = :siteId                                                        ");
    // approve_no and period_type are the only filters besides site.
    sql.append("   and approve_no = :approveNo                                                    ");
    sql.append("   and period_type = :periodType                                                  ");
    // Grouping by item and material spec folds every section of one item and spec into a single
    // row, with their values comma-joined.
    sql.append(" group by a.itemno                                                                ");
    sql.append("         ,supplier                                                                ");
    sql.append("         ,itemName                                                                ");
    sql.append("         ,track_raw_material                                                      ");
    sql.append("         ,material_class                                                          ");
    sql.append("         ,material_quality                                                        ");
    sql.append("         ,material_standard                                                       ");
    sql.append("         ,periodType                                                              ");
    // The sort keys mirror getMainInfo, so both sources list rows in the same order.
    sql.append(" order by a.itemno                                                                ");
    sql.append("         ,supplier                                                                ");
    sql.append("         ,track_raw_material                                                      ");
    sql.append("         ,material_class                                                          ");
    sql.append("         ,material_quality                                                        ");
    sql.append("         ,material_standard                                                       ");
    // Three parameters, one for each placeholder in the text.
    map.put("siteId", siteId);
    map.put("approveNo", approveNo);
    map.put("periodType", periodType);
    return this.queryForList(sql.toString(), map, MadeExcelModel.class);
  }

  /**
   * Mirrors getMainInfoHis line for line but reads pm_material_price_approve_del_his. Keeping the
   * two texts alike keeps their result columns identical.
   */
  @Override
  public List<MadeExcelModel> getMainInfoDelHis(String siteId, String approveNo,
      String periodType) {
    StringBuilder sql = new StringBuilder();
    Map<String, Object> map = new HashMap<>();
    sql.append("select a.itemno                                                                   ");
    sql.append("      ,supplier                                                                   ");
    sql.append("      ,coalesce(b.item_name,' ')          as itemName                             ");
    sql.append("      ,coalesce(track_raw_material,'')  as trackRawMaterial                       ");
    sql.append("      ,coalesce(material_class,'')      as materialClass                          ");
    sql.append("      ,coalesce(material_quality,'')    as materialQuality                        ");
    sql.append("      ,coalesce(material_standard,'')   as materialStandard                       ");
    sql.append(
        "      ,array_to_string(array_agg(coalesce(last_material_cost,0)),',')  as lastMaterialCost  ");//上周期材料费
    sql.append("      ,array_to_string(array_agg(material_cost_ratio),',') as materialCostRatio   ");
    sql.append("      ,array_to_string(array_agg(material_cost),',')       as materialCost        ");
    sql.append("      ,array_to_string(array_agg(cal_section_no),',')      as calSectionNo        ");
    sql.append("      ,period_type                                         as periodType          ");
    // The table name is the only difference from getMainInfoHis.
    sql.append("  from pm_material_price_approve_del_his a                                        ");
    sql.append("  left join la_itemcomn_view b                                                    ");
    sql.append("    on (a.site_id = b.sys_owner_cd                                                ");
    sql.append("       and a.itemno = b.itemno)                                                   ");
    sql.append(" where a.site_id = :siteId                                                        ");
    sql.append("   and approve_no = :approveNo                                                    ");
    sql.append("   and period_type = :periodType                                                  ");
    sql.append(" group by a.itemno                                                                ");
    sql.append("         ,supplier                                                                ");
    sql.append("         ,itemName                                                                ");
    sql.append("         ,track_raw_material                                                      ");
    sql.append("         ,material_class                                                          ");
    sql.append("         ,material_quality                                                        ");
    sql.append("         ,material_standard                                                       ");
    sql.append("         ,periodType                                                              ");
    sql.append(" order by a.itemno                                                                ");
    sql.append("         ,supplier                                                                ");
    sql.append("         ,track_raw_material                                                      ");
    sql.append("         ,material_class                                                          ");
    sql.append("         ,material_quality                                                        ");
    sql.append("         ,material_standard                                                       ");
    // The same three parameters as getMainInfoHis.
    map.put("siteId", siteId);
    map.put("approveNo", approveNo);
    map.put("periodType", periodType);
    return this.queryForList(sql.toString(), map, MadeExcelModel.class);
  }

  /**
   * Lists the calculation sections from minCalSectionNo to maxCalSectionNo, inclusive, with start
   * and end month columns chosen by the period type code. 'M' uses month_item for both columns;
   * 'Q', 'H' and 'Y' use their own start and end columns, so for 'Q' a section reports
   * qua_start_month_item and qua_end_month_item. Any other code makes both CASE results NULL, the
   * filters below then reject every row, and the list is empty.
   */
  @Override
  public List<ReportFormsModel> getDateRange(final String siteId, final String minCalSectionNo,
      final String maxCalSectionNo, final String periodType) {
    StringBuilder sql = new StringBuilder();
    Map<String, Object> map = new HashMap<>();
    sql.append("with period_data as(                                                                 ");
    // :periodType appears eight times in the text but needs only one map entry; every occurrence
    // takes the same value.
    sql.append(" select (case when :periodType = 'M' then month_item                                 ");
    sql.append("              when :periodType = 'Q' then qua_start_month_item                       ");
    sql.append("              when :periodType = 'H' then half_start_month_item                      ");
    sql.append("              when :periodType = 'Y' then year_start_month_item end) as start_month  ");
    // The end CASE mirrors the start CASE, so month types report the same column twice.
    sql.append("       ,(case when :periodType = 'M' then month_item                                 ");
    sql.append("              when :periodType = 'Q' then qua_end_month_item                         ");
    sql.append("              when :periodType = 'H' then half_end_month_item                        ");
    sql.append("              when :periodType = 'Y' then year_end_month_item end) as end_month      ");
    sql.append("           ,cal_section_no                                                           ");
    // Rows are chosen by site and section range only; the period type decides which columns are
    // read, not which rows.
    sql.append("       from pm_calculate_period                                                      ");
    sql.append("      where site_id = :siteId                                                        ");
    // The section bounds are inclusive, like the month range in the other queries.
    sql.append("        and cal_section_no between :minCalSectionNo and :maxCalSectionNo             ");
    sql.append(")                                                                                    ");
    sql.append("select cal_section_no      AS calSectionNo                                           ");
    sql.append("      ,start_month         AS startMonth                                             ");
    sql.append("      ,end_month           AS endMonth                                               ");
    sql.append("  from period_data                                                                   ");
    // trim makes padded dashes count as the '-' marker too. A section whose start or end month is
    // '-' or NULL is left out, because a comparison with NULL is never true.
    sql.append(" where trim(start_month) <> '-'                                                      ");
    sql.append("   and trim(end_month) <> '-'                                                        ");
    // Sections come out in ascending order.
    sql.append(" order by cal_section_no                                                             ");
    map.put("siteId", siteId);
    map.put("minCalSectionNo", minCalSectionNo);
    map.put("maxCalSectionNo", maxCalSectionNo);
    map.put("periodType", periodType);
    return this.queryForList(sql.toString(), map, ReportFormsModel.class);
  }

  /**
   * Collects other price changes for the given lots in two branches joined with UNION ALL. The
   * first branch reads pm_other_change_amount rows matched to detail rows and collapses repeats of
   * one change into a single line with its first effect date and last effect month. The second
   * branch reads detail rows flagged 'N' whose lot does not start with 'O'. Both branches have the
   * same column order, and the final ORDER BY places first-branch lines before second-branch lines
   * within each item and supplier, through rowNum.
   */
  @Override
  public List<MadeExcelModel> getOtherInfo(final String siteId, final List<String> makeLotNoList) {
    StringBuilder sql = new StringBuilder();
    Map<String, Object> map = new HashMap<>();
    sql.append("with get_other_cost_data as(                                              ");
    // DISTINCT compares every selected column, window results included, so rows repeated by the
    // joins collapse before grouping.
    sql.append("select distinct a.itemno                                                  ");
    sql.append("      ,a.supplier                                                         ");
    sql.append("      ,coalesce(b.item_name,' ') as item_name                             ");
    sql.append("      ,coalesce(d.org_abbr,'') as supplier_name                           ");
    sql.append("      ,a.change_reason                                                    ");
    // The subject shows code_data1 from mst_code when a CHANGE_SUBJECT entry exists for the raw
    // code, and the raw change_subject otherwise.
    sql.append("      ,coalesce(c.code_data1,a.change_subject) as change_subject          ");
    sql.append("      ,f.effect_date                                                      ");
    sql.append("      ,f.effect_month                                                     ");
    sql.append("      ,f.change_price                                                     ");
    sql.append("      ,f.before_change_price                                              ");
    sql.append("      ,f.current_period_new_price                                         ");
    sql.append("      ,f.period_type                                                      ");
    // The earliest effect date is taken over all rows with the same item, supplier, reason,
    // subject and three prices, so every row of one unchanged change carries the same start.
    sql.append(
        "      ,min(f.effect_date) over(partition by a.itemno,a.supplier,a.change_reason,a.change_subject,f.change_price,f.before_change_price,f.current_period_new_price) as min_effect_ymd                 ");
    // The latest month of the same change is joined as text with '25'; a month value '202306'
    // would give '20230625'.
    sql.append(
        "      ,(max(f.effect_month) over(partition by a.itemno,a.supplier,a.change_reason,a.change_subject,f.change_price,f.before_change_price,f.current_period_new_price)) || '25' as max_effect_ymd      ");
    // dense_rank numbers record times per item and supplier without gaps: times t1, t1 and t2 give
    // 1, 1 and 2, so changes recorded together share a number.
    sql.append(
        "      ,dense_rank() over (partition by a.itemno,a.supplier order by a.record_datetime ) as row_num    ");
    sql.append("  from pm_other_change_amount a                                           ");
    sql.append("  left join la_itemcomn_view b                                            ");
    sql.append("    on (a.site_id = b.sys_owner_cd                                        ");
    sql.append("    and a.itemno = b.itemno)                                              ");
    // mst_code is matched by code id and key only, with no site condition, unlike the mst_code
    // test in getOtherYellowInfo.
    sql.append("  left join mst_code c                                                    ");
    sql.append("    on(c.code_id = 'CHANGE_SUBJECT'                                       ");
    sql.append("   and a.change_subject = c.key1)                                         ");
    // The supplier name comes from organisations of type '000'; an unmatched supplier gets an
    // empty name.
    sql.append("  left join la_orgmast_view d                                             ");
    sql.append("    on(d.sys_owner_cd = a.site_id                                         ");
    sql.append("   and a.supplier = d.org_code                                            ");
    sql.append("   and d.org_type = '000')                                                ");
    // The detail table f is added after the outer joins with a comma and joined through the WHERE
    // clause, so a change row without a matching detail row is dropped.
    sql.append("     ,pm_item_price_approve_detail f                                      ");
    sql.append(" where a.site_id = :siteId                                                ");
    // The lot filter applies to the change row a, and f must share that lot through the condition
    // below.
    sql.append("   and a.make_lot_no in :makeLotNoList                                    ");
    sql.append("   and a.itemno = f.itemno                                                ");
    sql.append("   and a.supplier = f.supplier                                            ");
    sql.append("   and a.make_lot_no = f.make_lot_no                                      ");
    // The change reason is part of the join, so each change row meets only the detail rows for its
    // own reason.
    sql.append("   and a.change_reason = f.change_reason                                  ");
    // This ORDER BY sits inside the CTE; the outer GROUP BY and the final ORDER BY decide the
    // order of the output.
    sql.append(" order by a.change_reason                                                 ");
    sql.append("      ,f.effect_date                                                      ");
    sql.append("  )                                                                       ");
    // The outer select leaves out effect_date and effect_month and groups on everything else, so
    // each distinct change keeps one line carrying its window-computed start and expire values.
    sql.append(" select itemno                                                            ");
    sql.append("       ,supplier                                                          ");
    sql.append("       ,item_name                  as itemName                            ");
    sql.append("       ,supplier_name              as supplierName                        ");
    sql.append("       ,change_reason              as changeReason                        ");
    // A NULL subject is shown as '-', the same constant the second branch emits.
    sql.append("       ,coalesce(change_subject,'-')   as changeSubject                   ");
    sql.append("       ,min_effect_ymd             as effectYmd                           ");
    sql.append("       ,max_effect_ymd             as expireYmd                           ");
    sql.append("       ,change_price               as changeAmount                        ");
    sql.append("       ,before_change_price        as beforeChangePrice                   ");
    sql.append("       ,current_period_new_price   as afterChangePrice                    ");
    sql.append("       ,period_type                as periodType                          ");
    sql.append("       ,row_num                    as rowNum                              ");
    sql.append("   from get_other_cost_data                                               ");
    // row_num is a grouping column, so the same change recorded at two different times yields two
    // lines.
    sql.append("  group by itemno                                                         ");
    sql.append("       ,supplier                                                          ");
    sql.append("       ,item_name                                                         ");
    sql.append("       ,supplier_name                                                     ");
    sql.append("       ,change_reason                                                     ");
    sql.append("       ,change_subject                                                    ");
    sql.append("       ,change_price                                                      ");
    sql.append("       ,before_change_price                                               ");
    sql.append("       ,current_period_new_price                                          ");
    sql.append("       ,period_type                                                       ");
    sql.append("       ,min_effect_ymd                                                    ");
    sql.append("       ,max_effect_ymd                                                    ");
    sql.append("       ,row_num                                                           ");
    // 获取pm_item_price_approve_detail数据
    sql.append("  union all                                                               ");
    // The second branch reports the detail rows themselves; its columns follow the first branch's
    // order, and UNION ALL keeps the rows of both branches without removing duplicates.
    sql.append(" select a.itemno                                                          ");
    sql.append("       ,a.supplier                                                        ");
    sql.append("       ,coalesce(b.item_name,' ')      as itemName                        ");
    sql.append("       ,coalesce(c.org_abbr,' ')       as supplierName                    ");
    sql.append("       ,a.change_reason                as changeReason                    ");
    // These rows have no change subject, so the branch emits the constant '-'.
    sql.append("       ,'-'                            as changeSubject                   ");
    sql.append("       ,min(a.effect_date)             as effectYmd                       ");
    // As in the first branch, the latest effect month is joined as text with '25' to form the
    // expire value.
    sql.append("       ,max(a.effect_month) ||'25'     as expireYmd                       ");
    sql.append("       ,a.change_price                 as changeAmount                    ");
    sql.append("       ,a.before_change_price          as beforeChangePrice               ");
    sql.append("       ,a.current_period_new_price     as afterChangePrice                ");
    sql.append("       ,a.period_type                  as periodType                      ");
    // ROW_NUMBER() OVER() has no order, so the numbers among these rows are arbitrary. Adding
    // 10000 keeps them above the first branch's dense ranks as long as those stay at or below
    // 10000, which sorts these lines last for each item and supplier.
    sql.append("       ,10000 + ROW_NUMBER() OVER()    as rowNum                          ");
    sql.append("   from pm_item_price_approve_detail a                                    ");
    sql.append("   left join la_itemcomn_view b                                           ");
    sql.append("     on (a.site_id  = b.sys_owner_cd                                      ");
    sql.append("     and a.itemno  = b.itemno)                                            ");
    // This join filters on org category as well as type, which the first branch does not.
    sql.append("   left join la_orgmast_view c                                            ");
    sql.append("     on(a.site_id = c.sys_owner_cd                                        ");
    sql.append("    and a.supplier = c.org_code                                           ");
    // Only suppliers in org category '06' or '56' get a name in this branch; an unmatched supplier
    // shows one space here but an empty string in the first branch.
    sql.append("    and c.org_category_code in ('06','56')                                ");
    sql.append("    and c.org_type = '000')                                               ");
    sql.append("  where a.site_id = :siteId                                               ");
    sql.append("    and a.make_lot_no in :makeLotNoList                                   ");
    // Only rows flagged 'N' are read here, the opposite of getMainInfo.
    sql.append("    and a.material_flag = 'N'                                             ");
    // Lots whose code starts with 'O' are excluded here; getOtherChanges and getMaterialChanges
    // keep only those lots.
    sql.append("    and left(a.make_lot_no,1) <> 'O'                                      ");
    // item_name here is the view's column and supplierName is the output alias; every
    // non-aggregated column of the branch is listed.
    sql.append(
        "  group by a.itemno                                                       ");
    sql.append("       ,a.supplier                                                        ");
    sql.append("       ,item_name                                                         ");
    sql.append("       ,supplierName                                                      ");
    sql.append("       ,a.change_reason                                                   ");
    sql.append("       ,a.change_price                                                    ");
    sql.append("       ,a.before_change_price                                             ");
    sql.append("       ,a.current_period_new_price                                        ");
    sql.append("       ,a.period_type                                                     ");
    // An ORDER BY after the last branch of a UNION sorts the combined result, and it uses the
    // column names of the first branch.
    sql.append("  order by itemno                                                         ");
    sql.append("       ,supplier                                                          ");
    sql.append("       ,rowNum                                                            ");
    sql.append("       ,effectYmd                                                         ");
    sql.append("       ,expireYmd                                                         ");
    map.put("siteId", siteId);
    // The single list entry feeds the IN clauses of both branches.
    map.put("makeLotNoList", makeLotNoList);
    return this.queryForList(sql.toString(), map, MadeExcelModel.class);
  }

  /**
   * Builds per-section running lists of other-change reasons and amounts for change subject '1'.
   * The first CTE joins detail rows in the month range to change rows with the same reason, keeps
   * first change periods of items that appear under a listed lot, numbers each distinct change by
   * its lowest serial_no, and records the latest month of each item, supplier and section. The
   * second CTE keeps the rows at that latest month whose lot starts with 'O' and whose change is
   * period-flagged, and builds comma lists ordered by first serial number. The final select keeps
   * rank 1, the row whose running list spans the whole partition.
   */
  @Override
  public List<MadeExcelModel> getOtherChanges(final String siteId, final String minEffectMonth,
      final String maxEffectMonth, final String supplier, final String periodType,
      final List<String> makeLotNoList) {
    StringBuilder sql = new StringBuilder();
    Map<String, Object> map = new HashMap<>();
    // DISTINCT removes the duplicates that appear when several change rows match one detail row
    // with equal values.
    sql.append("with max_month_itemno_other_price as(                                               ");
    sql.append(" select distinct a.itemno                                                           ");
    sql.append("       ,a.supplier                                                                  ");
    sql.append("       ,a.cal_section_no                                                            ");
    sql.append("       ,a.change_reason                                                             ");
    sql.append("       ,a.change_price                                                              ");
    sql.append("       ,a.effect_month                                                              ");
    sql.append("       ,a.make_lot_no                                                               ");
    sql.append("       ,c.change_subject                                                            ");
    sql.append("       ,c.period_flag                                                               ");
    // first_value ordered by serial_no gives the smallest serial_no of the partition, so rows of
    // the same change in the same month, section and lot share one ordering key.
    sql.append(
        "  ,first_value(a.serial_no) over (partition by a.itemno,a.supplier,a.cal_section_no,a.effect_month,a.change_reason,a.change_price,a.make_lot_no order by a.serial_no) as first_serial_no ");
    // The latest month is computed before the second CTE's filters; if the latest month of a
    // section holds only rows that fail those filters, that section yields no row at all.
    sql.append(
        "       ,max(a.effect_month) over (partition by a.itemno,a.supplier,a.cal_section_no) as max_effect_month   ");
    sql.append("   from pm_item_price_approve_detail a                                              ");
    sql.append("       ,pm_other_change_amount c                                                    ");
    sql.append("  where a.site_id     = :siteId                                                     ");
    sql.append("    and a.supplier    = :supplier                                                   ");
    sql.append("    and a.period_type = :periodType                                                 ");
    sql.append("    and a.effect_month between :minEffectMonth and :maxEffectMonth                  ");
    // 关联pm_other_change_amount
    sql.append("    and a.site_id     = c.site_id                                                   ");
    sql.append("    and a.supplier    = c.supplier                                                  ");
    sql.append("    and a.itemno      = c.itemno                                                    ");
    sql.append("    and a.change_reason = c.change_reason                                           ");
    // first_change_period 'Y' limits the detail rows to those marked as the first period of a
    // change.
    sql.append("    and a.first_change_period = 'Y'                                                 ");
    // As in getMainInfo, the lot test matches item and supplier only, so any row of an item that
    // appears under a listed lot qualifies.
    sql.append("    and exists (select  1                                                           ");
    sql.append("                  from pm_item_price_approve_detail h                               ");
    sql.append("                 where h.site_id =a.site_id                                         ");
    sql.append("                   and h.make_lot_no in :makeLotNoList                              ");
    sql.append("                   and h.itemno = a.itemno                                          ");
    sql.append("                   and h.supplier = a.supplier)                                     ");
    sql.append("  )                                                                                 ");
    sql.append("  ,distinct_itemno_other_price as(                                                  ");
    sql.append("   select a.itemno                                                                  ");
    sql.append("         ,a.supplier                                                                ");
    sql.append("         ,a.cal_section_no as calSectionNo                                          ");
    // With ORDER BY inside OVER, string_agg becomes a running aggregate: rows with first serial
    // numbers 1, 2 and 3 and reasons A, B and C get 'A', 'A,B' and 'A,B,C'. Rows with equal first
    // serial numbers are peers and receive the same value.
    sql.append(
        "         ,string_agg(cast(a.change_reason as varchar),',') over (partition by a.itemno,a.supplier,a.cal_section_no order by a.first_serial_no) as changeReason ");
    // Partitioned by supplier alone, this list runs across all items and sections of the supplier,
    // so the value on a kept row covers only rows up to its own first serial number.
    sql.append(
        "         ,string_agg(cast(a.change_reason as varchar),',') over (partition by a.supplier order by a.first_serial_no) as changeReasonAll ");
    // Built the same way as changeReason, so each position in otherCost pairs with the same
    // position in changeReason for the partition.
    sql.append(
        "         ,string_agg(cast(a.change_price as varchar),',') over (partition by a.itemno,a.supplier,a.cal_section_no order by a.first_serial_no) as otherCost ");
    // Descending rank gives 1 to the highest first serial number, which is the row whose running
    // lists include every row of the partition; rows tied on the highest number all rank 1 and
    // each is returned.
    sql.append(
        "         ,rank() over(partition by a.itemno,a.supplier,a.cal_section_no order by a.first_serial_no desc) as rank_no  ");
    sql.append("     from max_month_itemno_other_price a                                            ");
    // 1=1 only lets every real condition start with "and".
    sql.append("    where 1=1                                                                       ");
    sql.append("      and effect_month = max_effect_month                                           ");
    // Only lots whose code starts with 'O' are kept, the opposite of the second branch of
    // getOtherInfo.
    sql.append("      and LEFT(make_lot_no,1) = 'O'                                                 ");
    // Change subject '1' and period flag 'Y' come from the change rows joined in the first CTE.
    sql.append("      and change_subject = '1'                                                      ");
    sql.append("      and period_flag = 'Y'                                                         ");
    sql.append("  )                                                                                 ");
    // select * also returns rank_no alongside the aliased columns.
    sql.append("    select *                                                                        ");
    sql.append("      from distinct_itemno_other_price                                              ");
    sql.append("     where rank_no = 1                                                              ");
    map.put("siteId", siteId);
    map.put("minEffectMonth", minEffectMonth);
    map.put("maxEffectMonth", maxEffectMonth);
    map.put("supplier", supplier);
    map.put("periodType", periodType);
    // All six placeholders, the lot list included, are bound unconditionally here, so a null list
    // is passed as a null value.
    map.put("makeLotNoList", makeLotNoList);
    return this.queryForList(sql.toString(), map, MadeExcelModel.class);
  }

  /**
   * Follows the same pattern as getOtherChanges for change subject '2', adding the material spec
   * from pm_material_price_approve_detail to each row and to the list partitions. No lot list is
   * taken, so every item of the supplier in the month range and period type takes part.
   */
  @Override
  public List<MadeExcelModel> getMaterialChanges(final String siteId, final String minEffectMonth,
      final String maxEffectMonth, final String supplier, final String periodType) {
    StringBuilder sql = new StringBuilder();
    Map<String, Object> map = new HashMap<>();
    // The CTE body matches getOtherChanges except for the subject filter and the absence of the
    // lot test.
    sql.append("with max_month_itemno_other_price as(                                               ");
    sql.append(" select distinct a.itemno                                                           ");
    sql.append("       ,a.supplier                                                                  ");
    sql.append("       ,a.cal_section_no                                                            ");
    sql.append("       ,a.change_reason                                                             ");
    sql.append("       ,a.change_price                                                              ");
    sql.append("       ,a.effect_month                                                              ");
    sql.append("       ,a.make_lot_no                                                               ");
    sql.append("       ,c.change_subject                                                            ");
    sql.append("       ,c.period_flag                                                               ");
    sql.append(
        "  ,first_value(a.serial_no) over (partition by a.itemno,a.supplier,a.cal_section_no,a.effect_month,a.change_reason,a.change_price,a.make_lot_no order by a.serial_no) as first_serial_no ");
    sql.append(
        "       ,max(a.effect_month) over (partition by a.itemno,a.supplier,a.cal_section_no) as max_effect_month   ");
    sql.append("   from pm_item_price_approve_detail a                                              ");
    sql.append("       ,pm_other_change_amount c                                                    ");
    sql.append("  where a.site_id     = :siteId                                                     ");
    sql.append("    and a.supplier    = :supplier                                                   ");
    sql.append("    and a.period_type = :periodType                                                 ");
    sql.append("    and a.effect_month between :minEffectMonth and :maxEffectMonth                  ");
    // 关联pm_other_change_amount
    sql.append("    and a.site_id     = c.site_id                                                   ");
    sql.append("    and a.supplier    = c.supplier                                                  ");
    sql.append("    and a.itemno      = c.itemno                                                    ");
    sql.append("    and a.change_reason = c.change_reason                                           ");
    sql.append("    and a.first_change_period = 'Y'                                                 ");
    // Subject '2' is already required in this CTE, so the later test on a.change_subject keeps
    // every remaining row.
    sql.append("    and c.change_subject = '2'                                                      ");
    sql.append("  )                                                                                 ");
    sql.append("  ,distinct_itemno_other_price as(                                                  ");
    sql.append("   select a.itemno                                                                  ");
    sql.append("         ,a.supplier                                                                ");
    sql.append("         ,b.material_class        as materialClass                                  ");
    sql.append("         ,b.material_quality      as materialQuality                                ");
    sql.append("         ,b.material_standard     as materialStandard                               ");
    sql.append("         ,b.track_raw_material    as trackRawMaterial                               ");
    sql.append("         ,a.cal_section_no        as calSectionNo                                   ");
    // The list partitions include the four spec columns, but the rank below partitions only by
    // item, supplier and section. When one section joins several spec rows, each spec gets its own
    // running list, and every row sharing the top first serial number is returned.
    sql.append(
        "         ,string_agg(cast(a.change_reason as varchar),',') over (partition by a.itemno,a.supplier,b.material_class,b.material_quality,b.material_standard,b.track_raw_material,a.cal_section_no order by a.first_serial_no) as changeReason ");
    // As in getOtherChanges, this list runs per supplier in first-serial order, across all specs
    // and sections.
    sql.append(
        "         ,string_agg(cast(a.change_reason as varchar),',') over (partition by a.supplier order by a.first_serial_no) as changeReasonAll ");
    sql.append(
        "         ,string_agg(cast(a.change_price as varchar),',') over (partition by a.itemno,a.supplier,b.material_class,b.material_quality,b.material_standard,b.track_raw_material,a.cal_section_no order by a.first_serial_no) as otherCost ");
    sql.append(
        "         ,rank() over(partition by a.itemno,a.supplier,a.cal_section_no order by a.first_serial_no desc) as rank_no  ");
    sql.append("     from max_month_itemno_other_price a                                            ");
    // b is joined on item, supplier, effect month and lot, so each matching material row repeats
    // the detail row once.
    sql.append("         ,pm_material_price_approve_detail b                                        ");
    sql.append("    where 1=1                                                                       ");
    sql.append("      and a.itemno = b.itemno                                                       ");
    sql.append("      and a.supplier = b.supplier                                                   ");
    sql.append("      and a.effect_month = b.effect_month                                           ");
    sql.append("      and a.make_lot_no = b.make_lot_no                                             ");
    // The latest month per item, supplier and section was computed before any filter, as in
    // getOtherChanges.
    sql.append("      and a.effect_month = a.max_effect_month                                       ");
    // Only lots starting with 'O' are kept, as in getOtherChanges.
    sql.append("      and LEFT(a.make_lot_no,1) = 'O'                                               ");
    sql.append("      and a.change_subject = '2'                                                    ");
    sql.append("      and a.period_flag = 'Y'                                                       ");
    sql.append("  )                                                                                 ");
    sql.append("    select *                                                                        ");
    sql.append("      from distinct_itemno_other_price                                              ");
    sql.append("     where rank_no = 1                                                              ");
    // Five parameters; this query has no lot list.
    map.put("siteId", siteId);
    map.put("minEffectMonth", minEffectMonth);
    map.put("maxEffectMonth", maxEffectMonth);
    map.put("supplier", supplier);
    map.put("periodType", periodType);
    return this.queryForList(sql.toString(), map, MadeExcelModel.class);
  }

  /**
   * Reads per-section change lists already stored in pm_item_price_approve_his for one approval
   * and period type, returning them under the aliases getOtherChanges uses.
   */
  @Override
  public List<MadeExcelModel> getOtherChangesHis(final String siteId, final String approveNo,
      final String periodType) {

    StringBuilder sql = new StringBuilder();
    Map<String, Object> map = new HashMap<>();
    sql.append("   select itemno                                                  ");
    sql.append("         ,supplier                                                ");
    sql.append("         ,cal_section_no      as calSectionNo                     ");
    // Without ORDER BY in OVER, the window covers the whole supplier partition, so every row of a
    // supplier carries one concatenation of all its rows' stored lists, in no guaranteed order:
    // stored values 'A,B' and 'C' give 'A,B,C' or 'C,A,B' on both rows.
    sql.append(
        "         ,string_agg(cast(change_reason_agg as varchar),',') over (partition by supplier) as changeReasonAll ");
    // The stored aggregate columns are returned as they are, with no rank or month selection.
    sql.append("         ,change_reason_agg   as changeReason                     ");
    sql.append("         ,change_amount_agg   as otherCost                        ");
    // Rows come from the snapshot only and keep whatever rows were stored for the approval.
    sql.append("     from pm_item_price_approve_his                               ");
    sql.append("    where site_id     = :siteId                                   ");
    sql.append("      and approve_no  = :approveNo                                ");
    sql.append("      and period_type = :periodType                               ");
    map.put("siteId", siteId);
    map.put("approveNo", approveNo);
    map.put("periodType", periodType);
    return this.queryForList(sql.toString(), map, MadeExcelModel.class);
  }

  /**
   * Mirrors getOtherChangesHis against pm_item_price_approve_del_his, with the same columns and
   * filters.
   */
  @Override
  public List<MadeExcelModel> getOtherChangesDelHis(String siteId, String approveNo,
      String periodType) {
    StringBuilder sql = new StringBuilder();
    Map<String, Object> map = new HashMap<>();
    sql.append("   select itemno                                                  ");
    sql.append("         ,supplier                                                ");
    sql.append("         ,cal_section_no      as calSectionNo                     ");
    sql.append(
        "         ,string_agg(cast(change_reason_agg as varchar),',') over (partition by supplier) as changeReasonAll ");
    sql.append("         ,change_reason_agg   as changeReason                     ");
    sql.append("         ,change_amount_agg   as otherCost                        ");
    // The table name is the only difference from getOtherChangesHis.
    sql.append("     from pm_item_price_approve_del_his                           ");
    sql.append("    where site_id     = :siteId                                   ");
    sql.append("      and approve_no  = :approveNo                                ");
    sql.append("      and period_type = :periodType                               ");
    map.put("siteId", siteId);
    map.put("approveNo", approveNo);
    map.put("periodType", periodType);
    return this.queryForList(sql.toString(), map, MadeExcelModel.class);
  }

  /**
   * The material version of getOtherChangesHis: it adds the spec columns from
   * pm_material_price_approve_his, and changeReasonAll again spans all rows of the supplier.
   */
  @Override
  public List<MadeExcelModel> getMaterialChangesHis(final String siteId, final String approveNo,
      final String periodType) {
    StringBuilder sql = new StringBuilder();
    Map<String, Object> map = new HashMap<>();
    sql.append("   select itemno                                                  ");
    sql.append("         ,supplier                                                ");
    sql.append("         ,cal_section_no      as calSectionNo                     ");
    sql.append("         ,material_class      as materialClass                    ");
    sql.append("         ,material_quality    as materialQuality                  ");
    sql.append("         ,material_standard   as materialStandard                 ");
    sql.append("         ,track_raw_material  as trackRawMaterial                 ");
    // A whole-partition string_agg, as in getOtherChangesHis.
    sql.append(
        "         ,string_agg(cast(change_reason_agg as varchar),',') over (partition by supplier) as changeReasonAll ");
    sql.append("         ,change_reason_agg   as changeReason                     ");
    sql.append("         ,change_amount_agg   as otherCost                        ");
    // Only the material snapshot is read.
    sql.append("     from pm_material_price_approve_his                           ");
    sql.append("    where site_id     = :siteId                                   ");
    sql.append("      and approve_no  = :approveNo                                ");
    sql.append("      and period_type = :periodType                               ");
    map.put("siteId", siteId);
    map.put("approveNo", approveNo);
    map.put("periodType", periodType);
    return this.queryForList(sql.toString(), map, MadeExcelModel.class);
  }

  /**
   * Mirrors getMaterialChangesHis against pm_material_price_approve_del_his.
   */
  @Override
  public List<MadeExcelModel> getMaterialChangesDelHis(String siteId, String approveNo,
      String periodType) {
    StringBuilder sql = new StringBuilder();
    Map<String, Object> map = new HashMap<>();
    sql.append("   select itemno                                                  ");
    sql.append("         ,supplier                                                ");
    sql.append("         ,cal_section_no      as calSectionNo                     ");
    sql.append("         ,material_class      as materialClass                    ");
    sql.append("         ,material_quality    as materialQuality                  ");
    sql.append("         ,material_standard   as materialStandard                 ");
    sql.append("         ,track_raw_material  as trackRawMaterial                 ");
    sql.append(
        "         ,string_agg(cast(change_reason_agg as varchar),',') over (partition by supplier) as changeReasonAll ");
    sql.append("         ,change_reason_agg   as changeReason                     ");
    sql.append("         ,change_amount_agg   as otherCost                        ");
    // The table name is the only difference from getMaterialChangesHis.
    sql.append("     from pm_material_price_approve_del_his                       ");
    sql.append("    where site_id     = :siteId                                   ");
    sql.append("      and approve_no  = :approveNo                                ");
    sql.append("      and period_type = :periodType                               ");
    map.put("siteId", siteId);
    map.put("approveNo", approveNo);
    map.put("periodType", periodType);
    return this.queryForList(sql.toString(), map, MadeExcelModel.class);
  }

  /**
   * Returns the price summary of one detail row for each item, supplier and section. The CTE finds
   * the latest effect month in the range for the supplier and period type; the inner query keeps
   * rows flagged 'Y' at that month and ranks them by serial_no, highest first. The outer filter
   * keeps rank 1, so the row with the highest serial_no wins: serial numbers 1 and 2 in the same
   * month keep serial 2. Results are sorted by item, supplier and section.
   */
  @Override
  public List<MadeExcelModel> getOtherSum(final String siteId, final String minEffectMonth,
      final String maxEffectMonth, final String supplier, final String periodType) {

    StringBuilder sql = new StringBuilder();
    Map<String, Object> map = new HashMap<>();
    // The outer select wraps the query so that rank_no, computed in the inner select, can be
    // filtered; a window result cannot be used in the WHERE clause of the select that computes it.
    sql.append("select *                                                                                                                 ");
    sql.append(
        "  from (with max_month_itemno_other_price as(                                                                            ");
    sql.append(
        "             select a.itemno                                                                                             ");
    sql.append(
        "                   ,a.supplier                                                                                           ");
    sql.append(
        "                   ,a.cal_section_no                                                                                     ");
    // The latest month is taken over all rows, 'N' rows included; if only 'N' rows exist at that
    // month, the 'Y' filter below leaves that section out.
    sql.append("                   ,max(a.effect_month) as effect_month                                                                  ");
    sql.append(
        "               from pm_item_price_approve_detail a                                                                       ");
    sql.append(
        "              where a.site_id = :siteId                                                                                  ");
    sql.append(
        "                and a.supplier = :supplier                                                                               ");
    sql.append(
        "                and a.period_type = :periodType                                                                          ");
    sql.append(
        "                and a.effect_month between :minEffectMonth and :maxEffectMonth                                           ");
    sql.append(
        "              group by a.itemno                                                                                          ");
    sql.append(
        "                   ,a.supplier                                                                                           ");
    sql.append(
        "                   ,a.cal_section_no                                                                                     ");
    sql.append("            )                                                                                                            ");
    sql.append(
        "            select a.itemno                                                                                              ");
    sql.append(
        "                  ,a.supplier                                                                                            ");
    sql.append(
        "                  ,a.last_other_cost                      AS lastOtherCost                                               ");
    sql.append(
        "                  ,a.last_period_new_price                AS lastPeriodNewPrice                                          ");
    // other_cost is reported as otherCostSum, next to the last and current prices of the same row.
    sql.append(
        "                  ,a.other_cost                           AS otherCostSum                                                ");
    sql.append(
        "                  ,a.current_period_new_price             AS currentPeriodNewPrice                                       ");
    sql.append(
        "                  ,a.item_price_ratio                     AS itemPriceRatio                                              ");
    sql.append(
        "                  ,a.cal_section_no                       AS calSectionNo                                                ");
    // Rows tied on the highest serial_no all rank 1, and each is returned.
    sql.append(
        "                  ,rank() over (partition by a.itemno,a.supplier,a.cal_section_no order by a.serial_no desc) as rank_no  ");
    // The detail rows here are matched to the CTE by item, supplier, section and month; the period
    // type is not checked again on a.
    sql.append(
        "              from pm_item_price_approve_detail a                                                                        ");
    sql.append(
        "                  ,max_month_itemno_other_price b                                                                        ");
    sql.append(
        "             where a.site_id  = :siteId                                                                                  ");
    sql.append(
        "               and a.itemno   = b.itemno                                                                                 ");
    sql.append(
        "               and a.supplier = b.supplier                                                                               ");
    sql.append(
        "               and a.material_flag  = 'Y'                                                                                ");
    sql.append(
        "               and a.cal_section_no = b.cal_section_no                                                                   ");
    sql.append(
        "               and a.effect_month = b.effect_month                                                                       ");
    // PostgreSQL requires an alias for a subquery in FROM; T serves only as that name.
    sql.append(
        "        ) T                                                                                                              ");
    sql.append(" where rank_no = 1                                                                                                       ");
    // calSectionNo is an alias of T; unquoted, it folds to lower case just as the alias did.
    sql.append(
        " order by itemno, supplier, calSectionNo                                                                                 ");
    map.put("siteId", siteId);
    map.put("minEffectMonth", minEffectMonth);
    map.put("maxEffectMonth", maxEffectMonth);
    map.put("supplier", supplier);
    map.put("periodType", periodType);
    return this.queryForList(sql.toString(), map, MadeExcelModel.class);
  }

  /**
   * Reads the stored summary values from pm_item_price_approve_his for one approval and period
   * type, under the aliases getOtherSum uses; no month or rank selection is applied.
   */
  @Override
  public List<MadeExcelModel> getOtherSumHis(final String siteId, final String approveNo,
      final String periodType) {
    StringBuilder sql = new StringBuilder();
    Map<String, Object> map = new HashMap<>();
    sql.append("   select itemno                                                            ");
    sql.append("         ,supplier                                                          ");
    sql.append("         ,last_other_cost                      AS lastOtherCost             ");
    sql.append("         ,last_period_new_price                AS lastPeriodNewPrice        ");
    sql.append("         ,other_cost                           AS otherCostSum              ");
    sql.append("         ,current_period_new_price             AS currentPeriodNewPrice     ");
    sql.append("         ,item_price_ratio                     AS itemPriceRatio            ");
    sql.append("         ,cal_section_no                       AS calSectionNo              ");
    // Every snapshot row of the approval is returned, with no ORDER BY, so the row order is not
    // fixed.
    sql.append("     from pm_item_price_approve_his a                                       ");
    sql.append("    where site_id     = :siteId                                             ");
    sql.append("      and approve_no  = :approveNo                                          ");
    sql.append("      and period_type = :periodType                                         ");
    map.put("siteId", siteId);
    map.put("approveNo", approveNo);
    map.put("periodType", periodType);
    return this.queryForList(sql.toString(), map, MadeExcelModel.class);
  }

  /**
   * Mirrors getOtherSumHis against pm_item_price_approve_del_his.
   */
  @Override
  public List<MadeExcelModel> getOtherSumDelHis(String siteId, String approveNo,
      String periodType) {
    StringBuilder sql = new StringBuilder();
    Map<String, Object> map = new HashMap<>();
    sql.append("   select itemno                                                            ");
    sql.append("         ,supplier                                                          ");
    sql.append("         ,last_other_cost                      AS lastOtherCost             ");
    sql.append("         ,last_period_new_price                AS lastPeriodNewPrice        ");
    sql.append("         ,other_cost                           AS otherCostSum              ");
    sql.append("         ,current_period_new_price             AS currentPeriodNewPrice     ");
    sql.append("         ,item_price_ratio                     AS itemPriceRatio            ");
    sql.append("         ,cal_section_no                       AS calSectionNo              ");
    // The table name is the only difference from getOtherSumHis.
    sql.append("     from pm_item_price_approve_del_his a                                   ");
    sql.append("    where site_id     = :siteId                                             ");
    sql.append("      and approve_no  = :approveNo                                          ");
    sql.append("      and period_type = :periodType                                         ");
    map.put("siteId", siteId);
    map.put("approveNo", approveNo);
    map.put("periodType", periodType);
    return this.queryForList(sql.toString(), map, MadeExcelModel.class);
  }

  /**
   * Returns the largest number of distinct change reasons in one calculation section, minus one,
   * over the supplier's detail rows in the month range and period type. Reasons are counted per
   * section across all items: sections with 3 and 1 distinct reasons give 2 and 0, and the method
   * returns 2. NULL reasons are not counted.
   */
  @Override
  public int getMaxOtherLength(final String siteId, final String minEffectMonth,
      final String maxEffectMonth, final String supplier, final String periodType) {
    StringBuilder sql = new StringBuilder();
    Map<String, Object> map = new HashMap<>();
    sql.append("SELECT max(changeQty)                                             ");
    sql.append("  FROM                                                            ");
    // Subtracting 1 means a section with a single reason contributes 0.
    sql.append("(SELECT count(distinct change_reason)-1 AS changeQty              ");
    sql.append("  FROM pm_item_price_approve_detail A                             ");
    sql.append(" WHERE a.site_id     = :siteId                                    ");
    sql.append("   AND a.supplier    = :supplier                                  ");
    sql.append("   AND a.period_type = :periodType                                ");
    // The same site, supplier, period and inclusive month filters as getOtherSum.
    sql.append("   AND a.effect_month BETWEEN :minEffectMonth AND :maxEffectMonth ");
    // Grouping by section alone merges the reasons of every item in that section; t is only the
    // required subquery alias.
    sql.append(" GROUP BY cal_section_no) t                                       ");
    map.put("siteId", siteId);
    map.put("minEffectMonth", minEffectMonth);
    map.put("maxEffectMonth", maxEffectMonth);
    map.put("supplier", supplier);
    map.put("periodType", periodType);
    // queryForSingle reads the one aggregate row as an int.
    return this.queryForSingle(sql.toString(), map, int.class);
  }

  /**
   * Computes the same aggregate as the lot-list overload, but takes the lots from
   * pm_supplier_approve_initial rows for the supplier and approve number. supplier is compared on
   * the approval row B, not on A, so every detail row of a matched lot counts whatever its own
   * supplier.
   */
  @Override
  public List<ReportFormsModel> getDateRangeMost(String siteId, String supplier, String approveNo) {
    StringBuilder sql = new StringBuilder();
    Map<String, Object> map = new HashMap<>();

    sql.append("   SELECT MIN(A.effect_month)   AS minEffectMonth      ");
    sql.append("         ,MAX(A.effect_month)   AS maxEffectMonth      ");
    sql.append("         ,MIN(A.cal_section_no) AS minCalSectionNo     ");
    sql.append("         ,MAX(A.cal_section_no) AS maxCalSectionNo     ");
    sql.append("         ,A.period_type         AS periodType          ");
    sql.append("     FROM pm_item_price_approve_detail A               ");
    sql.append("    WHERE A.site_id = :siteId                          ");
    // EXISTS tests the lot without joining, so several matching approval rows never multiply the
    // detail rows.
    sql.append("      AND EXISTS (SELECT 1                             ");
    sql.append("                    FROM pm_supplier_approve_initial B ");
    sql.append("                   WHERE A.site_id = B.site_id         ");
    sql.append("                     AND B.supplier = :supplier        ");
    sql.append("                     AND A.make_lot_no = B.make_lot_no ");
    sql.append("                     AND B.approve_no = :approveNo     ");
    sql.append("                 )                                     ");
    // Grouped by period type, as in the lot-list overload.
    sql.append(" GROUP BY A.period_type                                ");

    map.put("siteId", siteId);
    map.put("approveNo", approveNo);
    map.put("supplier", supplier);
    return this.queryForList(sql.toString(), map, ReportFormsModel.class);
  }

  /**
   * The same query as the approve-number overload of getDateRangeMost, reading the lots from
   * pm_supplier_approve_initial_del_his.
   */
  @Override
  public List<ReportFormsModel> getDateRangeMostDel(String siteId, String supplier,
      String approveNo) {
    StringBuilder sql = new StringBuilder();
    Map<String, Object> map = new HashMap<>();

    sql.append("   SELECT MIN(A.effect_month)   AS minEffectMonth      ");
    sql.append("         ,MAX(A.effect_month)   AS maxEffectMonth      ");
    sql.append("         ,MIN(A.cal_section_no) AS minCalSectionNo     ");
    sql.append("         ,MAX(A.cal_section_no) AS maxCalSectionNo     ");
    sql.append("         ,A.period_type         AS periodType          ");
    sql.append("     FROM pm_item_price_approve_detail A               ");
    sql.append("    WHERE A.site_id = :siteId                          ");
    sql.append("      AND EXISTS (SELECT 1                             ");
    // The table name is the only difference from getDateRangeMost.
    sql.append("                    FROM pm_supplier_approve_initial_del_his B ");
    sql.append("                   WHERE A.site_id = B.site_id         ");
    sql.append("                     AND B.supplier = :supplier        ");
    sql.append("                     AND A.make_lot_no = B.make_lot_no ");
    sql.append("                     AND B.approve_no = :approveNo     ");
    sql.append("                 )                                     ");
    sql.append(" GROUP BY A.period_type                                ");

    map.put("siteId", siteId);
    map.put("approveNo", approveNo);
    map.put("supplier", supplier);
    return this.queryForList(sql.toString(), map, ReportFormsModel.class);
  }

  /**
   * A variant of the first branch of the lot-list getOtherInfo, with lots taken from approval rows
   * for approveNo instead of a list. It has no second branch, no period type and no row number.
   * Lines are sorted by item, supplier and then by first and last effect values.
   */
  @Override
  public List<MadeExcelModel> getOtherInfo(final String siteId, final String supplier,
      final String approveNo) {

    StringBuilder sql = new StringBuilder();
    Map<String, Object> map = new HashMap<>();
    sql.append("with get_other_cost_data as(                                              ");
    sql.append("select distinct a.itemno                                                  ");
    sql.append("      ,a.supplier                                                         ");
    sql.append("      ,coalesce(b.item_name,' ') as item_name                             ");
    sql.append("      ,coalesce(d.org_abbr,'') as supplier_name                           ");
    sql.append("      ,a.change_reason                                                    ");
    // As in the other overload, the mst_code label replaces the raw subject when one exists.
    sql.append("      ,coalesce(c.code_data1,a.change_subject) as change_subject          ");
    sql.append("      ,f.effect_date                                                      ");
    sql.append("      ,f.effect_month                                                     ");
    sql.append("      ,f.change_price                                                     ");
    sql.append("      ,f.before_change_price                                              ");
    sql.append("      ,f.current_period_new_price                                         ");
    // The window partitions match the lot-list overload, so one unchanged change again carries a
    // single start date.
    sql.append(
        "      ,min(f.effect_date) over(partition by a.itemno,a.supplier,a.change_reason,a.change_subject,f.change_price,f.before_change_price,f.current_period_new_price) as min_effect_ymd                 ");
    // The expire value is again the latest effect month joined as text with '25'.
    sql.append(
        "      ,(max(f.effect_month) over(partition by a.itemno,a.supplier,a.change_reason,a.change_subject,f.change_price,f.before_change_price,f.current_period_new_price)) || '25' as max_effect_ymd      ");
    sql.append("  from pm_other_change_amount a                                           ");
    sql.append("  left join la_itemcomn_view b                                            ");
    sql.append("    on (a.site_id = b.sys_owner_cd                                        ");
    sql.append("    and a.itemno = b.itemno)                                              ");
    sql.append("  left join mst_code c                                                    ");
    sql.append("    on(c.code_id = 'CHANGE_SUBJECT'                                       ");
    sql.append("   and a.change_subject = c.key1)                                         ");
    sql.append("  left join la_orgmast_view d                                             ");
    sql.append("    on(d.sys_owner_cd = a.site_id                                         ");
    sql.append("   and a.supplier = d.org_code                                            ");
    sql.append("   and d.org_type = '000')                                                ");
    sql.append("     ,pm_item_price_approve_detail f                                      ");
    sql.append(" where a.site_id = :siteId                                                ");
    sql.append("   and a.itemno = f.itemno                                                ");
    sql.append("   and a.supplier = f.supplier                                            ");
    sql.append("   and a.make_lot_no = f.make_lot_no                                      ");
    sql.append("   and a.change_reason = f.change_reason                                  ");
    // The approval test is on f: its site, supplier and lot must appear in
    // pm_supplier_approve_initial under the approve number.
    sql.append("   and exists (select 1                                                   ");
    sql.append("                 from pm_supplier_approve_initial h                       ");
    sql.append("                where f.site_id = h.site_id                               ");
    sql.append("                  and f.supplier = h.supplier                             ");
    sql.append("                  and f.make_lot_no = h.make_lot_no                       ");
    sql.append("                  and h.approve_no = :approveNo                           ");
    sql.append("   )                                                                      ");
    sql.append(" order by a.change_reason                                                 ");
    sql.append("      ,f.effect_date                                                      ");
    sql.append("  )                                                                       ");
    sql.append(" select itemno                                                            ");
    sql.append("       ,supplier                                                          ");
    sql.append("       ,item_name                  as itemName                            ");
    sql.append("       ,supplier_name              as supplierName                        ");
    sql.append("       ,change_reason              as changeReason                        ");
    // Unlike the lot-list overload, a NULL subject is passed through rather than replaced with
    // '-'.
    sql.append("       ,change_subject             as changeSubject                       ");
    sql.append("       ,min_effect_ymd             as effectYmd                           ");
    sql.append("       ,max_effect_ymd             as expireYmd                           ");
    sql.append("       ,change_price               as changeAmount                        ");
    sql.append("       ,before_change_price        as beforeChangePrice                   ");
    sql.append("       ,current_period_new_price   as afterChangePrice                    ");
    sql.append("   from get_other_cost_data                                               ");
    // There is no row_num here, so the same change recorded at different times merges into one
    // line.
    sql.append("  group by itemno                                                         ");
    sql.append("       ,supplier                                                          ");
    sql.append("       ,item_name                                                         ");
    sql.append("       ,supplier_name                                                     ");
    sql.append("       ,change_reason                                                     ");
    sql.append("       ,change_subject                                                    ");
    sql.append("       ,change_price                                                      ");
    sql.append("       ,before_change_price                                               ");
    sql.append("       ,current_period_new_price                                          ");
    sql.append("       ,min_effect_ymd                                                    ");
    sql.append("       ,max_effect_ymd                                                    ");
    // Sorting by the start and end values lists each item's changes in date order.
    sql.append("   order by itemno                                                        ");
    sql.append("       ,supplier                                                          ");
    sql.append("       ,min_effect_ymd                                                    ");
    sql.append("       ,max_effect_ymd                                                    ");

    // Two placeholders are used, so two entries are bound.
    map.put("siteId", siteId);
    map.put("approveNo", approveNo);

    return this.queryForList(sql.toString(), map, MadeExcelModel.class);
  }

  /**
   * Reads collected change lines from pm_other_change_collect_approve_his for one approve number,
   * adding item and supplier names and the subject label through left joins, so rows with
   * unmatched codes are kept.
   */
  @Override
  public List<MadeExcelModel> getOtherInfoHis(String siteId, String approveNo) {
    StringBuilder sql = new StringBuilder();
    Map<String, Object> map = new HashMap<>();
    sql.append(" select A.itemno                                                  ");
    sql.append("       ,supplier                                                  ");
    sql.append("       ,coalesce(b.item_name,' ') as itemName                     ");
    sql.append("       ,coalesce(d.org_abbr,'')   as supplierName                 ");
    sql.append("       ,change_reason             as changeReason                 ");
    // A missing CHANGE_SUBJECT entry shows as '-' here; the stored raw subject is not used as a
    // fallback, unlike getOtherInfo.
    sql.append("       ,coalesce(c.code_data1,'-') as changeSubject               ");
    sql.append("       ,effect_ymd                as effectYmd                    ");
    sql.append("       ,expire_ymd                as expireYmd                    ");
    sql.append("       ,change_amount             as changeAmount                 ");
    sql.append("       ,before_price              as beforeChangePrice            ");
    sql.append("       ,after_price               as afterChangePrice             ");
    sql.append("       ,period_type               as periodType                   ");
    sql.append("   from pm_other_change_collect_approve_his A                     ");
    sql.append("   left join la_itemcomn_view b                                   ");
    sql.append("     on (a.site_id  = b.sys_owner_cd                              ");
    sql.append("    and a.itemno  = b.itemno)                                     ");
    sql.append("   left join mst_code c                                           ");
    sql.append("     on (c.code_id = 'CHANGE_SUBJECT'                             ");
    sql.append("    and a.change_subject = c.key1)                                ");
    sql.append("   left join la_orgmast_view d                                    ");
    sql.append("     on(d.sys_owner_cd = a.site_id                                ");
    sql.append("    and a.supplier = d.org_code                                   ");
    sql.append("    and d.org_type = '000')                                       ");
    // There is no period-type filter, so every period type of the approval appears.
    sql.append("  where a.site_id  = :siteId                                      ");
    sql.append("    and approve_no = :approveNo                                   ");
    map.put("siteId", siteId);
    map.put("approveNo", approveNo);
    return this.queryForList(sql.toString(), map, MadeExcelModel.class);
  }

  /**
   * Mirrors getOtherInfoHis against pm_other_change_collect_approve_del_his.
   */
  @Override
  public List<MadeExcelModel> getOtherInfoDelHis(String siteId, String approveNo) {
    StringBuilder sql = new StringBuilder();
    Map<String, Object> map = new HashMap<>();
    sql.append(" select A.itemno                                                  ");
    sql.append("       ,supplier                                                  ");
    sql.append("       ,coalesce(b.item_name,' ') as itemName                     ");
    sql.append("       ,coalesce(d.org_abbr,'')   as supplierName                 ");
    sql.append("       ,change_reason             as changeReason                 ");
    sql.append("       ,coalesce(c.code_data1,'-') as changeSubject               ");
    sql.append("       ,effect_ymd                as effectYmd                    ");
    sql.append("       ,expire_ymd                as expireYmd                    ");
    sql.append("       ,change_amount             as changeAmount                 ");
    sql.append("       ,before_price              as beforeChangePrice            ");
    sql.append("       ,after_price               as afterChangePrice             ");
    sql.append("       ,period_type               as periodType                   ");
    // The table name is the only difference from getOtherInfoHis.
    sql.append("   from pm_other_change_collect_approve_del_his A                 ");
    sql.append("   left join la_itemcomn_view b                                   ");
    sql.append("     on (a.site_id  = b.sys_owner_cd                              ");
    sql.append("    and a.itemno  = b.itemno)                                     ");
    sql.append("   left join mst_code c                                           ");
    sql.append("     on (c.code_id = 'CHANGE_SUBJECT'                             ");
    sql.append("    and a.change_subject = c.key1)                                ");
    sql.append("   left join la_orgmast_view d                                    ");
    sql.append("     on(d.sys_owner_cd = a.site_id                                ");
    sql.append("    and a.supplier = d.org_code                                   ");
    sql.append("    and d.org_type = '000')                                       ");
    sql.append("  where a.site_id  = :siteId                                      ");
    sql.append("    and approve_no = :approveNo                                   ");
    map.put("siteId", siteId);
    map.put("approveNo", approveNo);
    return this.queryForList(sql.toString(), map, MadeExcelModel.class);
  }

  /**
   * Looks up the org name for a supplier code, restricted to categories '06' and '56' and type
   * '000', and queryForSingle returns that one value.
   */
  @Override
  public String getNameBySupplier(String siteId, String supplier) {
    StringBuilder sql = new StringBuilder();
    Map<String, Object> map = new HashMap<>();
    sql.append("SELECT org_name                         ");
    sql.append("  FROM la_orgmast_view                  ");
    sql.append(" WHERE sys_owner_cd = :siteId           ");
    sql.append("   AND org_code = :supplier             ");
    // These are the same category and type filters used for supplier names in the second branch of
    // getOtherInfo.
    sql.append("   AND org_category_code in ('06','56') ");
    sql.append("   AND org_type = '000'                 ");
    map.put("siteId", siteId);
    map.put("supplier", supplier);
    return this.queryForSingle(sql.toString(), map, String.class);
  }

  /**
   * For each item, supplier and lot among the listed lots, returns the lowest and highest
   * calculation section of the rows whose change reason is not registered under code id
   * MATERIAL_FLAG_AND_CHANGE_REASON for the site. A row with a NULL change reason never equals
   * key1, so it is kept.
   */
  @Override
  public List<MadeExcelModel> getOtherYellowInfo(String siteId, List<String> makeLotNoList,
      String supplier, String periodType) {
    StringBuilder sql = new StringBuilder();
    Map<String, Object> map = new HashMap<>();

    sql.append("SELECT a.itemno               as itemno                                    ");
    sql.append("      ,a.supplier             as supplier                                  ");
    sql.append("      ,a.make_lot_no          as makeLotNo                                 ");
    sql.append("      ,min(a.cal_section_no)  as minCalSectionNo                           ");
    sql.append("      ,max(a.cal_section_no)  as maxCalSectionNo                           ");
    sql.append("  FROM pm_item_price_approve_detail a                                      ");
    sql.append(" WHERE a.site_id = :siteId                                                 ");
    sql.append("   AND a.make_lot_no in :makeLotNoList                                     ");
    sql.append("   AND a.supplier = :supplier                                              ");
    sql.append("   AND a.period_type = :periodType                                         ");
    // NOT EXISTS drops a row when any code row of the site has that reason as key1.
    sql.append("   AND NOT EXISTS(SELECT 1                                                 ");
    sql.append("                    FROM mst_code  d                                       ");
    sql.append("                   WHERE a.site_id = d.site_id                             ");
    sql.append("                     AND a.change_reason = d.key1                          ");
    sql.append("                     AND d.code_id = 'MATERIAL_FLAG_AND_CHANGE_REASON')    ");
    // Grouping includes the lot, so an item under two lots yields two rows.
    sql.append(" GROUP BY a.itemno                                                         ");
    sql.append("      ,a.supplier                                                          ");
    sql.append("      ,a.make_lot_no                                                       ");
    map.put("siteId", siteId);
    map.put("makeLotNoList", makeLotNoList);
    map.put("supplier", supplier);
    map.put("periodType", periodType);
    return this.queryForList(sql.toString(), map, MadeExcelModel.class);
  }

  /**
   * Returns the same output as the lot-list overload, but takes the lots from
   * pm_supplier_approve_initial rows matching the supplier and approve number. As in
   * getDateRangeMost, the supplier is compared on the approval row only.
   */
  @Override
  public List<MadeExcelModel> getOtherYellowInfo(String siteId, String supplier, String approveNo,
      String periodType) {
    StringBuilder sql = new StringBuilder();
    Map<String, Object> map = new HashMap<>();

    sql.append("SELECT a.itemno               as itemno                                   ");
    sql.append("      ,a.supplier             as supplier                                 ");
    sql.append("      ,a.make_lot_no          as makeLotNo                                ");
    sql.append("      ,min(a.cal_section_no)  as minCalSectionNo                          ");
    sql.append("      ,max(a.cal_section_no)  as maxCalSectionNo                          ");
    sql.append("  FROM pm_item_price_approve_detail a                                     ");
    sql.append(" WHERE a.site_id = :siteId                                                ");
    sql.append("   AND a.period_type = :periodType                                        ");
    // EXISTS tests lot membership without joining, so detail rows are not multiplied.
    sql.append("   AND EXISTS (SELECT 1                                                   ");
    sql.append("                 FROM pm_supplier_approve_initial b                       ");
    sql.append("                WHERE a.site_id = b.site_id                               ");
    sql.append("                  AND b.supplier = :supplier                              ");
    sql.append("                  AND a.make_lot_no = b.make_lot_no                       ");
    sql.append("                  AND b.approve_no = :approveNo                           ");
    sql.append("   )                                                                      ");
    // Reasons are excluded by the same site-scoped code test as in the lot-list overload.
    sql.append("   AND NOT EXISTS(SELECT 1                                                ");
    sql.append("                    FROM mst_code  d                                      ");
    sql.append("                   WHERE a.site_id = d.site_id                            ");
    sql.append("                     AND a.change_reason = d.key1                         ");
    sql.append("                     AND d.code_id = 'MATERIAL_FLAG_AND_CHANGE_REASON')   ");
    sql.append(" GROUP BY a.itemno                                                        ");
    sql.append("      ,a.supplier                                                         ");
    sql.append("      ,a.make_lot_no                                                      ");
    map.put("siteId", siteId);
    map.put("supplier", supplier);
    map.put("periodType", periodType);
    map.put("approveNo", approveNo);
    return this.queryForList(sql.toString(), map, MadeExcelModel.class);
  }

}
