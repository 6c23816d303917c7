/*
 * Serves the home page's to-do widgets with native SQL run through the inherited query helpers.
 * Five methods return the first page of five rows as a Spring Page: each builds one FROM/WHERE
 * fragment, appends it to both a row query and a count query, runs the count first, and runs the
 * row query only when the count is not zero. Two methods return a plain int count for a site, and
 * two return grouped lists of pending price submissions. Every method builds its own SQL and
 * named-parameter map, so calls share no state and need no order.
 */
package com.rallario.a1.cpms.common.repository.impl;

import com.a1.solid.jpa.query.JpaNativeQuerySupportRepository;
import com.rallario.a1.cpms.common.entity.PmPriceContractProcess;
import com.rallario.a1.cpms.common.model.HomePageModel;
import com.rallario.a1.cpms.common.model.HomePageResultModel;
import com.rallario.a1.cpms.common.model.PageEntityModel;
import com.rallario.a1.cpms.common.repository.IHomePageRepository;

import java.math.BigInteger;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageImpl;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Pageable;
import org.springframework.stereotype.Component;

/**
 * HomePage共通Repository实现类
 *
 */
@Component
public class HomePageRepositoryImpl extends JpaNativeQuerySupportRepository implements IHomePageRepository {
    /**
     * Lists contracts the supplier has confirmed (supplier_confirm_status '1') whose return is
     * still open (contract_return_status '0'). The request is fixed at page 0, size 5. The WHERE
     * clause has no site condition and no named parameters, so the map stays empty.
     */
    @Override
    public Page<PmPriceContractProcess> getContractReturnWaitConfirmList(HomePageModel homePageModel) {
        // 1.1 定义
        Pageable pageable = PageRequest.of(0, 5);

        // 1.2 定义
        StringBuilder sql = new StringBuilder();
        StringBuilder sqlCount = new StringBuilder();
        // Holds the FROM/WHERE text on its own so the row query and the count query apply exactly
        // the same filters; editing a condition here changes both results together.
        StringBuilder sql_from_where = new StringBuilder();
        Map<String, Object> map = new HashMap<>();

        // 2. select
        sql.append(" select                                                                           ");
        // The double-quoted aliases keep their camel case as written; an unquoted alias may be
        // folded to lower case by the database.
        sql.append("      A.contract_no                  \"contractNo\"                               ");
        sql.append("     ,A.supplier_confirm_datetime    \"supplierConfirmDatetime\"                  ");

        // 3. from where 句
        sql_from_where.append("   FROM pm_price_contract_process A                                    ");
        sql_from_where.append("  WHERE contract_return_status = '0'                                   ");
        sql_from_where.append("    AND supplier_confirm_status = '1'                                  ");

        // The fragment is appended to the row query and then to the count query. It must be
        // complete before either append, because later changes to the builder do not reach text
        // already copied.
        sql.append(sql_from_where);

        sqlCount.append(" SELECT COUNT(1) count");
        sqlCount.append(sql_from_where);

        // Runs before the row query. The count comes back as a BigInteger inside PageEntityModel
        // and becomes the Page total, so it can exceed the rows fetched: 12 matches give a total
        // of 12 with at most five content rows.
        BigInteger queryDataCount = this.queryForSingle(sqlCount.toString(), map, PageEntityModel.class).getCount();

        // 6. 検索した結果をModelに設置
        if (queryDataCount.intValue() != 0) {

            // Gets the same SQL, map and page-0, size-5 request, so its content lines up with the
            // total counted above.
            List<PmPriceContractProcess> waitConfirmModelList = this.<PmPriceContractProcess> queryForPagingList(
                    sql.toString(), map, PmPriceContractProcess.class, pageable);

            return new PageImpl<>(waitConfirmModelList, pageable, queryDataCount.intValue());
        } else {
            // When nothing matches, the row query is skipped and an empty page with total 0 is
            // returned instead of null.
            return new PageImpl<>(Collections.emptyList(), pageable, 0);
        }
    }

