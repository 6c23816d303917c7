package com.rallario.a1.cpms.psp.psp01.repository.impl;

import com.a1.solid.jpa.query.JpaNativeQuerySupportRepository;
import com.rallario.a1.cpms.psp.psp01.model.Psp01_01ResultDetailModel;
import com.rallario.a1.cpms.psp.psp01.model.Psp01_01ResultModel;
import com.rallario.a1.cpms.psp.psp01.repository.IPsp01_01Repository;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Repository;

/**
 *
 * 仕入先契約書登録Repositoryクラス.
 *
 */
@Repository
public class Psp01_01RepositoryImpl extends JpaNativeQuerySupportRepository implements IPsp01_01Repository {

    /**
     * Builds the search in two parts. The fixed part selects collect rows for the site with
     * approve_status '99'. Each non-blank range bound in the model then adds one AND clause and
     * one map entry together, and a blank bound leaves that side of the range open. The supplier
     * filter and the site are always bound. Rows come back sorted by supplier, contract number and
     * approve number.
     */
    @Override
	public List<Psp01_01ResultDetailModel> getDetailList(Psp01_01ResultModel model) {
        // The SQL text and its parameters grow in step, so each :name appended here needs a
        // matching key in map before the query runs.
        StringBuilder sql = new StringBuilder();
        Map<String, Object> map = new HashMap<>();

        // 仕入先品目承認情報コレクト
        sql.append("  SELECT a.approve_no                                              AS approveNo                    ");
        sql.append("        ,a.contract_no                                             AS contractNo                   ");
        sql.append("        ,a.supplier                                                AS supplier                     ");
        // Because the join is a LEFT join, a supplier with no matching org row still appears, with
        // a single space as its name instead of null.
        sql.append("        ,coalesce(c.org_name,' ')                                  AS supplierName                 ");
        sql.append("        ,a.item_points                                             AS itemPoints                   ");
        sql.append("        ,coalesce(b.remark,' ')                                    AS remark                       ");
        sql.append("        ,a.commit_datetime                                         AS commitDatetime               ");
        // Shows the committing user's nick_name when sys_user has a row for that site and user
        // code, and otherwise falls back to the raw commit_author code.
        sql.append("        ,coalesce(d.nick_name,a.commit_author)                     AS commitAuthor                 ");
        sql.append("        ,a.new_approve_datetime                                    AS newApproveDatetime           ");
        // A missing process row (b null) and a blank contract_status both give '0', so
        // contractStatus is never null or blank. Example: contract_status '  ' trims to '' and
        // yields '0'.
        sql.append("        ,case when trim(coalesce(b.contract_status,'')) = '' then                                  ");
        sql.append("            '0' else b.contract_status end                         AS contractStatus               ");
        sql.append("        ,coalesce(b.contract_create_datetime,null)                 AS contractCreateDatetime       ");
        // Uses the same fallback as commitAuthor, through the second sys_user alias f joined on
        // the process row's site and creator.
        sql.append("        ,coalesce(f.nick_name,b.contract_create_author)            AS contractCreateAuthor         ");
        sql.append("        ,a.new_item_flag                                           AS newItemFlag                  ");
        // Read directly from the process row, so it is null when the collect row has no matching
        // contract.
        sql.append("        ,b.contract_return_status                                  AS returnStatus                 ");
        sql.append("        ,a.file_path_invalid                                       AS filePathInvalid              ");
        sql.append("        ,a.approve_dbid                                            AS approveDbid                 ");
        // The join order matters: f joins on b's columns, so it only finds a user when the b join
        // found a process row.
        sql.append("    FROM pm_supplier_approve_collect a                                                             ");
        sql.append("    LEFT join la_orgmast_view c                                                                    ");
        sql.append("      ON (a.site_id               = c.sys_owner_cd                                                 ");
        sql.append("          and a.supplier          = c.org_code                                                     ");
        // Only org rows with these category and type codes can supply a name. A supplier whose org
        // row has other codes gets the ' ' fallback.
        sql.append("          and c.org_category_code in ('06','56')                                                   ");
        sql.append("          and c.org_type          = '000')                                                         ");
        sql.append("    LEFT JOIN sys_user d                                                                           ");
        sql.append("      ON (a.site_id           = d.site_id                                                          ");
        sql.append("          and a.commit_author = d.user_code)                                                       ");
        // Joined by site and contract number. A collect row whose contract_no has no process row
        // leaves every b column null.
        sql.append("    LEFT JOIN pm_price_contract_process b                                                          ");
        sql.append("      ON (a.site_id         = b.site_id                                                            ");
        sql.append("          and a.contract_no = b.contract_no)                                                       ");
        sql.append("    LEFT JOIN sys_user f                                                                           ");
        sql.append("      ON (b.site_id                    = f.site_id                                                 ");
        sql.append("          and b.contract_create_author = f.user_code)                                              ");
        sql.append("    WHERE a.site_id        = :siteId                                                               ");
        // Only approve_status '99' rows are listed. updateCollectByApproveNoList moves rows to
        // '00', which drops them from this search.
        sql.append("      AND a.approve_status = '99'                                                                  ");

        // 提出日付（自）
        if (StringUtils.isNotBlank(model.getCommitDatetimeFrom())) {
            // to_char turns the timestamp into an eight-digit year-month-day string, so the bound
            // is compared as text and must use the same eight-digit form. The time of day is
            // dropped, so the whole boundary day is included.
            sql.append("  AND to_char(a.commit_datetime,'YYYYMMDD') >= :commitDatetimeFrom                                "
                    + "       ");
            // This key matches the :commitDatetimeFrom placeholder just appended; both exist only
            // when the bound is not blank.
            map.put("commitDatetimeFrom", model.getCommitDatetimeFrom());
        }
        // 提出日付（至）
        if (StringUtils.isNotBlank(model.getCommitDatetimeTo())) {
            // Uses <= on the day string, so a To equal to From still returns that day's rows.
            sql.append("  AND to_char(a.commit_datetime,'YYYYMMDD') <= :commitDatetimeTo                                  "
                    + "       ");
            map.put("commitDatetimeTo", model.getCommitDatetimeTo());
        }
        // 新規事業まとめ日付（自）
        if (StringUtils.isNotBlank(model.getNewApproveDatetimeFrom())) {
            // Same pattern on the new approval date. A collect row with a null
            // new_approve_datetime fails this test whenever the bound is given.
            sql.append("  AND to_char(a.new_approve_datetime,'YYYYMMDD') >= :newApproveDatetimeFrom                       "
                    + "       ");
            map.put("newApproveDatetimeFrom", model.getNewApproveDatetimeFrom());
        }
        // 新規事業まとめ日付（至）
        if (StringUtils.isNotBlank(model.getNewApproveDatetimeTo())) {
            sql.append("  AND to_char(a.new_approve_datetime,'YYYYMMDD') <= :newApproveDatetimeTo                         "
                    + "       ");
            map.put("newApproveDatetimeTo", model.getNewApproveDatetimeTo());
        }
        // 契約書作成日付（自）
        if (StringUtils.isNotBlank(model.getContractCreateDatetimeFrom())) {
            // Filters on the process row's date, so once a create-date bound is set, rows without
            // a process row (b null) are excluded.
            sql.append("  AND to_char(b.contract_create_datetime,'YYYYMMDD') >= :contractCreateDatetimeFrom               "
                    + "       ");
            map.put("contractCreateDatetimeFrom", model.getContractCreateDatetimeFrom());
        }
        // 契約書作成日付（至）
        if (StringUtils.isNotBlank(model.getContractCreateDatetimeTo())) {
            sql.append("  AND to_char(b.contract_create_datetime,'YYYYMMDD') <= :contractCreateDatetimeTo                 "
                    + "       ");
            map.put("contractCreateDatetimeTo", model.getContractCreateDatetimeTo());
        }
        // 契約書の自
        if (StringUtils.isNotBlank(model.getContractNoFrom())) {
            // The contract number range is a text comparison on b.contract_no. As with the
            // create-date filters, rows without a process row drop out once either bound is set.
            sql.append("  AND b.contract_no >= :contractNoFrom                                                           "
                    + "       ");
            map.put("contractNoFrom", model.getContractNoFrom());
        }
        // 契約書の至
        if (StringUtils.isNotBlank(model.getContractNoTo())) {
            sql.append("  AND b.contract_no <= :contractNoTo                                                             "
                    + "       ");
            map.put("contractNoTo", model.getContractNoTo());
        }
        // 契約書ステータス
        if (StringUtils.isNotBlank(model.getContractStatus())) {
        	// Status '0' is handled on its own: it matches collect rows whose own contract_no is
        	// blank after trim, and does not compare b.contract_status. Any other value must equal
        	// b.contract_status exactly. Example: '0' lists rows with a blank contract number, and
        	// any other status lists rows whose process row has that status.
        	sql.append("  AND (case when :contractStatus = '0' then trim(a.contract_no) = '' else  b.contract_status = :contractStatus end )    ");
        	// The clause uses the parameter twice, and the one map entry binds both uses.
        	map.put("contractStatus", model.getContractStatus());
        }

        // 仕入先
        sql.append("      AND (a.supplier like :supplier or c.org_name like :supplier )                                          ");

        // order by
        sql.append(" ORDER BY a.supplier                                                                                 ");
        // These are the secondary and tertiary sort keys; rows with equal supplier and contract
        // number come out in approve number order.
        sql.append("         ,a.contract_no                                                                                  ");
        sql.append("         ,a.approve_no                                                                                   ");
        // siteId and supplier are bound unconditionally because their placeholders are always in
        // the SQL.
        map.put("siteId", model.getSiteId());
        // The supplier text is wrapped in % for a contains match against the supplier code or the
        // org name. Example: 'AB' becomes '%AB%'. A blank supplier gives '%%', which matches any
        // row with a non-null supplier or org name. Any % or _ inside the text also acts as a
        // wildcard.
        map.put("supplier", "%" + model.getSupplier() + "%");

        return queryForList(sql.toString(), map, Psp01_01ResultDetailModel.class);
    }

