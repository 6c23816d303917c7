/*
 * Builds and runs a native SQL query that lists supplier price-approval submissions for one site,
 * adding supplier names from the organisation view and submitter nicknames from the user table.
 * Optional filters are appended only when their inputs are present, and each appended placeholder
 * gets its value put into the same map, so the SQL text and the map must change together. Rows
 * come back newest first and are mapped onto Psr09_01ResultDetailModel by column alias.
 */
package com.rallario.a1.cpms.psr.psr09.repository.impl;

import com.a1.solid.jpa.query.JpaNativeQuerySupportRepository;
import com.rallario.a1.cpms.psr.psr09.model.Psr09_01ResultDetailModel;
import com.rallario.a1.cpms.psr.psr09.model.Psr09_01ResultModel;
import com.rallario.a1.cpms.psr.psr09.repository.IPsr09_01Repository;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Repository;

/**
 * Class Name: Psr09_01RepositoryImpl.
 */
@Repository
public class Psr09_01RepositoryImpl extends JpaNativeQuerySupportRepository implements IPsr09_01Repository {

    /**
     * 获取采购部门查询部品价格审批状态数据.
     *
     * @param psr09_01ResultModel Psr09_01ResultModel
     * @param isGmApprover String
     * @param userId String
     * @return List
     */
    @Override
    public List<Psr09_01ResultDetailModel> getDetailList(Psr09_01ResultModel psr09_01ResultModel,
            String isGmApprover, String userId) {
        // Every ":name" placeholder appended to this builder needs a matching key in the map
        // before queryForList runs.
        StringBuilder sql = new StringBuilder();
        Map<String, Object> map = new HashMap<>();
        sql.append("   SELECT a.supplier                               AS supplier         ");
        sql.append("         ,org.org_name                             AS supplierName     ");
        sql.append("         ,a.item_points                            AS itemPoints       ");
        sql.append("         ,a.approve_no                             AS approveNo        ");
        sql.append("         ,a.commit_datetime                        AS commitDatetime   ");
        sql.append("         ,a.commit_author                          AS commitAuthor     ");
        // Falls back to the raw commit_author code when no sys_user row matches that code on the
        // same site, so a row with a submitter always gets a display name.
        sql.append("         ,coalesce(usr.nick_name,a.commit_author)  AS commitName       ");
        sql.append("         ,a.approve_status                         AS approveStatus    ");
        sql.append("         ,a.approve_dbid                           AS approveDbid      ");
        sql.append("         ,a.file_path                              AS filePath         ");
        sql.append("     FROM pm_supplier_approve_collect  a                               ");
        // LEFT JOINs keep approval rows that match no supplier or user, with supplierName or
        // nick_name returned as null.
        sql.append("LEFT JOIN la_orgmast_view org                                          ");
        sql.append("       ON (a.site_id = org.sys_owner_cd                                ");
        sql.append("           AND a.supplier = org.org_code                               ");
        sql.append("           AND org.org_category_code in ('06','56')                    ");
        sql.append("           AND org.org_type = '000')                                   ");
        sql.append("LEFT JOIN sys_user usr                                                 ");
        sql.append("       ON (usr.user_code = a.commit_author                             ");
        sql.append("           AND usr.site_id = a.site_id)                                ");
        sql.append("    WHERE a.site_id = :siteId                                          ");
        sql.append("      AND a.new_item_flag = '1'                                        ");
        sql.append("      AND a.approve_status not in ('00','N')                           ");
        // Only an isGmApprover of exactly "1" limits the list to rows the given user submitted;
        // any other value, including null, adds no submitter filter.
        if (StringUtils.equals("1", isGmApprover)) {
            sql.append(" AND a.commit_author = :userId                                     ");
            map.put("userId", userId);
        }
        // Both bounds are inclusive and are compared as text against the commit time rendered as
        // YYYYMMDD, so the inputs must be eight-digit year-month-day strings for text order to
        // match date order.
        if (StringUtils.isNotBlank(psr09_01ResultModel.getCommitDatetimeFrom())) {
            sql.append("  AND to_char(a.commit_datetime,'YYYYMMDD') >= :commitDatetimeFrom ");
            map.put("commitDatetimeFrom", psr09_01ResultModel.getCommitDatetimeFrom());
        }
        if (StringUtils.isNotBlank(psr09_01ResultModel.getCommitDatetimeTo())) {
            sql.append("  AND to_char(a.commit_datetime,'YYYYMMDD') <= :commitDatetimeTo   ");
            map.put("commitDatetimeTo", psr09_01ResultModel.getCommitDatetimeTo());
        }
        // A status of "0" keeps rows whose status is not '99', and "1" keeps only '99'; any other
        // value, including blank, adds nothing beyond the earlier exclusion of '00' and 'N'.
        if (StringUtils.equals("0", psr09_01ResultModel.getApproveStatus())) {
            sql.append("  AND a.approve_status <> '99'   ");
        } else if (StringUtils.equals("1", psr09_01ResultModel.getApproveStatus())) {
            sql.append("  AND a.approve_status = '99'   ");
        }

        sql.append(" ORDER BY a.commit_datetime desc,a.supplier,a.approve_no                    ");
        // siteId is always bound because the :siteId condition is unconditional; a null site id
        // makes a.site_id = NULL unknown in SQL, so no rows are returned.
        map.put("siteId", psr09_01ResultModel.getSiteId());
        return queryForList(sql.toString(), map, Psr09_01ResultDetailModel.class);
    }
}