    /**
     * Counts distinct item numbers in pm_other_change_amount for one site whose cal_flag is still
     * 'N'. The result comes from queryForSingle as an int.
     */
    @Override
    public int getOhterChangeNumber(String siteId) {
        // 1. 定义及び初始化
        StringBuilder sql = new StringBuilder();
        Map<String, Object> map = new HashMap<>();

        // 2. from环
        sql.append(" SELECT COUNT(distinct itemno)           ");
        sql.append("   FROM pm_other_change_amount           ");
        sql.append("  WHERE site_id = :siteId                ");
        sql.append("    AND cal_flag = 'N'                   ");
        // The name must match the :siteId placeholder exactly, or the query has an unbound
        // parameter.
        map.put("siteId", siteId);
        // 3. count值取得
        return this.queryForSingle(sql.toString(), map, int.class);
    }

    /**
     * Lists the unconfirmed contracts (supplier_confirm_status '0') of the supplier taken from the
     * model, as the first page of five rows ordered as the database returns them.
     */
    @Override
    public Page<PmPriceContractProcess> getSupplierContractWaitConfirmList(HomePageModel homePageModel) {
        // 1.1 定义
        Pageable pageable = PageRequest.of(0, 5);

        // 1.2 定义
        StringBuilder sql = new StringBuilder();
        StringBuilder sqlCount = new StringBuilder();
        StringBuilder sql_from_where = new StringBuilder();
        String supplierId = homePageModel.getSupplierId();
        // Keeps the text after the first hyphen: "S01-12345" gives "12345". With no hyphen,
        // indexOf returns -1 and substring(0) keeps the whole id. A null supplier id throws before
        // any SQL is built.
        String supplierCd = supplierId.substring(supplierId.indexOf("-") + 1);
        // 1.3 定义
        Map<String, Object> map = new HashMap<>();

        // 2. select
        sql.append(" select                                                                           ");
        sql.append("      A.contract_no                  \"contractNo\"                               ");
        sql.append("     ,A.contract_create_datetime     \"contractCreateDatetime\"                   ");

        // 3. from where 句
        sql_from_where.append("   FROM pm_price_contract_process A                                    ");
        sql_from_where.append("  WHERE supplier_confirm_status = '0'                           ");
        // The supplier filter and its parameter are added only for a non-blank code. An id such as
        // "S01-" yields "" and so lists unconfirmed contracts for every supplier.
        if (StringUtils.isNotBlank(supplierCd)) {
            sql_from_where.append("  AND supplier = :supplier                           ");
            map.put("supplier", supplierCd);
        }

        sql.append(sql_from_where);

        sqlCount.append(" SELECT COUNT(1) count");
        sqlCount.append(sql_from_where);

        // The map holds "supplier" exactly when the fragment references it, so both queries bind
        // the same parameters.
        BigInteger queryDataCount = this.queryForSingle(sqlCount.toString(), map, PageEntityModel.class).getCount();

        // 6. 検索した結果をModelに設置
        if (queryDataCount.intValue() != 0) {

            List<PmPriceContractProcess> waitConfirmModelList = this.<PmPriceContractProcess> queryForPagingList(
                    sql.toString(), map, PmPriceContractProcess.class, pageable);

            return new PageImpl<>(waitConfirmModelList, pageable, queryDataCount.intValue());
        } else {
            return new PageImpl<>(Collections.emptyList(), pageable, 0);
        }
    }