    /**
     * Computes the next four-digit serial for contract numbers whose first six characters equal
     * nowMonth. It takes the highest last-four-characters value, casts it to integer, adds one and
     * left-pads with zeros. Example: suffixes '0007' and '0012' give max '0012', then 13, then
     * '0013'. With no matching rows max is null, coalesce gives '0', and the result is '0001'.
     * Only the suffix is returned, not a full contract number.
     */
    @Override
	public String getContractNo(String nowMonth) {
        StringBuilder sql = new StringBuilder();
        Map<String, Object> map = new HashMap<>();

        // max is taken on the four-character text before the cast. This equals the numeric maximum
        // as long as every stored suffix is four zero-padded digits, as this query produces.
        sql.append("  SELECT lpad(cast((cast(coalesce(max(right(contract_no,4)),'0') AS integer) +1) AS VARCHAR),4,'0')    ");
        sql.append("    FROM pm_price_contract_process                                                                     ");
        // The prefix is compared as text, so nowMonth must have the same six-character form used
        // at the start of stored contract numbers.
        sql.append("   WHERE left(contract_no,6) = :nowMonth                                                               ");

        map.put("nowMonth", nowMonth);
        return queryForSingle(sql.toString(), map, String.class);
    }

    /**
     * Writes the contract number onto every contract detail row with this approve number and
     * supplier; the match uses only those two columns.
     */
    @Override
    public void updateContractDetailByApproveNo(String supplier, String userId, String approveNo, String contractNo) {
        StringBuilder sql = new StringBuilder();
        Map<String, Object> map = new HashMap<>();

          sql.append("   UPDATE pm_item_price_contract_detail              ");
          sql.append("      SET contract_no      = :contractNo             ");
          sql.append("         ,update_datetime  = now()                   ");
          sql.append("         ,update_author    = :userId                 ");
          sql.append("         ,update_pgmid     = 'psp01_01'              ");
          // update_counter goes up by one on every matched row, even when contract_no already held
          // the same value.
          sql.append("         ,update_counter   = update_counter + 1      ");
          sql.append("    WHERE approve_no       = :approveNo              ");
          sql.append("      AND supplier         = :supplier               ");

        map.put("contractNo", contractNo);
        map.put("userId", userId);
        map.put("approveNo", approveNo);
        map.put("supplier", supplier);

        // The affected-row count from executeUpdate is discarded, so zero matching rows is not
        // reported to the caller. The same holds for every write method below.
        super.createSqlQuery(sql.toString(), map).executeUpdate();
    }

