/*
 * Runs the native PostgreSQL queries behind a price-contract inquiry: a code-table lookup, the
 * newest price per supplier and item, the contract numbers that match the search, and every
 * matching contract price row. Each method builds its SQL and a named-parameter map from a
 * Psr08_01ResultModel, then passes SQL, map and target type to the inherited queryForSingle or
 * queryForList. The three list queries repeat the same filters on site, supplier, item, period
 * type, supplier-master presence, approval status and effective dates, so their results line up
 * only while those filter blocks stay identical. The methods keep no fields and share no state,
 * and can be called in any order.
 */
package com.rallario.a1.cpms.psr.psr08.repository.impl;

import com.a1.solid.jpa.query.JpaNativeQuerySupportRepository;
import com.rallario.a1.cpms.psr.psr08.model.Psr08_01ResultDetailModel;
import com.rallario.a1.cpms.psr.psr08.model.Psr08_01ResultModel;
import com.rallario.a1.cpms.psr.psr08.repository.IPsr08_01Repository;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Repository;

/**
 * Spring registers this class as a repository bean; the query helpers come from
 * JpaNativeQuerySupportRepository.
 */
@Repository
public class Psr08_01RepositoryImpl extends JpaNativeQuerySupportRepository implements IPsr08_01Repository {

	/**
	 * Returns key1 of the mst_code row whose code_id equals the argument, so the caller passes a
	 * code id, not a year count; there is no site condition, and how zero or several rows are
	 * handled is up to queryForSingle.
	 */
	@Override
	public String getYearsLimit(String YearsLimit) {
		StringBuilder sql = new StringBuilder();
        Map<String, Object> map = new HashMap<String, Object>();

        sql.append("   SELECT key1                  AS key1          ");
        sql.append("   FROM   mst_code                               ");
        sql.append("   WHERE  code_id   =  :YearsLimit               ");

        map.put("YearsLimit",YearsLimit);
		return this.queryForSingle(sql.toString(), map, String.class);
	}

