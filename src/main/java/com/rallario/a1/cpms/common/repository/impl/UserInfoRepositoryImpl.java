/*
 * Native PostgreSQL queries for user lookups: two methods read id, code and mail from sys_user,
 * and one checks a user's role in sys_user_authority. Each method builds its SQL in a
 * StringBuilder, binds named parameters through a HashMap and passes both to the inherited query
 * helpers. The methods share no state. JSON columns are matched with json_array_elements, which
 * expands a JSON array into one row per element so that EXISTS can test any element.
 */
package com.rallario.a1.cpms.common.repository.impl;

import com.a1.solid.jpa.query.JpaNativeQuerySupportRepository;
import com.rallario.a1.cpms.common.repository.IUserInfoRepository;
import com.rallario.a1.plugins.userauth.model.UserModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Repository;

/**
 * 用户信息公用
 */
@Repository
public class UserInfoRepositoryImpl extends JpaNativeQuerySupportRepository implements IUserInfoRepository {

    /**
     * 根据工厂编码、供应商编码获得用户信息
     * 
     * @param siteId 工厂ID
     * @param supplierId 供应商ID
     * @return 用户列表
     */
    @Override
    public List<UserModel> findBySiteIdAndSupplierId(String siteId, String supplierId) {
        // Every appended fragment ends in padding spaces, so the pieces join without running
        // tokens together.
        StringBuilder sql = new StringBuilder();
        Map<String, Object> param = new HashMap<String, Object>();

        sql.append("SELECT user_id      AS userId                                    ");
        sql.append("      ,user_code    AS userCode                                  ");
        sql.append("      ,mail         AS mail                                      ");
        sql.append("  FROM sys_user                                                  ");
        sql.append(" WHERE EXISTS(                                                   ");
        sql.append("       SELECT 1                                                  ");
        // The Java literal \\:\\: reaches the SQL as \:\:, and the backslash escapes each colon so
        // the named-parameter parser reads ::json as a PostgreSQL cast and not as a parameter
        // called json.
        sql.append("         FROM json_array_elements(extend_list \\:\\: json) AS extend   ");
        // A user matches when any element of extend_list has key supplierCd and a value equal to
        // the supplier argument; ->> yields text, so this is a string comparison.
        sql.append("        WHERE extend \\:\\: json ->>'key' = 'supplierCd'               ");
        sql.append("          AND extend \\:\\: json ->>'value' = :supplierId)             ");

        param.put("supplierId", supplierId);
        return queryForList(sql.toString(), param, UserModel.class);
    }
    
    /**
     * 判断该用户是否存在指定角色
     * 
     * @param rodleCd 角色编码
     * @param userId 用户ID
     * @return 存在时返回True
     */
    @Override
    public boolean existsUserByRoleCd(String rodleCd, String userId) {
        StringBuilder sql = new StringBuilder();
        Map<String, Object> param = new HashMap<String, Object>();

        // count(*)>0 turns the row count into one boolean, so no matching rows gives false and
        // never an empty result.
        sql.append("SELECT count(*)>0                                             ");
        sql.append("  FROM sys_user_authority                                     ");
        sql.append(" WHERE user_id = :userId                                      ");
        sql.append("   AND EXISTS (                                               ");
        sql.append("       SELECT 1                                               ");
        sql.append("         FROM json_array_elements(role_list\\:\\:json) AS roles   ");
        sql.append("        WHERE roles\\:\\:json ->>'roleCode' = :roleCode)          ");

        // The role argument is bound under the name roleCode, which is the placeholder the SQL
        // uses.
        param.put("roleCode", rodleCd);
        param.put("userId", userId);
        return queryForSingle(sql.toString(), param, boolean.class);
    }
    
    
    /**
     * 根据CODE获取用户
     * @param siteId
     * @param userCode
     * @return
     */
    @Override
    public List<UserModel> findNighttimesProcessUser(String siteId, String userCode) {
        StringBuilder sql = new StringBuilder();
        Map<String, Object> param = new HashMap<String, Object>();

        sql.append("SELECT user_id      AS userId                                    ");
        sql.append("      ,user_code    AS userCode                                  ");
        sql.append("      ,mail         AS mail                                      ");
        sql.append("  FROM sys_user                                                  ");
        // Both conditions are plain equality, so the list holds only users with exactly this code
        // at this site, and it is empty when none match.
        sql.append(" WHERE user_code    = :userCode                                  ");
        sql.append("   AND site_id      = :siteId                                    ");

        param.put("siteId", siteId);
        param.put("userCode", userCode);
        return queryForList(sql.toString(), param, UserModel.class);
    }
}