    /**
     * Counts distinct item numbers on the contract's detail rows for one site and supplier.
     * Several rows for the same itemno count once. Example: itemno X, X, Y gives 2, and no rows
     * gives 0.
     */
    @Override
    public int getItemPoints(String siteId, String contractNo,String supplier) {
        StringBuilder sql = new StringBuilder();
        Map<String, Object> map = new HashMap<>();

        // 原単価契約明細表
        sql.append("  SELECT COUNT(DISTINCT itemno)                  ");
        sql.append("    FROM pm_item_price_contract_detail           ");
        sql.append("   WHERE site_id     = :siteId                   ");
        sql.append("     AND contract_no = :contractNo               ");
        sql.append("     AND supplier    = :supplier                 ");

        map.put("siteId", siteId);
        map.put("contractNo", contractNo);
        map.put("supplier", supplier);

        return queryForSingle(sql.toString(), map, int.class);
    }

    /**
     * Returns how many process rows for this site and contract have contract_return_status '1'. 0
     * means none, and any value above 0 means at least one such row exists.
     */
    @Override
    public int contractReturnStatusCheck(String siteId, String contractNo) {
        StringBuilder sql = new StringBuilder();
        Map<String, Object> map = new HashMap<>();

        // 契約書登録
        sql.append("  SELECT count(1)                                ");
        sql.append("    FROM pm_price_contract_process               ");
        sql.append("   WHERE site_id                = :siteId        ");
        sql.append("     AND contract_no            = :contractNo    ");
        sql.append("     AND contract_return_status = '1'            ");

        map.put("siteId", siteId);
        map.put("contractNo", contractNo);

        return queryForSingle(sql.toString(), map, int.class);
    }

    /**
     * Counts this supplier's contract detail rows whose approve number sorts after the given one
     * and shares its first character. The comparison is textual. Example: for 'A005' it counts
     * 'A006' and 'A100' but not 'A004' or 'B009'. With unequal lengths, text order can differ from
     * numeric order, so 'A10' sorts before 'A9'.
     */
    @Override
    public int contractDetailCheck(String siteId, String supplier, String approveNo) {
        StringBuilder sql = new StringBuilder();
        Map<String, Object> map = new HashMap<>();

        // 原単価契約明細表
        sql.append("  SELECT count(1)                       ");
        sql.append("    FROM pm_item_price_contract_detail  ");
        sql.append("   WHERE site_id    = :siteId           ");
        sql.append("     AND supplier   = :supplier         ");
        sql.append("     AND approve_no > :approveNo        ");
        // left(:approveNo,1) reuses the same parameter, so one binding covers both uses.
        sql.append("     AND left(approve_no,1)  = left(:approveNo,1)           ");
        map.put("siteId", siteId);
        map.put("supplier", supplier);
        map.put("approveNo", approveNo);

        return queryForSingle(sql.toString(), map, int.class);
    }