	/**
	 * Builds the newest-price list. The CTE picks, per supplier and item, the latest effective
	 * date among qualifying contract rows, and the outer query re-reads the detail rows at that
	 * date and update time to attach names, rounded price, change reason and period. Column
	 * aliases such as itemName and newPrice are the names under which values come back to
	 * queryForList.
	 */
	@Override
	public List<Psr08_01ResultDetailModel> getMainData(Psr08_01ResultModel model) {
		StringBuilder sql = new StringBuilder();
        Map<String, Object> map = new HashMap<String, Object>();

        // new_price_data_get yields exactly one row per supplier and item that passes every filter
        // below, holding that pair's largest effect_ymd.
        sql.append(" with new_price_data_get as (                                                      ");
        sql.append(" select a.supplier                                                                 ");
        sql.append("       ,a.itemno                                                                   ");
        // The update time is the newest one among the rows with the newest effective date, so the
        // join further down always finds a detail row that carries both values.
        sql.append("       ,(array_agg(a.update_datetime order by a.effect_ymd desc nulls last, a.update_datetime desc nulls last))[1] as max_update_datetime ");
        sql.append("       ,max(a.effect_ymd)       as max_effect_ymd                                  ");
        sql.append("   from pm_item_price_contract_detail a                                            ");
        // The organization view is left-joined only so the supplier search text can also match the
        // organization name; a supplier missing from the view still qualifies by its code.
        sql.append("   left join la_orgmast_view d                                                     ");
        sql.append("     on (a.site_id  = d.sys_owner_cd                                               ");
        sql.append("     and a.supplier  = d.org_code                                                  ");
        sql.append("     and d.org_type = '000'                                                        ");
        sql.append("     and d.org_category_code in ('06','56'))                                       ");
        // This comma join is an inner join whose conditions sit in the WHERE clause (site and
        // contract number), so detail rows without a process row drop out.
        sql.append("       ,pm_price_contract_process b                                                ");
        sql.append("  where a.site_id = :siteId                                                        ");
        // A null search value switches each LIKE filter off; otherwise the text may match
        // anywhere, e.g. supplier 'AB' matches the codes 'XAB1' and 'AB'.
        sql.append("    and (a.supplier like '%'||:supplier||'%' or d.org_name like '%'||:supplier||'%' or :supplier is null) ");
        sql.append("    and (a.itemno like '%'||:itemno||'%' or :itemno is null)                       ");
        sql.append("    and (a.period_type like '%' || :periodType || '%' or :periodType is null )     ");
        // Flag '2' keeps contracts whose process-row supplier is listed in
        // pm_material_equipment_supplier_mast for the site; any other value keeps only unlisted
        // ones. A null flag makes the comparison unknown, so CASE takes the ELSE branch and acts
        // like '2'.
        sql.append("    and case when :newItemFlag <> '2' then                                         ");
        sql.append("             not exists (select 1                                                  ");
        sql.append("                      from pm_material_equipment_supplier_mast c                   ");
        sql.append("                      where c.site_id = b.site_id                                  ");
        sql.append("                        and b.supplier = c.supplier)                               ");
        sql.append("           else  exists (select 1                                                  ");
        sql.append("                      from pm_material_equipment_supplier_mast c                   ");
        sql.append("                      where c.site_id = b.site_id                                  ");
        sql.append("                        and b.supplier = c.supplier) end                           ");
        sql.append("    and a.site_id = b.site_id                                                      ");
        sql.append("    and a.contract_no = b.contract_no                                              ");
        // Range '1' enables this window test: a row passes if it takes effect between
        // effectYmdFrom and effectYmdTo, or took effect on or before effectYmdFrom and still runs
        // that day. The dates are YYYYMMDD text, which sorts chronologically.
        sql.append("    and ((a.effect_ymd between :effectYmdFrom and :effectYmdTo or :range = '0')    ");
        sql.append("     or ((a.effect_ymd <= :effectYmdFrom and a.expire_ymd >= :effectYmdFrom) or :range = '0')) ");
        // Range '0' enables the single-day test instead: the row's effect-to-expire span must
        // contain effectYmd.
        sql.append("    and (:effectYmd between a.effect_ymd and a.expire_ymd or :range = '1')         ");
        // Only contracts whose process row has return status '1' count.
        sql.append("    and b.contract_return_status = '1'                                             ");
        sql.append("  group by a.supplier                                                              ");
        sql.append("       ,a.itemno                                                                   ");
        sql.append("  )                                                                                ");
        // The outer query reads detail rows again without the search filters, keeping only those
        // whose supplier, item, update time and effect date equal the CTE's pick; the joined
        // tables add display values only.
        sql.append("  select distinct a.supplier                                                       ");
        sql.append("        ,a.itemno                                                                  ");
        sql.append("        ,coalesce(b.item_name,' ') as itemName                                     ");
        sql.append("        ,coalesce(c.org_abbr,' ') as supplierName                                  ");
        // Each supplier and item is pinned to one update time by the WHERE clause, so partitions
        // by supplier, item and update_datetime cover exactly one supplier/item pair.
        sql.append("        ,first_value(a.change_reason) over( partition by a.supplier,a.itemno,a.update_datetime order by effect_ymd desc) as newChangeReason ");
        // Rounds to the digit count in code_data2 of the supplier's PRICE_DISPLAY_DIGIT code,
        // defaulting to 2: 123.456 gives 123.46 by default and 123 when '0' is configured.
        sql.append("        ,first_value(ROUND(a.price_total,cast(coalesce(e.code_data2,'2') as integer))) over( partition by a.supplier,a.itemno,a.update_datetime order by effect_ymd desc) as newPrice    ");
        sql.append("        ,max(a.effect_ymd) over( partition by a.supplier,a.itemno,a.update_datetime) as newEffectYmd     ");
        sql.append("        ,max(a.expire_ymd) over( partition by a.supplier,a.itemno,a.update_datetime) as newExpireYmd     ");
        // Shows the site's PERIOD_TYPE label from code_data1 when one exists, otherwise the raw
        // period_type code.
        sql.append("        ,coalesce(d.code_data1,a.period_type) as periodType                                              ");
        sql.append("        ,ROW_NUMBER() OVER()  as rowNum                                                                  ");
        sql.append("        ,rank() OVER (partition by a.supplier,a.itemno ORDER BY a.change_reason)                         ");
        // Turns the YYYYMMDD effect and expire values into one 'YYYY/MM/DD - YYYY/MM/DD' string,
        // using the latest of each within the partition.
        sql.append("        ,max(TO_CHAR(TO_DATE(a.effect_ymd, 'YYYYMMDD'), 'YYYY/MM/DD')) over( partition by a.supplier,a.itemno,a.update_datetime)||' - '||max(TO_CHAR(TO_DATE(a.expire_ymd, 'YYYYMMDD'), 'YYYY/MM/DD')) over( partition by a.supplier,a.itemno,a.update_datetime) as effectPeriod ");
        sql.append("    from pm_item_price_contract_detail a                                           ");
        sql.append("    left join la_itemcomn_view b                                                   ");
        sql.append("      on (a.site_id  = b.sys_owner_cd                                              ");
        sql.append("     and a.itemno  = b.itemno   )                                                  ");
        sql.append("    left join la_orgmast_view c                                                    ");
        sql.append("     on(a.site_id = c.sys_owner_cd                                                 ");
        sql.append("    and a.supplier = c.org_code                                                    ");
        sql.append("    and c.org_category_code in ('06','56')                                         ");
        sql.append("    and c.org_type = '000' )                                                       ");
        sql.append("    left join mst_code d                                                           ");
        sql.append("     on(d.site_id = a.site_id                                                      ");
        sql.append("    and d.code_id =  'PERIOD_TYPE'                                                 ");
        sql.append("    and d.key1 = a.period_type)                                                    ");
        sql.append("   left join mst_code e                                                            ");
        sql.append("     on (a.site_id  = e.site_id                                                    ");
        sql.append("     and e.code_id = 'PRICE_DISPLAY_DIGIT'                                         ");
        sql.append("     and e.code_data1 = a.supplier)                                                ");
        // f is inner-joined by comma, so supplier/item pairs absent from the CTE never reach the
        // output.
        sql.append("        ,new_price_data_get f                                                      ");
        sql.append("   where a.site_id = :siteId                                                       ");
        sql.append("     and a.supplier = f.supplier                                                   ");
        sql.append("     and a.itemno  = f.itemno                                                      ");
        // Matching both update time and effect date keeps only rows at the CTE's chosen point; a
        // row with that effect date but another update time is dropped.
        sql.append("     and a.update_datetime = f.max_update_datetime                                 ");
        sql.append("     and a.effect_ymd = f.max_effect_ymd                                           ");
        sql.append("   order by a.supplier                                                             ");
        sql.append("        ,a.itemno                                                                  ");

        // Only names used in this SQL are bound, so contractNo is left out; a name used several
        // times in the SQL takes the same value everywhere.
        map.put("siteId",model.getSiteId());
        map.put("supplier",model.getSupplier());
        map.put("itemno",model.getItemno());
        map.put("effectYmdFrom",model.getEffectYmdFrom());
        map.put("effectYmdTo",model.getEffectYmdTo());
        map.put("effectYmd",model.getEffectYmd());
        map.put("range",model.getRange());
        map.put("periodType",model.getPeriodType());
        map.put("newItemFlag",model.getNewItemFlag());

		return this.queryForList(sql.toString(), map, Psr08_01ResultDetailModel.class);
	}

