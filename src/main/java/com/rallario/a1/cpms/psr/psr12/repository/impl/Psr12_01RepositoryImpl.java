/*
 * Runs native SQL for the PSR12_01 queries, building each statement in a StringBuilder and binding
 * named parameters from a map. getDetailList reads approval-collection history rows for one site
 * with status '99'. It left-joins supplier names, submitter and contract-creator nicknames and the
 * contract history record. It adds each date and contract-number range filter only when the caller
 * filled that field in, then matches part of the supplier code or name. getItemPoints counts the
 * distinct items priced under one contract and supplier.
 */
package com.rallario.a1.cpms.psr.psr12.repository.impl;

import com.a1.solid.jpa.query.JpaNativeQuerySupportRepository;
import com.rallario.a1.cpms.psr.psr12.model.Psr12_01ResultDetailModel;
import com.rallario.a1.cpms.psr.psr12.model.Psr12_01ResultModel;
import com.rallario.a1.cpms.psr.psr12.repository.IPsr12_01Repository;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Repository;

@Repository
public class Psr12_01RepositoryImpl extends JpaNativeQuerySupportRepository implements IPsr12_01Repository {


    /**
     * The SQL text and the parameter map grow side by side, so every :name placeholder appended
     * here has a map entry put before the query runs.
     */
    @Override
    public List<Psr12_01ResultDetailModel> getDetailList(Psr12_01ResultModel model) {
        StringBuilder sql = new StringBuilder();
        Map<String, Object> map = new HashMap<>();

        sql.append("  SELECT a.approve_no                                              AS approveNo                       ");
        sql.append("        ,a.contract_no                                             AS contractNo                      ");
        sql.append("        ,a.supplier                                                AS supplier                        ");
        // A supplier with no matching organisation row still appears, with a single space as its
        // name instead of null.
        sql.append("        ,coalesce(c.org_name,' ')                                  AS supplierName                    ");
        sql.append("        ,a.item_points                                             AS itemPoints                      ");
        sql.append("        ,a.invalid_remark                                          AS remark                          ");
        sql.append("        ,a.commit_datetime                                         AS commitDatetime                  ");
        // The submitter's nickname is shown when a sys_user row matches, and otherwise the raw
        // commit_author code.
        sql.append("        ,coalesce(d.nick_name,a.commit_author)                     AS commitAuthor                    ");
        sql.append("        ,a.new_approve_datetime                                    AS newApproveDatetime              ");
        // A null status becomes '' and then '0', and so does an all-space status. A value such as
        // ' 1' trims to non-empty, so the untrimmed original is returned.
        sql.append("        ,case when trim(coalesce(b.contract_status,'')) = '' then                                     ");
        sql.append("            '0' else b.contract_status end                         AS contractStatus                  ");
        sql.append("        ,coalesce(b.contract_create_datetime,null)                 AS contractCreateDatetime          ");
        // The f join goes through b, so when no contract record matches, both the creator nickname
        // and the code are null.
        sql.append("        ,coalesce(f.nick_name,b.contract_create_author)            AS contractCreateAuthor            ");
        sql.append("        ,a.new_item_flag                                           AS newItemFlag                     ");
        sql.append("        ,b.contract_return_status                                  AS returnStatus                    ");
        sql.append("        ,a.approve_dbid                                            AS approveDbid                     ");
        sql.append("        ,a.file_path_invalid                                       AS filePathInvalid                 ");
        sql.append("        ,a.invalid_datetime                                        AS invalidDatetime                 ");
        sql.append("    FROM pm_supplier_approve_collect_del_his a                                                        ");
        sql.append("    LEFT join la_orgmast_view c                                                                       ");
        sql.append("      ON (a.site_id               = c.sys_owner_cd                                                    ");
        sql.append("          and a.supplier          = c.org_code                                                        ");
        // Only organisation rows with these two category codes and type '000' count as suppliers;
        // other rows for the same code are ignored.
        sql.append("          and c.org_category_code in ('06','56')                                                      ");
        sql.append("          and c.org_type          = '000')                                                            ");
        sql.append("    LEFT JOIN sys_user d                                                                              ");
        sql.append("      ON (a.site_id           = d.site_id                                                             ");
        sql.append("          and a.commit_author = d.user_code)                                                          ");
        sql.append("    LEFT JOIN pm_price_contract_process_del_his b                                                     ");
        sql.append("      ON (a.site_id         = b.site_id                                                               ");
        sql.append("          and a.contract_no = b.contract_no)                                                          ");
        sql.append("    LEFT JOIN sys_user f                                                                              ");
        sql.append("      ON (b.site_id                    = f.site_id                                                    ");
        sql.append("          and b.contract_create_author = f.user_code)                                                 ");
        sql.append("    WHERE a.site_id        = :siteId                                                                  ");
        sql.append("      AND a.approve_status = '99'                                                                     ");


        // Each filter is appended only when its field is non-blank, and its parameter is only put
        // inside the same branch. A blank or null field therefore leaves that bound open and adds
        // no unused key.
        if(StringUtils.isNotBlank(model.getCommitDatetimeFrom())){
            // The date is turned into fixed-width YYYYMMDD text, so the caller must pass the same
            // eight-digit form. Because the widths match, plain string comparison then orders by
            // date.
            sql.append("  AND to_char(a.commit_datetime,'YYYYMMDD') >= :commitDatetimeFrom                                                       ");
            map.put("commitDatetimeFrom", model.getCommitDatetimeFrom());
        }

        if(StringUtils.isNotBlank(model.getCommitDatetimeTo())){
            sql.append("  AND to_char(a.commit_datetime,'YYYYMMDD') <= :commitDatetimeTo                                                         ");
            map.put("commitDatetimeTo", model.getCommitDatetimeTo());
        }

        if(StringUtils.isNotBlank(model.getNewApproveDatetimeFrom())){
            sql.append("  AND to_char(a.new_approve_datetime,'YYYYMMDD') >= :newApproveDatetimeFrom                                              ");
            map.put("newApproveDatetimeFrom", model.getNewApproveDatetimeFrom());
        }

        if(StringUtils.isNotBlank(model.getNewApproveDatetimeTo())){
            sql.append("  AND to_char(a.new_approve_datetime,'YYYYMMDD') <= :newApproveDatetimeTo                                                ");
            map.put("newApproveDatetimeTo", model.getNewApproveDatetimeTo());
        }

        if(StringUtils.isNotBlank(model.getContractCreateDatetimeFrom())){
            sql.append("  AND to_char(b.contract_create_datetime,'YYYYMMDD') >= :contractCreateDatetimeFrom                                      ");
            map.put("contractCreateDatetimeFrom", model.getContractCreateDatetimeFrom());
        }

        if(StringUtils.isNotBlank(model.getContractCreateDatetimeTo())){
            sql.append("  AND to_char(b.contract_create_datetime,'YYYYMMDD') <= :contractCreateDatetimeTo                                        ");
            map.put("contractCreateDatetimeTo", model.getContractCreateDatetimeTo());
        }

        // These bounds test b.contract_no, the joined contract record, not a.contract_no. A row
        // with no matching b has a null value there and fails the comparison whenever either bound
        // is given.
        if(StringUtils.isNotBlank(model.getContractNoFrom())){
            sql.append("  AND b.contract_no >= :contractNoFrom                                                                                  ");
            map.put("contractNoFrom", model.getContractNoFrom());
        }

        if(StringUtils.isNotBlank(model.getContractNoTo())){
            sql.append("  AND b.contract_no <= :contractNoTo                                                                                    ");
            map.put("contractNoTo", model.getContractNoTo());
        }

        if(StringUtils.isNotBlank(model.getInvalidDatetimeFrom())){
            sql.append("  AND to_char(a.invalid_datetime,'YYYYMMDD') >= :invalidDatetimeFrom                                      ");
            map.put("invalidDatetimeFrom", model.getInvalidDatetimeFrom());
        }

        if(StringUtils.isNotBlank(model.getInvalidDatetimeTo())){
            sql.append("  AND to_char(a.invalid_datetime,'YYYYMMDD') <= :invalidDatetimeTo                                        ");
            map.put("invalidDatetimeTo", model.getInvalidDatetimeTo());
        }

        // The same :supplier value is tested against both the code and the organisation name, so a
        // hit in either one keeps the row. This condition is always present, unlike the optional
        // filters above it.
        sql.append("      AND (a.supplier like :supplier or c.org_name like :supplier )                                                         ");
        // The ordering is appended after every WHERE condition, so new filters must go above this
        // block.
        sql.append(" ORDER BY a.supplier                                                                                                        ");
        sql.append("         ,a.contract_no                                                                                                     ");
        sql.append("         ,a.approve_no                                                                                                      ");

        map.put("siteId", model.getSiteId());
        // The input is wrapped for a contains match: "AB" becomes "%AB%". An empty string gives
        // "%%", which keeps every row whose code or name is non-null.
        map.put("supplier", "%"+model.getSupplier()+"%");

        return queryForList(sql.toString(), map, Psr12_01ResultDetailModel.class);
    }

    @Override
    public int getItemPoints(String siteId, String contractNo, String supplier) {
        StringBuilder sql = new StringBuilder();
        Map<String, Object> map = new HashMap<>();

        // COUNT(DISTINCT itemno) counts each item once, even if it has several price lines. For
        // example, lines for items X, X and Y give 2.
        sql.append("  SELECT COUNT(DISTINCT itemno)                  ");
        sql.append("    FROM pm_item_price_contract_detail           ");
        sql.append("   WHERE site_id     = :siteId                   ");
        sql.append("     AND contract_no = :contractNo               ");
        sql.append("     AND supplier    = :supplier                 ");

        map.put("siteId",siteId);
        map.put("contractNo", contractNo);
        map.put("supplier", supplier);

        // COUNT returns a single row even when nothing matches, so a contract with no detail lines
        // yields 0.
        return queryForSingle(sql.toString(), map , int.class);
    }
}