    /**
     * Counts distinct approve numbers from minApproveNo to maxApproveNo inclusive, compared as
     * text, for the supplier's detail rows whose process row has contract_return_status '0'. The
     * GROUP BY in the subquery collapses repeated rows, so three detail rows spread over two
     * approve numbers count as 2.
     */
    @Override
    public int contractDetailNumberCheck(String siteId, String supplier, String minApproveNo, String maxApproveNo) {
        StringBuilder sql = new StringBuilder();
        Map<String, Object> map = new HashMap<>();

        // 原単価契約明細表
        sql.append("  SELECT count(1)                                  ");
        sql.append("  FROM (SELECT a.approve_no                        ");
        sql.append("          FROM pm_item_price_contract_detail a     ");
        sql.append("     LEFT JOIN pm_price_contract_process b         ");
        sql.append("            ON (a.site_id    = b.site_id           ");
        sql.append("           AND a.contract_no = b.contract_no)      ");
        sql.append("         WHERE a.site_id    = :siteId              ");
        sql.append("           AND a.supplier   = :supplier            ");
        sql.append("           AND a.approve_no >= :minApproveNo       ");
        sql.append("           AND a.approve_no <= :maxApproveNo       ");
        // This test on b sits in WHERE, so detail rows with no matching process row (b null) are
        // excluded even though the join is LEFT.
        sql.append("           AND b.contract_return_status = '0'      ");
        sql.append("         GROUP BY a.approve_no) AS A               ");

        map.put("siteId", siteId);
        map.put("supplier", supplier);
        map.put("minApproveNo", minApproveNo);
        map.put("maxApproveNo", maxApproveNo);

        return queryForSingle(sql.toString(), map, int.class);
    }

    /**
     * Returns true when at least one item-price backup row exists for the site and approve number.
     * These are the rows updateItemPriceDetail restores from.
     */
    @Override
    public boolean minApproveNoBackUpCheck(String siteId, String minApproveNo) {
        StringBuilder sql = new StringBuilder();
        Map<String, Object> map = new HashMap<>();

        // 原単価明細バックアップ
        sql.append("  SELECT count(1)                              ");
        sql.append("    FROM pm_final_item_price_detail_backup     ");
        sql.append("   WHERE site_id    = :siteId                  ");
        sql.append("     AND approve_no = :minApproveNo            ");

        map.put("siteId", siteId);
        map.put("minApproveNo", minApproveNo);

        return queryForSingle(sql.toString(), map, int.class) > 0;
    }

    /**
     * Copies the backed-up price columns onto final item price detail rows. Each backup row for
     * minApproveNo is matched to the live row with the same supplier, itemno and effect_month.
     * Live rows without a backup row stay unchanged, and this statement applies no site filter.
     */
    @Override
    public void updateItemPriceDetail(String minApproveNo, String userId) {
        StringBuilder sql = new StringBuilder();
        Map<String, Object> map = new HashMap<>();

        // 原単価明細更新
        sql.append("UPDATE pm_final_item_price_detail AS detail                   ");
        sql.append("   SET last_other_cost  = a.last_other_cost                   ");
        sql.append("      ,other_cost       = a.other_cost                        ");
        sql.append("      ,last_period_new_price = a.last_period_new_price        ");
        sql.append("      ,current_period_new_price = a.current_period_new_price  ");
        sql.append("      ,item_price_ratio = a.item_price_ratio                  ");
        sql.append("      ,file_path        = a.file_path                         ");
        sql.append("      ,material_flag    = a.material_flag                     ");
        sql.append("      ,first_change_period = a.first_change_period            ");
        sql.append("      ,remark           = a.remark                            ");
        // Qualified with detail so the counter comes from the row being updated, not from the
        // joined backup row.
        sql.append("      ,update_counter   = detail.update_counter +1             ");
        sql.append("      ,update_datetime  = now()                               ");
        sql.append("      ,update_author    = :userId                             ");
        sql.append("      ,update_pgmid     = 'psp01_01'                          ");
        sql.append("  FROM pm_final_item_price_detail_backup a                    ");
        sql.append(" WHERE a.approve_no        = :minApproveNo                    ");
        sql.append("   AND detail.supplier     = a.supplier                       ");
        sql.append("   AND detail.itemno       = a.itemno                         ");
        sql.append("   AND detail.effect_month = a.effect_month                   ");

        map.put("userId", userId);
        map.put("minApproveNo", minApproveNo);

        super.createSqlQuery(sql.toString(), map).executeUpdate();
    }

    /**
     * Deletes the site's final item price detail rows whose supplier, itemno and effect_month
     * appear in change history under minApproveNo. The history rows are the only link, so this
     * must run before deleteItemPriceChangeHis removes them for that approve number, or nothing is
     * deleted.
     */
    @Override
    public void deleteItemPriceDetail(String minApproveNo,String siteId) {
        StringBuilder sql = new StringBuilder();
        Map<String, Object> map = new HashMap<>();

        // 最終改定原単価明細表
        sql.append("DELETE                                           ");
        sql.append("  FROM pm_final_item_price_detail a              ");
        // USING only joins the history table to pick rows, and the history rows themselves stay.
        // Only a is filtered by site; b is matched on approve number alone.
        sql.append(" USING pm_item_price_change_his b                ");
        sql.append(" WHERE a.site_id = :siteId                       ");
        sql.append("   AND a.itemno = b.itemno                       ");
        sql.append("   AND a.supplier = b.supplier                   ");
        sql.append("   AND a.effect_month = b.effect_month           ");
        sql.append("   AND b.approve_no = :minApproveNo              ");

        map.put("siteId", siteId);
        map.put("minApproveNo", minApproveNo);

        super.createSqlQuery(sql.toString(), map).executeUpdate();
    }