    /**
     * Returns one row per submitter and commit second for approval collections in the given site
     * whose approve_no is in the caller's list. Each row carries the submitter's nickname, or
     * their user code when no nickname exists, and the number of distinct suppliers in that group.
     */
    @Override
    public List<HomePageResultModel> getItemPriceWaitApproveList(HomePageModel homePageModel,
            List<String> approveNoList) {
        // 1.定义及び初始化
        StringBuilder sql = new StringBuilder();
        Map<String, Object> map = new HashMap<>();

        // 2. select环
        sql.append("SELECT DATE_TRUNC('second', a.commit_datetime)  AS commitDatetime   ");
        sql.append("      ,coalesce(b.nick_name,a.commit_author)    AS commitAuthor     ");
        sql.append("      ,count(distinct a.supplier)               AS supplierCount    ");

        // 3. from where环
        sql.append("  FROM pm_supplier_approve_collect a                                ");
        // A LEFT JOIN keeps collections whose author has no sys_user row in the site; coalesce
        // then falls back to the raw commit_author.
        sql.append("  LEFT JOIN sys_user b                                              ");
        sql.append("    ON (a.site_id = b.site_id                                       ");
        sql.append("        and a.commit_author = b.user_code)                          ");

        sql.append(" WHERE a.site_id = :siteId                                          ");
        // Rows with status '00' or 'N' are left out; every other status counts as awaiting
        // approval.
        sql.append("   AND a.approve_status not in ('00','N')                           ");
        // The whole list is bound to one named parameter and expanded into the IN clause.
        sql.append("   AND a.approve_no IN :approveNoList                               ");

        // 4.group by环
        sql.append(" GROUP BY DATE_TRUNC('second', a.commit_datetime)                   ");
        sql.append("        ,a.commit_author                                            ");
        sql.append("        ,b.nick_name                                                ");
        // 5.order by环
        sql.append(" ORDER BY 1                                                         ");

        map.put("siteId", homePageModel.getSiteId());
        map.put("approveNoList", approveNoList);

        // 6.查询
        return this.queryForList(sql.toString(), map, HomePageResultModel.class);

    }

    /**
     * Returns uncommitted initial price records (commit_status '0', new_item_flag not '0'), one
     * row per price_make_datetime and creator, with the distinct supplier count. The SQL has no
     * named parameters and no site condition, so the map stays empty and rows from all sites are
     * grouped together.
     */
    @Override
    public List<HomePageResultModel> getItemPriceWaitCommitList(HomePageModel homePageModel) {
        // 1.定义及び初始化
        StringBuilder sql = new StringBuilder();
        Map<String, Object> map = new HashMap<>();

        // 2. select环
        sql.append("SELECT price_make_datetime                   AS priceMakeDatetime   ");
        // Shows the creator's nickname when sys_user has one for the same site, otherwise the raw
        // create_author code.
        sql.append("      ,coalesce(b.nick_name,a.create_author) AS createAuthor        ");
        sql.append("      ,count(distinct a.supplier)            AS supplierCount       ");

        // 3. from where环
        sql.append("  FROM pm_supplier_approve_initial a                                ");
        sql.append("  LEFT JOIN sys_user b                                              ");
        sql.append("    ON (a.site_id           = b.site_id                             ");
        sql.append("        AND a.create_author = b.user_code)                          ");

        sql.append(" WHERE a.commit_status = '0'                                        ");
        sql.append("   AND a.new_item_flag <> '0'                                       ");
        // 4.group by环
        sql.append(" GROUP BY a.price_make_datetime                                     ");
        sql.append("      ,a.create_author                                              ");
        sql.append("      ,b.nick_name                                                  ");
        // 5.order by环
        sql.append(" ORDER BY 1                                                         ");

        // 6.查询
        return this.queryForList(sql.toString(), map, HomePageResultModel.class);
    }

    /**
     * Same shape as the other-change count, but reads pm_srm_new_item_info: it counts distinct
     * item numbers in the site whose cal_flag is 'N'.
     */
    @Override
    public int getNewItemWaitCal(String siteId) {
        // 1. 定义及び初始化
        StringBuilder sql = new StringBuilder();
        Map<String, Object> map = new HashMap<>();

        // 2. from环
        sql.append(" SELECT COUNT(distinct itemno)           ");
        sql.append("   FROM pm_srm_new_item_info             ");
        sql.append("  WHERE site_id = :siteId                ");
        sql.append("    AND cal_flag = 'N'                   ");
        map.put("siteId", siteId);
        // 3. count值取得
        return this.queryForSingle(sql.toString(), map, int.class);
    }

