/*
 * Runs two native SQL queries for one site through the inherited queryForSingle and queryForList
 * helpers, binding named parameters from a map. moldExpiration reads code_data1 from the mst_code
 * row whose code_id is MOLD_EXPIRATION_REASON. getDetailList lists the itemno and supplier pairs
 * in pm_other_change_amount with cal_flag 'Y' that match a change reason and a creation day. The
 * methods share no state.
 */
package com.rallario.a1.cpms.pzt.pzt03.repository.impl;

import com.a1.solid.jpa.query.JpaNativeQuerySupportRepository;
import com.rallario.a1.cpms.pzt.pzt03.model.Pzt03_01ResultDetailModel;
import com.rallario.a1.cpms.pzt.pzt03.repository.IPzt03_01Repository;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Repository;

/**
 * <p>
 * タイトル：repositoryImplクラス説明<br>
 * </p>
 */
@Repository
public class Pzt03_01RepositoryImpl extends JpaNativeQuerySupportRepository implements IPzt03_01Repository {

    /**
     * 概要：金型期限変更理由が存在するかをチェック<br>
     * 
     * @param siteId
     *            :siteId
     * @return
     */
    public String moldExpiration(String siteId) {

       StringBuilder sql = new StringBuilder();
       Map<String, Object> map = new HashMap<String, Object>();
       
       sql.append("    SELECT code_data1                          ");
       sql.append("      FROM mst_code                            ");
       sql.append("     WHERE site_id  = :siteId                  ");
       sql.append("       AND code_id = 'MOLD_EXPIRATION_REASON'  ");
       
       // Each map key must match its placeholder name, and the map and SQL are built anew on each
       // call, so no binding carries over between calls.
       map.put("siteId", siteId);
       
       return queryForSingle(sql.toString(), map , String.class);
    }
    
    /**
     * 概要：変更前金額情報集計<br>
     * 
     * @return
     */
    public List<Pzt03_01ResultDetailModel> getDetailList(String siteId,String changeReason,String priceCreateDatetime) {

       StringBuilder sql = new StringBuilder();
       Map<String, Object> map = new HashMap<String, Object>();
       
       sql.append("      SELECT itemno                                    ");
       sql.append("            ,supplier                                  ");
       sql.append("       from pm_other_change_amount                     ");
       sql.append("      WHERE site_id = :siteId                          ");
       sql.append("        AND change_reason = :changeReason              ");
       // to_char drops the time, so the argument must be an eight-digit YYYYMMDD string, and a row
       // created at any time that day matches.
       sql.append("        AND to_char(price_create_datetime,'YYYYMMDD') = :priceCreateDatetime ");
       sql.append("        AND cal_flag = 'Y'                 ");
       // Grouping by both selected columns returns each itemno and supplier pair once, however
       // many amount rows share it.
       sql.append("    GROUP BY itemno, supplier                          ");
       
       map.put("siteId", siteId);
       map.put("changeReason", changeReason);
       map.put("priceCreateDatetime", priceCreateDatetime);
       
       return queryForList(sql.toString(), map, Pzt03_01ResultDetailModel.class);
    }
}