    /**
     * Sets admit_flg 'Y' on item master rows whose make_lot_no equals the approve number, for the
     * given supplier and site. updatePmItemmastByApproveNoList sets it back to 'N'.
     */
    @Override
    public void updatePmItemmastByApproveNo(String approveNo, String supplier, String userId, String siteId) {
        StringBuilder sql = new StringBuilder();
        Map<String, Object> map = new HashMap<>();

        // 購買品目マスタ
        sql.append("   UPDATE pm_itemmast                               ");
        sql.append("      SET admit_flg        = 'Y'                    ");
        sql.append("         ,update_author    = :userId                ");
        sql.append("         ,update_datetime  = now()                  ");
        sql.append("         ,update_pgmid     = 'psp01_01'             ");
        sql.append("         ,update_counter   = update_counter + 1     ");
        sql.append("    WHERE make_lot_no = :approveNo                  ");
        sql.append("      AND supplier    = :supplier                   ");
        sql.append("      AND site_id     = :siteId                     ");

        map.put("approveNo", approveNo);
        map.put("supplier", supplier);
        map.put("userId", userId);
        map.put("siteId", siteId);

        super.createSqlQuery(sql.toString(), map).executeUpdate();
    }

    /**
     * Sets commit_status '1' on the initial application rows for the approve number, supplier and
     * site. updateInitialByApproveNoList resets it to '0' and blanks approve_no.
     */
    @Override
    public void updateInitialByApproveNo(String approveNo, String supplier, String userId, String siteId) {
        StringBuilder sql = new StringBuilder();
        Map<String, Object> map = new HashMap<>();

        // 購買品目仕入先承認仕入先品目初回申請
        sql.append("   UPDATE pm_supplier_approve_initial               ");
        sql.append("      SET commit_status    = '1'                    ");
        sql.append("         ,update_author    = :userId                ");
        sql.append("         ,update_datetime  = now()                  ");
        sql.append("         ,update_pgmid     = 'psp01_01'             ");
        sql.append("         ,update_counter   = update_counter + 1     ");
        sql.append("    WHERE approve_no  = :approveNo                  ");
        sql.append("      AND supplier    = :supplier                   ");
        sql.append("      AND site_id     = :siteId                     ");

        map.put("approveNo", approveNo);
        map.put("supplier", supplier);
        map.put("userId", userId);
        map.put("siteId", siteId);

        super.createSqlQuery(sql.toString(), map).executeUpdate();
    }

    /**
     * Sets contract_flag 'Y' where make_lot_no equals the approve number.
     * updateNewItemInfoByApproveNoList sets it back to 'N' for a list of numbers.
     */
    @Override
    public void updateNewItemInfoByApproveNo(String approveNo, String supplier, String userId, String siteId) {
        StringBuilder sql = new StringBuilder();
        Map<String, Object> map = new HashMap<>();

        // 購買品目仕入先承認購買品目連絡帳
        sql.append("   UPDATE pm_srm_new_item_info                      ");
        sql.append("      SET contract_flag    = 'Y'                    ");
        sql.append("         ,update_author    = :userId                ");
        sql.append("         ,update_datetime  = now()                  ");
        sql.append("         ,update_pgmid     = 'psp01_01'             ");
        sql.append("         ,update_counter   = update_counter + 1     ");
        sql.append("    WHERE make_lot_no = :approveNo                  ");
        sql.append("      AND supplier    = :supplier                   ");
        sql.append("      AND site_id     = :siteId                     ");

        map.put("approveNo", approveNo);
        map.put("supplier", supplier);
        map.put("userId", userId);
        map.put("siteId", siteId);

        super.createSqlQuery(sql.toString(), map).executeUpdate();
    }

    /**
     * Resets initial application rows for every listed approve number: commit_status becomes '0',
     * commit_datetime becomes null, and commit_author and approve_no become blank. Afterwards the
     * rows no longer carry their approve numbers, so the three admit_flg resets that find rows
     * through this column must run first. No site filter is applied.
     */
    @Override
    public void updateInitialByApproveNoList(List<String> approveNoList, String userId) {
        StringBuilder sql = new StringBuilder();
        Map<String, Object> map = new HashMap<>();

        // 購買品目仕入先承認仕入先品目初回申請
        sql.append("   UPDATE pm_supplier_approve_initial               ");
        sql.append("      SET commit_status    = '0'                    ");
        sql.append("         ,commit_datetime  = null                   ");
        sql.append("         ,commit_author    = ''                     ");
        sql.append("         ,approve_no       = ''                     ");
        sql.append("         ,update_author    = :userId                ");
        sql.append("         ,update_datetime  = now()                  ");
        sql.append("         ,update_pgmid     = 'psp01_01'             ");
        sql.append("         ,update_counter   = update_counter + 1     ");
        // The whole List is bound to this one parameter for the IN clause.
        sql.append("    WHERE approve_no in :approveNoList              ");

        map.put("userId", userId);
        map.put("approveNoList", approveNoList);

        super.createSqlQuery(sql.toString(), map).executeUpdate();
    }

