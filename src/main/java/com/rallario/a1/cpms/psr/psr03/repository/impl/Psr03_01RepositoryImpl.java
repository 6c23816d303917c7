/*
 * Builds and runs one native SQL query that lists a site's price contract process rows, enriched
 * with supplier names, user nicknames, merged change reasons and the matching supplier approval
 * record whose status is '99'. getDetailList first appends the fixed SELECT and base WHERE clause.
 * For each non-blank filter it then appends an AND fragment and puts the matching named parameter
 * into the map, so the SQL text and the map must stay in step. A GM-approver flag adds
 * supplier-ownership and cutoff checks. The inherited queryForList runs the result and maps rows
 * onto Psr03_01ResultDetailModel, sorted by supplier and contract number.
 */
package com.rallario.a1.cpms.psr.psr03.repository.impl;

import com.a1.solid.jpa.query.JpaNativeQuerySupportRepository;
import com.rallario.a1.cpms.psr.psr03.model.Psr03_01ResultDetailModel;
import com.rallario.a1.cpms.psr.psr03.repository.IPsr03_01Repository;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Repository;

@Repository
public class Psr03_01RepositoryImpl extends JpaNativeQuerySupportRepository implements IPsr03_01Repository {

    /**
     * Blank arguments (null, empty or whitespace, per StringUtils) add no condition. With only
     * siteId set, the query returns every status-'1' contract of the site that has an approved
     * collect record. siteId is bound even when null, and a.site_id = NULL then matches no row.
     */
    @Override
    public List<Psr03_01ResultDetailModel> getDetailList(String siteId,
                                                         String contractCreateDatetimeFrom,
                                                         String contractCreateDatetimeTo,
                                                         String hdContractNoFrom, String hdContractNoTo,
                                                         String hdSupplier,
                                                         String supplierConfirmStatus,
                                                         String applyUseSealStatus,
                                                         String isGmApprover,
                                                         String userId) {

        // Each appended fragment keeps leading and trailing spaces, so adjacent pieces never fuse
        // into one token.
        StringBuilder sql = new StringBuilder();
        // Named parameters; every fragment that introduces a :name also puts that key here, inside
        // the same branch.
        Map<String, Object> map = new HashMap<String, Object>();


        // The CTE collapses all detail rows of a contract into one row whose distinct change
        // reasons are joined by commas. This way the later left join adds at most one row per
        // contract. Example: reasons A, B, A give the two distinct values joined by one comma.
        sql.append("  WITH change_reason_data AS                                                                  ");
        sql.append(" (SELECT STRING_AGG(DISTINCT change_reason, ',') AS change_reason                             ");
        // 更改理由可能多个,用逗号连接下
        sql.append("        ,contract_no                                                                          ");
        sql.append("    FROM pm_item_price_contract_detail                                                        ");
        sql.append("   GROUP BY contract_no)                                                                      ");
        sql.append(" SELECT a.supplier                            AS supplier                                     ");
        // When no organisation row matches, the name becomes a single space rather than null.
        sql.append("       ,coalesce(c.org_abbr,' ')              AS supplierName                                 ");
        sql.append("       ,a.item_points                         AS itemPoints                                   ");
        sql.append("       ,a.contract_no                         AS contractNo                                   ");
        // TO_CHAR renders timestamps as text in 24-hour form; a null timestamp stays null. The
        // creation time is output twice, here and as contractCreateDatetime.
        sql.append("       ,TO_CHAR(a.contract_create_datetime , 'YYYY-MM-DD HH24:MI:SS')  AS contractCreateTime  ");
        // Shows the creator's nickname when the user join found one, otherwise the raw user code.
        sql.append("       ,coalesce(d2.nick_name,a.contract_create_author)  AS contractCreateAuthor              ");
        sql.append("       ,TO_CHAR(a.supplier_confirm_datetime , 'YYYY-MM-DD HH24:MI:SS')  AS supplierConfirmDatetime ");
        sql.append("       ,TO_CHAR(a.contract_return_datetime , 'YYYY-MM-DD HH24:MI:SS')  AS contractReturnDatetime ");
        // The f columns come from the approval record that the WHERE clause ties to this contract.
        sql.append("       ,TO_CHAR(f.commit_datetime, 'YYYY-MM-DD HH24:MI:SS')  AS commitDatetime                ");
        sql.append("       ,TO_CHAR(f.new_approve_datetime, 'YYYY-MM-DD HH24:MI:SS')  AS newApproveDatetime       ");
        sql.append("       ,TO_CHAR(a.contract_create_datetime , 'YYYY-MM-DD HH24:MI:SS')  AS contractCreateDatetime ");
        sql.append("       ,coalesce(d.nick_name,a.contract_return_author) AS carryAuthor                         ");
        sql.append("       ,TO_CHAR(a.application_datetime , 'YYYY-MM-DD HH24:MI:SS')  AS applyDatetime           ");
        sql.append("       ,coalesce(d3.nick_name,a.application_author) AS applicant                              ");
        sql.append("       ,TO_CHAR(a.use_seal_datetime , 'YYYY-MM-DD HH24:MI:SS')  AS useSealDatetime            ");
        sql.append("       ,coalesce(d4.nick_name,a.use_seal_author) AS useSealAuthor                             ");
        sql.append("       ,e.change_reason                       AS changeReason                                 ");
        sql.append("   FROM pm_price_contract_process a                                                           ");
        // The supplier lookup is limited to org categories 06 and 56 with org type 000. Being a
        // LEFT JOIN, it keeps the contract even when no organisation matches.
        sql.append("   LEFT JOIN la_orgmast_view c                                                                ");
        sql.append("     ON (a.site_id = c.sys_owner_cd                                                           ");
        sql.append("    AND a.supplier = c.org_code                                                               ");
        sql.append("    AND c.org_category_code in ('06','56')                                                    ");
        sql.append("    AND c.org_type = '000')                                                                   ");
        // sys_user is joined four times under separate aliases, one per author column (return,
        // create, application, seal). Each author resolves independently within the same site.
        sql.append("   LEFT JOIN sys_user d                                                                       ");
        sql.append("     ON (a.site_id = d.site_id                                                                ");
        sql.append("     AND a.contract_return_author = d.user_code)                                              ");
        sql.append("   LEFT JOIN sys_user d2                                                                      ");
        sql.append("     ON (a.site_id = d2.site_id                                                               ");
        sql.append("     AND a.contract_create_author = d2.user_code)                                             ");
        sql.append("   LEFT JOIN sys_user d3                                                                      ");
        sql.append("     ON (a.site_id = d3.site_id                                                               ");
        sql.append("     AND a.application_author = d3.user_code)                                                 ");
        sql.append("   LEFT JOIN sys_user d4                                                                      ");
        sql.append("     ON (a.site_id = d4.site_id                                                               ");
        sql.append("     AND a.use_seal_author = d4.user_code)                                                    ");
        sql.append("   LEFT JOIN change_reason_data e                                                             ");
        sql.append("     ON a.contract_no = e.contract_no                                                         ");
        // A comma join is an inner join whose conditions sit in the WHERE clause below. Contracts
        // without a collect row of approve_status '99' are dropped, and several such rows would
        // repeat the contract.
        sql.append("       ,pm_supplier_approve_collect f                                                        ");
        sql.append("  WHERE a.site_id = :siteId                                                                  ");
        sql.append("    AND a.contract_status = '1'                                                              ");
        sql.append("    AND a.site_id = f.site_id                                                                ");
        sql.append("    AND a.contract_no = f.contract_no                                                        ");
        sql.append("    AND f.approve_status = '99'                                                              ");

        // Only the exact string "1" turns this restriction on; null or any other value leaves it
        // off.
        if (StringUtils.equals("1", isGmApprover)) {
            // Keeps contracts whose supplier is a category-56, type-000 org tied to the user. If
            // the org's trimmed person_id is non-blank, it must equal :userId. Otherwise the
            // linked person record's user_id must end in five characters equal to :userId. A null
            // person_id also takes the ELSE branch, because its comparison yields unknown.
            // Upper-case A resolves to alias a, since unquoted identifiers are case-insensitive.
            sql.append(" AND EXISTS (SELECT 1                                                  ");
            sql.append("               FROM la_orgmast_view lo                                 ");
            sql.append("              WHERE lo.sys_owner_cd = :siteId                          ");
            sql.append("                AND lo.org_type = '000'                                ");
            sql.append("                AND lo.org_category_code = '56'                        ");
            sql.append("                AND (CASE WHEN TRIM(lo.person_id) <> '' THEN           ");
            sql.append("                   lo.person_id = :userId                              ");
            sql.append("                ELSE                                                   ");
            sql.append("                   EXISTS(SELECT 1                                     ");
            sql.append("                            FROM la_mst_person lmp                     ");
            sql.append("                           WHERE lo.sys_owner_cd = lmp.sys_owner_cd    ");
            sql.append("                             AND lo.org_person_mrp = lmp.person_code   ");
            sql.append("                             AND RIGHT(lmp.user_id,5)  = :userId )     ");
            sql.append("                END )                                                  ");
            sql.append("                AND lo.org_code IN(A.supplier))                        ");
            // The contract's return time, as YYYYMMDD text, must be at or after code_data1 of the
            // site's CONTRACT_LIMIT_QUERY_TIME row, or the return time must be null. If the site
            // has no such code row, every contract is excluded.
            sql.append("  AND EXISTS (SELECT 1                                                 ");
            sql.append("                FROM mst_code mc                                       ");
            sql.append("               WHERE a.site_id = mc.site_id                            ");
            sql.append("                 AND mc.code_id = 'CONTRACT_LIMIT_QUERY_TIME'          ");
            sql.append("                 AND (TO_CHAR(a.contract_return_datetime,'YYYYMMDD') >=  mc.code_data1  OR a.contract_return_datetime IS NULL))  ");
            // Bound only in this branch, because :userId appears only in these fragments.
            map.put("userId", userId);
        }

        // Matches the text anywhere in either the supplier code or the org abbreviation. Without
        // an org match c.org_abbr is null, so only the code test can succeed.
        if (StringUtils.isNotBlank(hdSupplier)) {
            sql.append("    AND (A.supplier LIKE CONCAT('%',:hdSupplier,'%')    ");
            sql.append("     OR  C.org_abbr LIKE CONCAT('%',:hdSupplier,'%'))   ");
            map.put("hdSupplier", hdSupplier);
        }

        // The three date branches are mutually exclusive. Both bounds give an inclusive BETWEEN,
        // one bound gives >= or <=, and neither adds nothing. Bounds compare as text against the
        // timestamp's YYYYMMDD form, so they must be 8-digit strings. A To bound covers its whole
        // day because the time part is dropped.
        if (StringUtils.isNotBlank(contractCreateDatetimeFrom) && StringUtils.isNotBlank(contractCreateDatetimeTo)) {
            sql.append("  AND to_char(a.contract_create_datetime ,'YYYYMMDD') BETWEEN :contractCreateDatetimeFrom AND :contractCreateDatetimeTo      ");
            map.put("contractCreateDatetimeFrom", contractCreateDatetimeFrom);
            map.put("contractCreateDatetimeTo", contractCreateDatetimeTo);
        }

        if (StringUtils.isNotBlank(contractCreateDatetimeFrom) && StringUtils.isBlank(contractCreateDatetimeTo)) {
            sql.append("    AND to_char(a.contract_create_datetime ,'YYYYMMDD') >= :contractCreateDatetimeFrom        ");
            map.put("contractCreateDatetimeFrom", contractCreateDatetimeFrom);
        }

        if (StringUtils.isBlank(contractCreateDatetimeFrom) && StringUtils.isNotBlank(contractCreateDatetimeTo)) {
            sql.append("    AND to_char(a.contract_create_datetime ,'YYYYMMDD') <= :contractCreateDatetimeTo         ");
            map.put("contractCreateDatetimeTo", contractCreateDatetimeTo);
        }

        // Contract numbers compare as strings, character by character, so a range from 'C1' to
        // 'C2' also includes 'C100'.
        if (StringUtils.isNotBlank(hdContractNoFrom) && StringUtils.isNotBlank(hdContractNoTo)) {
            sql.append("  AND a.contract_no between :hdContractNoFrom AND :hdContractNoTo       ");
            map.put("hdContractNoFrom", hdContractNoFrom);
            map.put("hdContractNoTo", hdContractNoTo);
        }

        if (StringUtils.isNotBlank(hdContractNoFrom) && StringUtils.isNotBlank(hdContractNoTo)) {
            sql.append("  AND a.contract_no between :hdContractNoFrom AND :hdContractNoTo       ");
            map.put("hdContractNoFrom", hdContractNoFrom);
            map.put("hdContractNoTo", hdContractNoTo);
        }

        // The one-sided bounds are inclusive; when both are blank, no contract-number condition is
        // added.
        if (StringUtils.isNotBlank(hdContractNoFrom) && StringUtils.isBlank(hdContractNoTo)) {
            sql.append("  AND a.contract_no >= :hdContractNoFrom  ");
            map.put("hdContractNoFrom", hdContractNoFrom);
        }

        if (StringUtils.isBlank(hdContractNoFrom) && StringUtils.isNotBlank(hdContractNoTo)) {
            sql.append("  AND a.contract_no <= :hdContractNoTo    ");
            map.put("hdContractNoTo", hdContractNoTo);
        }

        // Exact match; the status code is passed through unchanged.
        if (StringUtils.isNotBlank(supplierConfirmStatus)) {
            sql.append("  AND a.supplier_confirm_status = :supplierConfirmStatus    ");
            map.put("supplierConfirmStatus", supplierConfirmStatus);
        }

        if (StringUtils.isNotBlank(applyUseSealStatus)) {
            // The filter named applyUseSealStatus is applied to the application_status column.
            sql.append("  AND a.application_status = :applyUseSealStatus    ");
            map.put("applyUseSealStatus", applyUseSealStatus);
        }

        // Appended after every optional condition, so ORDER BY ends the statement; a filter
        // appended after it would break the SQL.
        sql.append("   ORDER BY a.supplier                                                                        ");
        sql.append("           ,a.contract_no                                                                     ");

        // Bound unconditionally because both the base WHERE clause and the GM branch use :siteId.
        map.put("siteId", siteId);

        // The inherited queryForList receives the final SQL text, the parameter map and the row
        // class to map each result row onto.
        return this.queryForList(sql.toString(), map, Psr03_01ResultDetailModel.class);
    }
}