    /**
     * Lists approval collections that are fully approved (approve_status '99') but have a blank
     * contract number, meaning no contract has been generated yet. The result is returned as the
     * first page of five.
     */
    @Override
    public Page<PmPriceContractProcess> getContractWaitGenerateList(HomePageModel homePageModel) {
        // 1.1 定义
        Pageable pageable = PageRequest.of(0, 5);

        // 1.2 定义
        StringBuilder sql = new StringBuilder();
        StringBuilder sqlCount = new StringBuilder();
        StringBuilder sql_from_where = new StringBuilder();
        Map<String, Object> map = new HashMap<>();

        // 2. select
        sql.append(" select                                                                           ");
        // These aliases are unquoted, unlike the quoted aliases in the other contract lists, so
        // how their case reaches the mapper depends on the database.
        sql.append("      A.contract_no                 AS contractNo                                 ");
        sql.append("     ,A.new_approve_datetime        AS contractCreateDatetime                     ");

        // 3. from where 句
        sql_from_where.append("   FROM pm_supplier_approve_collect A                                  ");
        // The LEFT JOIN keeps every matching collection row even when no contract row matches;
        // only columns of A are selected.
        sql_from_where.append("   LEFT JOIN pm_price_contract_process b                               ");
        sql_from_where.append("     ON (a.site_id         = b.site_id                                 ");
        sql_from_where.append("         and a.contract_no = b.contract_no)                            ");
        // trim() makes contract numbers of only spaces count as blank, as well as empty strings.
        sql_from_where.append("  WHERE trim(a.contract_no) = ''                                       ");
        sql_from_where.append("    AND a.approve_status = '99'                                        ");

        sql.append(sql_from_where);

        sqlCount.append(" SELECT COUNT(1) count");
        sqlCount.append(sql_from_where);

        BigInteger queryDataCount = this.queryForSingle(sqlCount.toString(), map, PageEntityModel.class).getCount();

        // 6. 検索した結果をModelに設置
        if (queryDataCount.intValue() != 0) {

            List<PmPriceContractProcess> waitConfirmModelList = this.<PmPriceContractProcess> queryForPagingList(
                    sql.toString(), map, PmPriceContractProcess.class, pageable);

            return new PageImpl<>(waitConfirmModelList, pageable, queryDataCount.intValue());
        } else {
            return new PageImpl<>(Collections.emptyList(), pageable, 0);
        }
    }