    /**
     * Returns collect rows for the listed approve numbers to approve_status '00' and clears the
     * contract number and new-approval fields, but only for rows with new_item_flag '1'. Rows with
     * flag '0' are deleted by deleteCollectByApproveNoNew instead, so the two methods together
     * cover both flag values. Leaving '99' also removes the rows from getDetailList.
     */
    @Override
    public void updateCollectByApproveNoList(List<String> approveNoList, String userId) {
        StringBuilder sql = new StringBuilder();
        Map<String, Object> map = new HashMap<>();

        // 仕入先品目承認情報コレクト
        sql.append("   UPDATE pm_supplier_approve_collect                ");
        sql.append("      SET approve_status        = '00'               ");
        sql.append("         ,contract_no           = ''                 ");
        sql.append("         ,new_approve_datetime  = null               ");
        sql.append("         ,new_approve_author    = ''                 ");
        sql.append("         ,update_author         = :userId            ");
        sql.append("         ,update_datetime       = now()              ");
        sql.append("         ,update_pgmid          = 'psp01_01'         ");
        sql.append("         ,update_counter        = update_counter + 1 ");
        sql.append("    WHERE approve_no in :approveNoList               ");
        sql.append("      AND new_item_flag = '1'                        ");

        map.put("userId", userId);
        map.put("approveNoList", approveNoList);

        super.createSqlQuery(sql.toString(), map).executeUpdate();
    }

    /**
     * Sets admit_flg back to 'N' on item master rows linked, by site and make_lot_no, to initial
     * application rows that hold a listed approve number. Only rows currently 'Y' change, so rows
     * already 'N' keep their update_counter. The link is pm_supplier_approve_initial.approve_no,
     * which updateInitialByApproveNoList blanks.
     */
    @Override
    public void updatePmItemmastByApproveNoList(List<String> approveNoList, String userId, String siteId) {
        StringBuilder sql = new StringBuilder();
        Map<String, Object> map = new HashMap<>();

        // 購買品目マスタ
        sql.append(" UPDATE pm_itemmast as a                         ");
        sql.append("    SET admit_flg       = 'N'                    ");
        sql.append("       ,update_counter  = a.update_counter +1    ");
        sql.append("       ,update_author   = :userId                ");
        sql.append("       ,update_datetime = now()                  ");
        sql.append("       ,update_pgmid    = 'psp01_01'             ");
        // FROM adds the initial application table as a join source; its rows are only read.
        sql.append("   FROM pm_supplier_approve_initial b            ");
        sql.append("  WHERE a.site_id     = :siteId                  ");
        sql.append("    AND a.admit_flg   = 'Y'                      ");
        sql.append("    AND a.site_id     = b.site_id                ");
        sql.append("    AND a.make_lot_no = b.make_lot_no            ");
        sql.append("    AND b.approve_no  in :approveNoList          ");

        map.put("userId", userId);
        map.put("approveNoList", approveNoList);
        map.put("siteId", siteId);

        super.createSqlQuery(sql.toString(), map).executeUpdate();
    }

    /**
     * Performs the same reset as updatePmItemmastByApproveNoList on pm_special_itemno_price, with
     * the same join and the same need to run before updateInitialByApproveNoList.
     */
    @Override
    public void updatePmSpecialItemnoPriceByApproveNoList(List<String> approveNoList, String userId, String siteId) {
        StringBuilder sql = new StringBuilder();
        Map<String, Object> map = new HashMap<>();

        // 購買品目
        sql.append(" UPDATE pm_special_itemno_price as a             ");
        sql.append("    SET admit_flg       = 'N'                    ");
        sql.append("       ,update_counter  = a.update_counter +1    ");
        sql.append("       ,update_author   = :userId                ");
        sql.append("       ,update_datetime = now()                  ");
        sql.append("       ,update_pgmid    = 'psp01_01'             ");
        sql.append("   FROM pm_supplier_approve_initial b            ");
        sql.append("  WHERE a.site_id     = :siteId                  ");
        sql.append("    AND a.admit_flg   = 'Y'                      ");
        sql.append("    AND a.site_id     = b.site_id                ");
        sql.append("    AND a.make_lot_no = b.make_lot_no            ");
        sql.append("    AND b.approve_no  in :approveNoList          ");

        map.put("userId", userId);
        map.put("approveNoList", approveNoList);
        map.put("siteId", siteId);

        super.createSqlQuery(sql.toString(), map).executeUpdate();
    }

    /**
     * Performs the same reset on pm_other_change_amount, with the same join through the initial
     * application table and the same ordering need.
     */
    @Override
    public void updatePmOtherChangeAmountByApproveNoList(List<String> approveNoList, String userId, String siteId) {
        StringBuilder sql = new StringBuilder();
        Map<String, Object> map = new HashMap<>();

        // 購買品目
        sql.append(" UPDATE pm_other_change_amount as a              ");
        sql.append("    SET admit_flg       = 'N'                    ");
        sql.append("       ,update_counter  = a.update_counter +1    ");
        sql.append("       ,update_author   = :userId                ");
        sql.append("       ,update_datetime = now()                  ");
        sql.append("       ,update_pgmid    = 'psp01_01'             ");
        sql.append("   FROM pm_supplier_approve_initial b            ");
        sql.append("  WHERE a.site_id     = :siteId                  ");
        sql.append("    AND a.admit_flg   = 'Y'                      ");
        sql.append("    AND a.site_id     = b.site_id                ");
        sql.append("    AND a.make_lot_no = b.make_lot_no            ");
        sql.append("    AND b.approve_no  in :approveNoList          ");

        map.put("userId", userId);
        map.put("approveNoList", approveNoList);
        map.put("siteId", siteId);

        super.createSqlQuery(sql.toString(), map).executeUpdate();
    }

