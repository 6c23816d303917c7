// Stand-in for the user/auth plugin's role facade: role holders from sys_user_authority.role_list, roles from sys_role.
package com.rallario.a1.plugins.userauth.facade;

import com.rallario.a1.plugins.userauth.model.RoleModel;
import com.rallario.a1.plugins.userauth.model.UserModel;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.stereotype.Component;

@Component
public class RoleManageFacade {

    @Autowired
    private NamedParameterJdbcTemplate jdbc;

    /** The users of the site whose role list holds the role code, by user code; empty when none. */
    public List<UserModel> getUserInfoByRoleCode(String siteId, String roleCode) {
        return jdbc.query(UserManageFacade.USER_SQL + "WHERE u.site_id = :siteId AND EXISTS (SELECT 1"
                + " FROM json_array_elements(a.role_list::json) r WHERE r->>'roleCode' = :roleCode) ORDER BY u.user_code",
                new MapSqlParameterSource("siteId", siteId).addValue("roleCode", roleCode), UserManageFacade.USER_ROW);
    }

    public RoleModel findOneById(String roleId) {
        return UserManageFacade.first(jdbc.query("SELECT role_code FROM sys_role WHERE role_id = :roleId",
                new MapSqlParameterSource("roleId", roleId), new BeanPropertyRowMapper<>(RoleModel.class)));
    }
}
