/*
 * Builds and runs two native SQL queries for the contract sign-back screen. The first lists price
 * contracts whose contract_status is '1' and whose supplier confirmation is '1', narrowed by
 * optional criteria. The second counts response rows that are in a given state. Both methods build
 * the SQL text in a StringBuilder next to a map of named parameters, and add a predicate together
 * with its parameter only when the matching input is non-blank. They then pass both to the
 * inherited queryForList or queryForSingle. Nothing is kept between calls, since each call creates
 * its own builder and map.
 */
package com.rallario.a1.cpms.psp.psp02.repository.impl;

import com.a1.solid.jpa.query.JpaNativeQuerySupportRepository;
import com.rallario.a1.cpms.psp.psp02.model.Psp02_01ResultDetailModel;
import com.rallario.a1.cpms.psp.psp02.repository.IPsp02_01Repository;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Repository;

/**
 * 共通清单操作Repository实现
 **/
@Repository
public class Psp02_01RepositoryImpl extends JpaNativeQuerySupportRepository
    implements IPsp02_01Repository {

    /**
     * 获取价格合同明细信息
     * 
     * @param siteId
     * @param supplier
     * @param contractNoFrom
     * @param contractNoTo
     * @param useSealDatetimeFrom
     * @param useSealDatetimeTo
     * @param returnDatetimeFrom
     * @param returnDatetimeTo
     * @param useSealStatus
     * @param returnStatus
     * @return List<Psp02_01ResultDetailModel>
     */
    @Override
    public List<Psp02_01ResultDetailModel> getDetailList(String siteId, String supplier,
    		String contractNoFrom, String contractNoTo, String useSealDatetimeFrom,
    		String useSealDatetimeTo, String returnDatetimeFrom,String returnDatetimeTo,
    		String useSealStatus, String returnStatus) {

        // Every appended fragment ends in padding spaces, so the next fragment never fuses with
        // the previous token, including the ones that start directly with AND.
        StringBuilder sql = new StringBuilder();
        Map<String,Object> map = new HashMap<String,Object>();
        sql.append("    SELECT A.contract_no                   AS contractNo              ");
        sql.append("          ,A.supplier                      AS supplier                ");
        // The join to B is a LEFT JOIN limited to org categories '06' and '56' with org_type
        // '000', so a supplier with no such row still appears, with supplierName set to a single
        // space.
        sql.append("          ,coalesce(B.org_abbr,' ')        AS supplierName            ");
        sql.append("          ,A.item_points                   AS itemPoints              ");
        sql.append("          ,A.file_flag                     AS fileFlag                ");
        sql.append("          ,TO_CHAR(A.contract_create_datetime, 'YYYY-MM-DD HH24:MI:SS') AS contractCreateTime ");
        sql.append("          ,A.supplier_confirm_status       AS confirmStatus           ");
        sql.append("          ,TO_CHAR(A.supplier_confirm_datetime, 'YYYY-MM-DD HH24:MI:SS') AS confirmDatetime ");
        sql.append("          ,A.use_seal_status               AS useSealStatus           ");
        sql.append("          ,TO_CHAR(A.use_seal_datetime, 'YYYY-MM-DD HH24:MI:SS') AS useSealDatetime ");
        sql.append("          ,A.contract_return_status        AS returnStatus            ");
        sql.append("          ,TO_CHAR(A.contract_return_datetime, 'YYYY-MM-DD HH24:MI:SS') AS returnDatetime ");
        // Shows the user's nick name when contract_return_author matches a sys_user code on the
        // same site, and otherwise the raw author code.
        sql.append("          ,COALESCE(C.nick_name,A.contract_return_author) AS returnAuthor  ");
        sql.append("          ,A.remark                        AS remark                  ");
        sql.append("          ,A.contract_process_dbid         AS contractProcessDbid     ");
        sql.append("      FROM pm_price_contract_process A                                ");
        sql.append("      LEFT JOIN la_orgmast_view B                                     ");
        sql.append("        ON (A.site_id = B.sys_owner_cd                                ");
        sql.append("       AND A.supplier = B.org_code                                    ");
        sql.append("       AND B.org_category_code in ('06','56')                         ");
        sql.append("       AND B.org_type = '000')                                        ");
        sql.append("      LEFT JOIN sys_user C                                            ");
        sql.append("        ON (A.site_id = C.site_id                                     ");
        sql.append("       AND A.contract_return_author = C.user_code)                    ");
        // These three conditions always apply, so only contracts in contract_status '1' with
        // supplier confirmation '1' are listed, whatever filters are given.
        sql.append("     WHERE A.site_id  = :siteId                                       ");
        sql.append("       AND A.contract_status = '1'                                    ");
        sql.append("       AND A.supplier_confirm_status = '1'                            ");
        // Blank, null or whitespace-only filters add neither SQL nor a map entry, so every named
        // parameter in the final SQL has a value. The supplier text is a substring match on either
        // the code or the abbreviation, so input 'AB' matches code 'XAB1'. When B has no row,
        // org_abbr is null and only the code comparison can match.
        if (StringUtils.isNotBlank(supplier)) {
	        sql.append("    AND (A.supplier LIKE CONCAT('%',:supplier,'%')    ");
	        sql.append("     OR  B.org_abbr LIKE CONCAT('%',:supplier,'%'))   ");
	        map.put("supplier",supplier);
        }
        // Contract number bounds compare strings, so the order is lexical: with From 'C100' and To
        // 'C200', 'C1500' is included because 'C15' sorts between them.
        if (StringUtils.isNotBlank(contractNoFrom)) {
        	sql.append("AND A.contract_no >= :contractNoFrom    ");
        	map.put("contractNoFrom",contractNoFrom);
        }
        if (StringUtils.isNotBlank(contractNoTo)) {
        	sql.append("AND A.contract_no <= :contractNoTo      ");
        	map.put("contractNoTo",contractNoTo);
        }
        // Date filters compare the timestamp rendered as 'YYYYMMDD' text against the input string,
        // so inputs must use that eight-digit form for the string comparison to order correctly.
        // Because the time part is dropped, each bound covers its whole day. Rows with a null
        // use_seal_datetime drop out whenever either bound is set.
        if (StringUtils.isNotBlank(useSealDatetimeFrom)) {
        	sql.append("AND TO_CHAR(A.use_seal_datetime,'YYYYMMDD') >= :useSealDatetimeFrom    ");
        	map.put("useSealDatetimeFrom",useSealDatetimeFrom);
        }
        if (StringUtils.isNotBlank(useSealDatetimeTo)) {
        	sql.append("AND TO_CHAR(A.use_seal_datetime,'YYYYMMDD') <= :useSealDatetimeTo      ");
        	map.put("useSealDatetimeTo",useSealDatetimeTo);
        }
        if (StringUtils.isNotBlank(returnDatetimeFrom)) {
        	sql.append("AND TO_CHAR(A.contract_return_datetime,'YYYYMMDD') >= :returnDatetimeFrom    ");
        	map.put("returnDatetimeFrom",returnDatetimeFrom);
        }
        if (StringUtils.isNotBlank(returnDatetimeTo)) {
        	sql.append("AND TO_CHAR(A.contract_return_datetime,'YYYYMMDD') <= :returnDatetimeTo      ");
        	map.put("returnDatetimeTo",returnDatetimeTo);
        }
        // Both status filters are exact matches on the stored code.
        if (StringUtils.isNotBlank(useSealStatus)) {
        	sql.append("AND A.use_seal_status = :useSealStatus            ");
        	map.put("useSealStatus",useSealStatus);
        }
        if (StringUtils.isNotBlank(returnStatus)) {
        	sql.append("AND A.contract_return_status = :returnStatus      ");
        	map.put("returnStatus",returnStatus);
        }
        // Rows come back grouped by supplier and, within each supplier, in contract number order.
        sql.append("    ORDER BY A.supplier                                     ");
        sql.append("            ,A.contract_no                                  ");
        // siteId is always bound, even when null, because the WHERE clause always references it.
        map.put("siteId",siteId);
        return this.queryForList(sql.toString(), map, Psp02_01ResultDetailModel.class);

    }

    /**
     * 判断是否有数据在处理中（发布送信或者接收处理中）
     *
     * @param siteId
     * @param processStatus
     * @return 处理中的数据件数
     */
    @Override
    public int isDataProcessing(String siteId,String processStatus) {
        // Counts the site's rows in lh_cpms_itemno_price_response whose response_flag equals
        // processStatus. Psp02_01Service.isDataProcessing treats any count above zero as a busy
        // state.
        StringBuilder sql = new StringBuilder();
        Map<String,Object> map = new HashMap<String,Object>();
        sql.append(" SELECT COUNT(1)                        ");
        sql.append("   FROM lh_cpms_itemno_price_response   ");
        sql.append("  WHERE sys_owner_cd = :siteId          ");
        sql.append("    AND response_flag = :processStatus  ");
        map.put("siteId", siteId);
        map.put("processStatus", processStatus);
        // COUNT(1) always yields exactly one row, so the single-value read returns a number, which
        // is zero when nothing matches.
        return this.queryForSingle(sql.toString(), map, int.class);
    }
}
