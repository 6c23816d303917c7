/*
 * Looks up supplier organisations of category '06' or '56' and org type '000' within one owner.
 * Each method builds a native query with named parameters and maps every row to a
 * SupplierValuelistModel holding a code and a name. One method does a partial text search, and two
 * do exact code lookups that differ in source and in which name they return.
 */
package com.rallario.a1.cpms.common.repository.impl;

import com.a1.solid.jpa.query.JpaNativeQuerySupportRepository;
import com.rallario.a1.cpms.common.model.SupplierValuelistModel;
import com.rallario.a1.cpms.common.repository.ISuppilerValueListRepository;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Repository;

/**
 * 供应商ListRepository实现类
 *
 */
@Repository
public class SuppilerValueListRepositoryImpl extends JpaNativeQuerySupportRepository
        implements ISuppilerValueListRepository {

    /**
     * Searches la_orgmast for a substring of the code, the abbreviation or the full name. For
     * example, "ABC" matches the code "X-ABC-1" or the name "ABC Metals". The abbreviation is
     * returned as the name.
     */
    @Override
    public List<SupplierValuelistModel> getSupplierList(String supplier, String sysOwnerCd) {
        // 1.定义及び初始化
        StringBuilder sql = new StringBuilder();
        Map<String, Object> map = new HashMap<>();

        // 2.select环
        sql.append(" SELECT org_code  AS supplierCd               \t        ");
        sql.append("       ,org_abbr AS supplierNm                \t        ");
        // 3.from where环
        sql.append("   FROM la_orgmast                                      ");
        sql.append("  WHERE sys_owner_cd       = :sysOwnerCd                ");
        sql.append("    AND\torg_category_code IN ('06','56')                ");
        // One :supplier parameter is reused in all three LIKE tests. The parentheses keep the OR
        // group from escaping the AND conditions around it.
        sql.append("    AND (org_code like CONCAT('%',:supplier,'%')        ");
        sql.append("     OR  org_abbr like CONCAT('%',:supplier,'%')        ");
        sql.append("     OR  org_name like CONCAT('%',:supplier,'%'))       ");
        sql.append("    AND org_type           = '000'                      ");
        map.put("supplier", supplier);
        map.put("sysOwnerCd", sysOwnerCd);
        // 4.查询
        return queryForList(sql.toString(), map, SupplierValuelistModel.class);
    }

    /**
     * Exact code match against the la_orgmast_view view. It returns the abbreviation as the name,
     * in a list that may be empty or hold several rows.
     */
    @Override
    public List<SupplierValuelistModel> getSupplierNameList(String supplier, String sysOwnerCd) {

        // 1.定义及び初始化
        StringBuilder sql = new StringBuilder();
        Map<String, Object> map = new HashMap<>();

        // 2.select环
        sql.append(" SELECT org_code  AS supplierCd                      ");
        sql.append("       ,org_abbr AS supplierNm                       ");
        // 3.from where环
        sql.append("   FROM la_orgmast_view                              ");
        sql.append("  WHERE sys_owner_cd       = :sysOwnerCd             ");
        sql.append("    AND org_category_code IN ('06','56')             ");
        sql.append("    AND org_code =:supplier                          ");
        sql.append("    AND org_type           = '000'                   ");
        map.put("sysOwnerCd", sysOwnerCd);
        map.put("supplier", supplier);

        return queryForList(sql.toString(), map, SupplierValuelistModel.class);

    }

    /**
     * Exact code match against the la_orgmast table, returning the full org_name rather than the
     * abbreviation as supplierNm.
     */
    @Override
    public List<SupplierValuelistModel> getSupplierNameListForName(String supplier, String sysOwnerCd) {

        // 1.定义及び初始化
        StringBuilder sql = new StringBuilder();
        Map<String, Object> map = new HashMap<>();

        // 2.select环
        sql.append(" SELECT org_code  AS supplierCd                      ");
        sql.append("       ,org_name AS supplierNm                       ");
        // 3.from where环
        sql.append("   FROM la_orgmast                                   ");
        sql.append("  WHERE sys_owner_cd       = :sysOwnerCd             ");
        sql.append("    AND org_category_code IN ('06','56')             ");
        sql.append("    AND org_code =:supplier                          ");
        sql.append("    AND org_type           = '000'                   ");
        map.put("sysOwnerCd", sysOwnerCd);
        map.put("supplier", supplier);

        return queryForList(sql.toString(), map, SupplierValuelistModel.class);

    }

}