	/**
	 * Lists contract numbers containing the contractNo text that pass the shared filters, each
	 * with maxCount, the largest number of matching detail rows any single item has under that
	 * contract.
	 */
	@Override
	public List<Psr08_01ResultDetailModel> getContractNoList(Psr08_01ResultModel model) {

		StringBuilder sql = new StringBuilder();
        Map<String, Object> map = new HashMap<String, Object>();

        // item_contract_no_data holds one row per contract and item pair.
        sql.append("  with item_contract_no_data as(                                                   ");
        sql.append("   select a.contract_no                                                            ");
        sql.append("         ,a.itemno                                                                 ");
        // count(1) counts every matching detail row, so an item with several effective periods
        // under one contract counts once per period row.
        sql.append("         ,count(1) as item_count                                                   ");
        sql.append("    from pm_item_price_contract_detail a                                           ");
        sql.append("        ,pm_price_contract_process b                                               ");
        sql.append("   where a.site_id = :siteId                                                       ");
        sql.append("     and a.site_id = b.site_id                                                     ");
        sql.append("     and a.contract_no = b.contract_no                                             ");
        sql.append("     and b.contract_return_status = '1'                                            ");
        // This filter has no null escape: in PostgreSQL concatenating null gives null, so a null
        // contractNo makes LIKE unknown and no rows return.
        sql.append("     and b.contract_no like '%'||:contractNo||'%'                                  ");
        // Unlike getMainData, the supplier text is matched against the supplier code only, not the
        // organization name.
        sql.append("     and (a.supplier like '%'||:supplier||'%' or :supplier is null)                ");
        sql.append("     and (a.itemno like '%'||:itemno||'%' or :itemno is null)                      ");
        sql.append("     and (a.period_type like '%' || :periodType || '%' or :periodType is null )    ");
        sql.append("     and case when :newItemFlag <> '2' then                                        ");
        sql.append("              not exists (select 1                                                 ");
        sql.append("                       from pm_material_equipment_supplier_mast c                  ");
        sql.append("                       where c.site_id = b.site_id                                 ");
        sql.append("                         and b.supplier = c.supplier)                              ");
        sql.append("            else  exists (select 1                                                 ");
        sql.append("                       from pm_material_equipment_supplier_mast c                  ");
        sql.append("                       where c.site_id = b.site_id                                 ");
        sql.append("                         and b.supplier = c.supplier) end                          ");
        sql.append("     and ((a.effect_ymd between :effectYmdFrom and :effectYmdTo or :range = '0')   ");
        sql.append("      or ((a.effect_ymd <= :effectYmdFrom and a.expire_ymd >= :effectYmdFrom) or :range = '0')) ");
        sql.append("     and (:effectYmd between a.effect_ymd and a.expire_ymd or :range = '1')        ");
        sql.append("   group by a.contract_no                                                          ");
        sql.append("        ,a.itemno                                                                  ");
        sql.append("   )                                                                               ");
        // Example: contract K with item X on three detail rows and item Y on one returns a single
        // row, contractNo K with maxCount 3.
        sql.append("   select contract_no      as contractNo                                           ");
        sql.append("         ,max(item_count)  as maxCount                                             ");
        sql.append("     from item_contract_no_data                                                    ");
        sql.append("    group by contract_no                                                           ");
        // Sorts by the first selected column, contractNo.
        sql.append("    order by 1                                                                     ");

        map.put("siteId",model.getSiteId());
        map.put("contractNo",model.getContractNo());
        map.put("supplier",model.getSupplier());
        map.put("itemno",model.getItemno());
        map.put("effectYmdFrom",model.getEffectYmdFrom());
        map.put("effectYmdTo",model.getEffectYmdTo());
        map.put("effectYmd",model.getEffectYmd());
        map.put("range",model.getRange());
        map.put("periodType",model.getPeriodType());
        map.put("newItemFlag",model.getNewItemFlag());

		return this.queryForList(sql.toString(), map, Psr08_01ResultDetailModel.class);
	}