    /**
     * Sets contract_flag 'N' on new item info rows whose make_lot_no is in the approve number
     * list, for one supplier and site. As in updateNewItemInfoByApproveNo, approve numbers are
     * compared with make_lot_no.
     */
    @Override
    public void updateNewItemInfoByApproveNoList(List<String> approveNoList, String supplier, String userId,
            String siteId) {
        StringBuilder sql = new StringBuilder();
        Map<String, Object> map = new HashMap<>();

        // 購買品目仕入先承認購買品目連絡帳
        sql.append("   UPDATE pm_srm_new_item_info                      ");
        sql.append("      SET contract_flag    = 'N'                    ");
        sql.append("         ,update_author    = :userId                ");
        sql.append("         ,update_datetime  = now()                  ");
        sql.append("         ,update_pgmid     = 'psp01_01'             ");
        sql.append("         ,update_counter   = update_counter + 1     ");
        sql.append("    WHERE make_lot_no in :approveNoList             ");
        sql.append("      AND supplier     = :supplier                   ");
        sql.append("      AND site_id      = :siteId                     ");

        map.put("approveNoList", approveNoList);
        map.put("supplier", supplier);
        map.put("userId", userId);
        map.put("siteId", siteId);

        super.createSqlQuery(sql.toString(), map).executeUpdate();
    }

    /**
     * Deletes material detail rows for every listed approve number, with no site filter. The
     * overload taking minApproveNo and siteId deletes a single number within one site.
     */
    @Override
    public void deleteMaterialPriceDetail(List<String> approveNoList) {
        StringBuilder sql = new StringBuilder();
        Map<String, Object> map = new HashMap<>();

        // 最終改定原材料明細表
        sql.append("DELETE                                       ");
        sql.append("  FROM pm_final_material_price_detail        ");
        sql.append(" WHERE approve_no in :approveNoList          ");

        map.put("approveNoList", approveNoList);

        super.createSqlQuery(sql.toString(), map).executeUpdate();
    }

    /**
     * Deletes other-change detail rows for the listed approve numbers, matched on approve_no
     * alone.
     */
    @Override
    public void deleteOtherChangeDetail(List<String> approveNoList) {
        StringBuilder sql = new StringBuilder();
        Map<String, Object> map = new HashMap<>();

        // 最終改定その他金額明細表
        sql.append("DELETE                                       ");
        sql.append("  FROM pm_final_other_change_detail          ");
        sql.append(" WHERE approve_no in :approveNoList          ");

        map.put("approveNoList", approveNoList);

        super.createSqlQuery(sql.toString(), map).executeUpdate();
    }

    /**
     * Deletes change history rows for the listed approve numbers. deleteItemPriceDetail finds its
     * rows through these, so it must run earlier for any number in the list.
     */
    @Override
    public void deleteItemPriceChangeHis(List<String> approveNoList) {
        StringBuilder sql = new StringBuilder();
        Map<String, Object> map = new HashMap<>();

        // 原単価改定履歴表
        sql.append("DELETE                                       ");
        sql.append("  FROM pm_item_price_change_his              ");
        sql.append(" WHERE approve_no in :approveNoList          ");

        map.put("approveNoList", approveNoList);

        super.createSqlQuery(sql.toString(), map).executeUpdate();
    }

    /**
     * Deletes contract detail rows for the listed numbers. Afterwards getItemPoints,
     * contractDetailCheck, contractDetailNumberCheck and findDeatilByApproveNo no longer count
     * them.
     */
    @Override
    public void deleteItemPriceContractDetail(List<String> approveNoList) {
        StringBuilder sql = new StringBuilder();
        Map<String, Object> map = new HashMap<>();

        // 原単価契約明細表
        sql.append("DELETE                                       ");
        sql.append("  FROM pm_item_price_contract_detail         ");
        sql.append(" WHERE approve_no in :approveNoList          ");

        map.put("approveNoList", approveNoList);

        super.createSqlQuery(sql.toString(), map).executeUpdate();
    }

    /**
     * Deletes only collect rows with new_item_flag '0'. Flag '1' rows remain and are reset by
     * updateCollectByApproveNoList.
     */
    @Override
    public void deleteCollectByApproveNoNew(List<String> approveNoList) {
        StringBuilder sql = new StringBuilder();
        Map<String, Object> map = new HashMap<>();

        // 仕入先品目承認情報コレクト
        sql.append("DELETE                                       ");
        sql.append("  FROM pm_supplier_approve_collect           ");
        sql.append(" WHERE approve_no in :approveNoList          ");
        sql.append("   AND new_item_flag = '0'                   ");

        map.put("approveNoList", approveNoList);

        super.createSqlQuery(sql.toString(), map).executeUpdate();
    }

    /**
     * Deletes process rows by contract number alone, with no site filter. Afterwards getDetailList
     * reports contractStatus '0' for collect rows still pointing at this contract. If the deleted
     * number held the highest serial for its prefix, getContractNo returns that same serial again.
     */
    @Override
    public void deletePriceContractProcess(String contractNo) {
        StringBuilder sql = new StringBuilder();
        Map<String, Object> map = new HashMap<>();

        // 契約書登録
        sql.append("DELETE                                       ");
        sql.append("  FROM pm_price_contract_process             ");
        sql.append(" WHERE contract_no = :contractNo             ");

        map.put("contractNo", contractNo);

        super.createSqlQuery(sql.toString(), map).executeUpdate();
    }