    /**
     * Returns the distinct suppliers that have active contracts (contract_status '1') still
     * awaiting supplier confirmation, whose approval collection is fully approved ('99'). The
     * roleCode narrows the set further; a role that matches none of the literals below adds no
     * extra filter.
     */
    @Override
    public Page<PmPriceContractProcess> getSupplierContractWaitConfirmGmList(HomePageModel homePageModel,
            String roleCode) {
        // 1.1 定义
        Pageable pageable = PageRequest.of(0, 5);

        // 1.2 定义
        StringBuilder sql = new StringBuilder();
        StringBuilder sqlCount = new StringBuilder();
        StringBuilder sql_from_where = new StringBuilder();
        Map<String, Object> map = new HashMap<>();

        // 2. select
        sql.append(" SELECT DISTINCT A.supplier                                      ");

        // 3. from where 句
        sql_from_where.append("   FROM pm_price_contract_process A                 ");
        // An implicit inner join: the site and contract_no conditions below pair each contract
        // with its collection row. A contract with several collection rows appears more than once,
        // which the DISTINCT absorbs.
        sql_from_where.append("        ,pm_supplier_approve_collect f                                                        ");
        sql_from_where.append("  WHERE a.site_id = :siteId                           ");
        sql_from_where.append("    and a.contract_status = '1'                       ");
        sql_from_where.append("    and a.supplier_confirm_status = '0'               ");
        sql_from_where.append("     AND a.site_id = f.site_id                                                                ");
        sql_from_where.append("     AND a.contract_no = f.contract_no                                                        ");
        sql_from_where.append("     AND f.approve_status = '99'                                                              ");

        // PAM10 and PAM11 see only suppliers whose org record (type '000', category '56') is
        // assigned to the current user. When person_id is not blank it must equal userId.
        // Otherwise the org's responsible person is looked up in la_mst_person, and the last five
        // characters of that user_id must equal userId: "AB12345" matches "12345".
        if ("PAM10".equals(roleCode) || "PAM11".equals(roleCode)) {
            sql_from_where.append("    AND EXISTS (SELECT 1                                                  ");
            sql_from_where.append("                  FROM la_orgmast_view lo                                 ");
            sql_from_where.append("                 WHERE lo.sys_owner_cd = :siteId                          ");
            sql_from_where.append("                   AND lo.org_type = '000'                                ");
            sql_from_where.append("                   AND lo.org_category_code = '56'                        ");
            sql_from_where.append("                   AND (CASE WHEN TRIM(lo.person_id) <> '' THEN           ");
            sql_from_where.append("                      lo.person_id = :userId                              ");
            sql_from_where.append("                   ELSE                                                   ");
            sql_from_where.append("                      EXISTS(SELECT 1                                     ");
            sql_from_where.append("                               FROM la_mst_person lmp                     ");
            sql_from_where.append("                              WHERE lo.sys_owner_cd = lmp.sys_owner_cd    ");
            sql_from_where.append("                                AND lo.org_person_mrp = lmp.person_code   ");
            sql_from_where.append("                                AND RIGHT(lmp.user_id,5)  = :userId )     ");
            sql_from_where.append("                   END )                                                  ");
            sql_from_where.append("                   AND lo.org_code IN(A.supplier))                        ");
            // userId goes into the map only together with the clause that uses it, so no unused
            // parameter is bound for other roles.
            map.put("userId", homePageModel.getUserId());
        }

        // APPROVER105 and APPROVER106 exclude suppliers listed in
        // pm_material_equipment_supplier_mast for the site. APPROVER002 below keeps only those
        // suppliers, so the two groups split the suppliers between them.
        if ("APPROVER105".equals(roleCode) || "APPROVER106".equals(roleCode)) {
            sql_from_where.append("    AND NOT EXISTS (SELECT 1                                                  ");
            sql_from_where.append("                      FROM pm_material_equipment_supplier_mast b                ");
            sql_from_where.append("                     WHERE b.site_id  = :siteId                                 ");
            sql_from_where.append("                       AND b.supplier = A.supplier)                             ");
        }

        if ("APPROVER002".equals(roleCode)) {
            sql_from_where.append("    AND EXISTS (SELECT 1                                                  ");
            sql_from_where.append("                  FROM pm_material_equipment_supplier_mast b                ");
            sql_from_where.append("                 WHERE b.site_id  = :siteId                                 ");
            sql_from_where.append("                   AND b.supplier = A.supplier)                             ");
        }

        // siteId is put in after every branch, since both the main WHERE and each subquery
        // reference :siteId; it only has to be in the map before the queries run.
        map.put("siteId", homePageModel.getSiteId());

        sql.append(sql_from_where);

        // The count uses distinct suppliers to match SELECT DISTINCT, so the page total equals the
        // number of rows the list can return.
        sqlCount.append(" SELECT count(distinct A.supplier) count");
        sqlCount.append(sql_from_where);

        BigInteger queryDataCount = this.queryForSingle(sqlCount.toString(), map, PageEntityModel.class).getCount();

        // 6. 検索した結果をModelに設置
        if (queryDataCount.intValue() != 0) {

            List<PmPriceContractProcess> waitConfirmModelList = this.<PmPriceContractProcess> queryForPagingList(
                    sql.toString(), map, PmPriceContractProcess.class, pageable);

            return new PageImpl<>(waitConfirmModelList, pageable, queryDataCount.intValue());
        } else {
            return new PageImpl<>(Collections.emptyList(), pageable, 0);
        }
    }

