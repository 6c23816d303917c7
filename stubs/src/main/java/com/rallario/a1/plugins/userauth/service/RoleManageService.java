// Stand-in for the user/auth plugin's role service: a role of a site by code (sys_role).
package com.rallario.a1.plugins.userauth.service;

import com.rallario.a1.plugins.userauth.entity.UserAuthRoleInfo;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.stereotype.Service;

@Service
public class RoleManageService {

    @Autowired
    private NamedParameterJdbcTemplate jdbc;

    /** null when the site has no such role. */
    public UserAuthRoleInfo findOneByCode(String roleCode, String siteId) {
        List<UserAuthRoleInfo> list = jdbc.query("SELECT role_name FROM sys_role WHERE role_code = :roleCode AND site_id = :siteId",
                new MapSqlParameterSource("roleCode", roleCode).addValue("siteId", siteId),
                new BeanPropertyRowMapper<>(UserAuthRoleInfo.class));
        return list.isEmpty() ? null : list.get(0);
    }
}