    /**
     * {@inheritDoc}
     *
     * @see com.rallario.a1.cpms.psp.psp01.repository.IPsp01_01Repository#minApproveNoMaterialBackUpCheck(java.lang.String,
     *      java.lang.String)
     */
    @Override
    public boolean minApproveNoMaterialBackUpCheck(String siteId, String minApproveNo) {
        // Works like minApproveNoBackUpCheck but reads the material backup table. Returns true
        // when at least one row exists for the site and approve number.
        StringBuilder sql = new StringBuilder();
        Map<String, Object> map = new HashMap<>();

        // 原単価明細バックアップ
        sql.append("  SELECT count(1)                              ");
        sql.append("    FROM pm_final_material_price_detail_backup ");
        sql.append("   WHERE site_id    = :siteId                  ");
        sql.append("     AND approve_no = :minApproveNo            ");

        map.put("siteId", siteId);
        map.put("minApproveNo", minApproveNo);

        return queryForSingle(sql.toString(), map, int.class) > 0;
    }

    /**
     * {@inheritDoc}
     *
     * @see com.rallario.a1.cpms.psp.psp01.repository.IPsp01_01Repository#updateMaterialPriceDetail(java.lang.String,
     *      java.lang.String)
     */
    @Override
    public void updateMaterialPriceDetail(String minApproveNo, String userId) {
        // Restores material cost fields from backup rows for minApproveNo. Live rows are matched
        // on supplier, itemno, material class, quality, standard, track raw material and effect
        // month. It also writes approve_no back to the backup's before_approve_no, so restored
        // rows stop carrying minApproveNo.
        StringBuilder sql = new StringBuilder();
        Map<String, Object> map = new HashMap<>();

        // 原材料明細表更新
        sql.append("UPDATE pm_final_material_price_detail AS detail               ");
        sql.append("   SET last_material_cost  = a.last_material_cost             ");
        sql.append("      ,material_cost       = a.material_cost                  ");
        sql.append("      ,material_cost_ratio = a.material_cost_ratio            ");
        sql.append("      ,update_counter      = detail.update_counter +1         ");
        sql.append("      ,update_datetime     = now()                            ");
        sql.append("      ,update_author       = :userId                          ");
        sql.append("      ,update_pgmid        = 'psp01_01'                       ");
        sql.append("      ,approve_no          = a.before_approve_no              ");
        sql.append("  FROM pm_final_material_price_detail_backup a                ");
        // Only backup rows for minApproveNo are read; the live rows are not filtered by site.
        sql.append(" WHERE a.approve_no        = :minApproveNo                    ");
        sql.append("   AND detail.supplier     = a.supplier                       ");
        sql.append("   AND detail.itemno       = a.itemno                         ");
        sql.append("   AND detail.material_class = a.material_class               ");
        sql.append("   AND detail.material_quality = a.material_quality           ");
        sql.append("   AND detail.material_standard = a.material_standard         ");
        sql.append("   AND detail.track_raw_material = a.track_raw_material       ");
        sql.append("   AND detail.effect_month = a.effect_month                   ");

        map.put("userId", userId);
        map.put("minApproveNo", minApproveNo);

        super.createSqlQuery(sql.toString(), map).executeUpdate();
    }

    /**
     * {@inheritDoc}
     *
     * @see com.rallario.a1.cpms.psp.psp01.repository.IPsp01_01Repository#deleteMaterialPriceDetail(java.lang.String,
     *      java.lang.String)
     */
    @Override
    public void deleteMaterialPriceDetail(String minApproveNo, String siteId) {
        // Deletes the site's material detail rows still stamped with minApproveNo. Rows restored
        // by updateMaterialPriceDetail were re-stamped with their earlier approve number, so they
        // remain.
        StringBuilder sql = new StringBuilder();
        Map<String, Object> map = new HashMap<>();

        // 最終改定原材料明細表
        sql.append("DELETE                                           ");
        sql.append("  FROM pm_final_material_price_detail a          ");
        sql.append(" WHERE a.site_id = :siteId                       ");
        sql.append("   AND a.approve_no = :minApproveNo              ");

        map.put("siteId", siteId);
        map.put("minApproveNo", minApproveNo);

        super.createSqlQuery(sql.toString(), map).executeUpdate();
    }

    /**
     * {@inheritDoc}
     *
     * @see com.rallario.a1.cpms.psp.psp01.repository.IPsp01_01Repository#findDeatilByApproveNo(java.lang.String,
     *      java.lang.String)
     */
    @Override
    public int findDeatilByApproveNo(String siteId, String approveNo) {
    	// Counts contract detail rows for the site and approve number; 0 means none exist.
    	StringBuilder sql = new StringBuilder();
        Map<String, Object> map = new HashMap<>();

        sql.append("  SELECT   count(1)                                 ");
        sql.append("  FROM     pm_item_price_contract_detail p          ");
        // The alias is declared as p but referenced as P; unquoted SQL identifiers are
        // case-insensitive, so both name the same table.
        sql.append(" WHERE P.site_id = :siteId                          ");
        sql.append("   AND P.approve_no = :approveNo                    ");

        map.put("siteId", siteId);
        map.put("approveNo", approveNo);

        return queryForSingle(sql.toString(), map, int.class);
    }
}