	/**
	 * Returns every qualifying detail row rather than only the newest, so one supplier and item
	 * can appear once per contract period, with price rounded as in getMainData.
	 */
	@Override
	public List<Psr08_01ResultDetailModel> getContractNoPriceList(Psr08_01ResultModel model) {

		StringBuilder sql = new StringBuilder();
        Map<String, Object> map = new HashMap<String, Object>();

        sql.append("  select a.supplier                                                                           ");
        sql.append("        ,a.itemno                                                                             ");
        sql.append("        ,a.contract_no        AS contractNo                                                   ");
        sql.append("        ,ROUND(a.price_total,cast(coalesce(e.code_data2,'2') as integer)) AS priceTotal       ");
        sql.append("        ,a.change_reason      AS changeReason                                                 ");
        sql.append("        ,a.effect_ymd         AS effectYmd                                                    ");
        sql.append("        ,a.expire_ymd         AS expireYmd                                                    ");
        // Numbers rows of the same supplier, item and contract by ascending effect date; rows
        // sharing a date get the same rank and the next rank skips, e.g. 1, 1, 3.
        sql.append("        ,rank() OVER (partition by a.supplier,a.itemno,a.contract_no ORDER BY a.effect_ymd)   ");
        sql.append("        ,TO_CHAR(TO_DATE(a.effect_ymd, 'YYYYMMDD'), 'YYYY/MM/DD')||' - '||TO_CHAR(TO_DATE(a.expire_ymd, 'YYYYMMDD'), 'YYYY/MM/DD') as effectPeriod ");
        sql.append("    from pm_item_price_contract_detail a                                                      ");
        sql.append("    left join mst_code e                                                                      ");
        sql.append("      on (a.site_id  = e.site_id                                                              ");
        sql.append("      and e.code_id = 'PRICE_DISPLAY_DIGIT'                                                   ");
        sql.append("      and e.code_data1 = a.supplier)                                                          ");
        sql.append("        ,pm_price_contract_process b                                                          ");
        sql.append("   where a.site_id = :siteId                                                                  ");
        sql.append("     and a.site_id = b.site_id                                                                ");
        sql.append("     and a.contract_no = b.contract_no                                                        ");
        // Filters on the detail row's contract number, which the join makes equal to the process
        // row's; as in getContractNoList, a null contractNo returns no rows.
        sql.append("     and a.contract_no like '%'||:contractNo||'%'                                             ");
        sql.append("     and b.contract_return_status = '1'                                                       ");
        sql.append("     and (a.supplier like '%'||:supplier||'%' or :supplier is null)                           ");
        sql.append("     and (a.itemno like '%'||:itemno||'%' or :itemno is null)                                 ");
        sql.append("     and (a.period_type like '%' || :periodType || '%' or :periodType is null )               ");
        sql.append("     and case when :newItemFlag <> '2' then                                                   ");
        sql.append("              not exists (select 1                                                            ");
        sql.append("                       from pm_material_equipment_supplier_mast c                             ");
        sql.append("                       where c.site_id = b.site_id                                            ");
        sql.append("                         and b.supplier = c.supplier)                                         ");
        sql.append("            else  exists (select 1                                                            ");
        sql.append("                       from pm_material_equipment_supplier_mast c                             ");
        sql.append("                       where c.site_id = b.site_id                                            ");
        sql.append("                         and b.supplier = c.supplier) end                                     ");
        sql.append("     and ((a.effect_ymd between :effectYmdFrom and :effectYmdTo or :range = '0')              ");
        sql.append("      or ((a.effect_ymd <= :effectYmdFrom and a.expire_ymd >= :effectYmdFrom) or :range = '0'))   ");
        sql.append("     and (:effectYmd between a.effect_ymd and a.expire_ymd or :range = '1')                   ");
        // Orders so each supplier/item pair's rows run together from earliest to latest effect
        // date.
        sql.append("   order by a.supplier                                                                        ");
        sql.append("         ,a.itemno                                                                            ");
        sql.append("         ,a.effect_ymd                                                                        ");

        // Binds the same parameter set as getContractNoList, so both lists see identical search
        // values.
        map.put("siteId",model.getSiteId());
        map.put("contractNo",model.getContractNo());
        map.put("supplier",model.getSupplier());
        map.put("itemno",model.getItemno());
        map.put("effectYmdFrom",model.getEffectYmdFrom());
        map.put("effectYmdTo",model.getEffectYmdTo());
        map.put("effectYmd",model.getEffectYmd());
        map.put("range",model.getRange());
        map.put("periodType",model.getPeriodType());
        map.put("newItemFlag",model.getNewItemFlag());

		return this.queryForList(sql.toString(), map, Psr08_01ResultDetailModel.class);
	}

}
