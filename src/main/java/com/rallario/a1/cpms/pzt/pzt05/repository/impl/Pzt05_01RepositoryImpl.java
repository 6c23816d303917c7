/*
 * Reads, for one site, the price contracts still awaiting confirmation, together with each
 * supplier's short name, by running a single native SQL query through the inherited query helper.
 * The site id is bound as the only named parameter, and each row is returned as a
 * Pzt05_01ResultDetailModel.
 */
package com.rallario.a1.cpms.pzt.pzt05.repository.impl;

import com.a1.solid.jpa.query.JpaNativeQuerySupportRepository;
import com.rallario.a1.cpms.pzt.pzt05.model.Pzt05_01ResultDetailModel;
import com.rallario.a1.cpms.pzt.pzt05.repository.IPzt05_01Repository;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Repository;

/**
 * <p>
 * 合同确认RepositoryImpl
 * </p>
 *
 * @Class Name Pzt05_01RepositoryImpl
 *
 */
@Repository
public class Pzt05_01RepositoryImpl extends JpaNativeQuerySupportRepository implements IPzt05_01Repository {

    @Override
    public List<Pzt05_01ResultDetailModel> getDetailList(String siteId) {
        StringBuilder sql = new StringBuilder();
        Map<String, Object> map = new HashMap<>();

        sql.append("    SELECT a.contract_no                  AS contractNo              "); // 合同号
        sql.append("          ,a.supplier                     AS supplier                "); // 供应商代码
        sql.append("          ,TO_CHAR(a.contract_create_datetime , 'YYYY-MM-DD HH24:MI:SS')  AS contractCreateTime ");// 合同创建时间
        sql.append("          ,a.supplier_confirm_status      AS supplierConfirmStatus   "); // 供应商签核状态
        sql.append("          ,a.application_status           AS applicationStatus       "); // 盖章证明书申请状态
        sql.append("          ,b.org_abbr                     AS supplierNameAbbr        "); // 供应商名称简称
        sql.append("      FROM pm_price_contract_process a                               ");
        // Because this is a left join, a contract whose supplier has no organisation row of
        // category 06 or 56 and type 000 is still returned, with a null supplierNameAbbr.
        sql.append("      LEFT JOIN la_orgmast_view b                                    ");
        sql.append("        ON a.site_id = b.sys_owner_cd                                ");
        sql.append("       AND a.supplier = b.org_code                                   ");
        sql.append("       AND org_category_code in ('06','56')                          ");
        sql.append("       AND org_type = '000'                                          ");
        // mst_code is joined by a comma, with no condition linking it to the contract, so the
        // code_id filter below selects the USE_SEAL_FLAG setting row and exposes its code_data1 to
        // each contract row.
        sql.append("          ,mst_code c                                                ");
        sql.append("     WHERE a.site_id = :siteId                                       ");
        sql.append("       AND a.contract_status = '1'                                   ");
        sql.append("       AND c.code_id = 'USE_SEAL_FLAG'                               ");
        // A contract is kept when the supplier has not confirmed; otherwise the flag decides: with
        // code_data1 'Y' the seal application status must be '0', and with any other value the
        // return status must be '0'. For example, flag 'Y', supplier status '1' and application
        // status '0' returns the row.
        sql.append("       AND (a.supplier_confirm_status = '0'                          ");
        sql.append("        OR (CASE WHEN c.code_data1 = 'Y'                             ");
        sql.append("      THEN a.application_status = '0'                                ");
        sql.append("      ELSE a.contract_return_status = '0'  END))                     ");

        map.put("siteId", siteId);
        return queryForList(sql.toString(), map, Pzt05_01ResultDetailModel.class);
    }
}