    /**
     * Returns the distinct suppliers with active contracts that are supplier-confirmed ('1') but
     * whose seal application is still pending (application_status '0'). The role filters are the
     * same as in the confirmation list.
     */
    @Override
    public Page<PmPriceContractProcess> getContractWaitUseSealGmList(HomePageModel homePageModel, String roleCode) {
        // 1.1 定义
        Pageable pageable = PageRequest.of(0, 5);

        // 1.2 定义
        StringBuilder sql = new StringBuilder();
        StringBuilder sqlCount = new StringBuilder();
        StringBuilder sql_from_where = new StringBuilder();
        Map<String, Object> map = new HashMap<>();

        // 2. select
        sql.append(" SELECT DISTINCT A.supplier                                    ");

        // 3. from where 句
        sql_from_where.append("   FROM pm_price_contract_process A                 ");
        // Columns here are unqualified; they resolve to A because it is the only table in this
        // FROM.
        sql_from_where.append("  WHERE site_id = :siteId                           ");
        sql_from_where.append("    and contract_status = '1'                       ");
        sql_from_where.append("    and supplier_confirm_status = '1'               ");
        sql_from_where.append("    and application_status = '0'                    ");

        if ("PAM10".equals(roleCode) || "PAM11".equals(roleCode)) {
            sql_from_where.append("    AND EXISTS (SELECT 1                                                  ");
            sql_from_where.append("                  FROM la_orgmast_view lo                                 ");
            sql_from_where.append("                 WHERE lo.sys_owner_cd = :siteId                          ");
            sql_from_where.append("                   AND lo.org_type = '000'                                ");
            sql_from_where.append("                   AND lo.org_category_code = '56'                        ");
            sql_from_where.append("                   AND (CASE WHEN TRIM(lo.person_id) <> '' THEN           ");
            sql_from_where.append("                      lo.person_id = :userId                              ");
            sql_from_where.append("                   ELSE                                                   ");
            sql_from_where.append("                      EXISTS(SELECT 1                                     ");
            sql_from_where.append("                               FROM la_mst_person lmp                     ");
            sql_from_where.append("                              WHERE lo.sys_owner_cd = lmp.sys_owner_cd    ");
            sql_from_where.append("                                AND lo.org_person_mrp = lmp.person_code   ");
            sql_from_where.append("                                AND RIGHT(lmp.user_id,5)  = :userId )     ");
            sql_from_where.append("                   END )                                                  ");
            sql_from_where.append("                   AND lo.org_code IN(A.supplier))                        ");
            map.put("userId", homePageModel.getUserId());
        }

        // Inside these subqueries, unqualified site_id and supplier resolve to
        // pm_material_equipment_supplier_mast, the innermost table. Only A.supplier reaches the
        // outer row, so the subquery still correlates per supplier.
        if ("APPROVER105".equals(roleCode) || "APPROVER106".equals(roleCode)) {
            sql_from_where.append("    AND NOT EXISTS (SELECT 1                                                  ");
            sql_from_where.append("                      FROM pm_material_equipment_supplier_mast                ");
            sql_from_where.append("                     WHERE site_id  = :siteId                                 ");
            sql_from_where.append("                       AND supplier = A.supplier)                             ");
        }

        if ("APPROVER002".equals(roleCode)) {
            sql_from_where.append("    AND EXISTS (SELECT 1                                                  ");
            sql_from_where.append("                  FROM pm_material_equipment_supplier_mast                ");
            sql_from_where.append("                 WHERE site_id  = :siteId                                 ");
            sql_from_where.append("                   AND supplier = A.supplier)                             ");
        }

        map.put("siteId", homePageModel.getSiteId());

        sql.append(sql_from_where);

        // The unqualified supplier resolves to A.supplier, and counting it distinctly keeps the
        // total consistent with the SELECT DISTINCT list.
        sqlCount.append(" SELECT count(distinct supplier) count");
        sqlCount.append(sql_from_where);

        BigInteger queryDataCount = this.queryForSingle(sqlCount.toString(), map, PageEntityModel.class).getCount();

        // 6. 検索した結果をModelに設置
        if (queryDataCount.intValue() != 0) {

            List<PmPriceContractProcess> waitConfirmModelList = this.<PmPriceContractProcess> queryForPagingList(
                    sql.toString(), map, PmPriceContractProcess.class, pageable);

            return new PageImpl<>(waitConfirmModelList, pageable, queryDataCount.intValue());
        } else {
            return new PageImpl<>(Collections.emptyList(), pageable, 0);
        }
    }

}
