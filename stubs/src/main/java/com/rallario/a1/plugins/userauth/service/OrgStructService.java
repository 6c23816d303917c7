// Stand-in for the user/auth plugin's org-structure service: the current version header of a site (sys_org_struct_header).
package com.rallario.a1.plugins.userauth.service;

import com.rallario.a1.plugins.userauth.entity.UserAuthOrgStructionHeader;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.stereotype.Service;

@Service
public class OrgStructService {

    @Autowired
    private NamedParameterJdbcTemplate jdbc;

    /** null when the site has no current version. */
    public UserAuthOrgStructionHeader getCurrentVersionHeader(String siteId) {
        List<UserAuthOrgStructionHeader> list = jdbc.query(
                "SELECT header_id FROM sys_org_struct_header WHERE site_id = :siteId AND current_flag = '1'",
                new MapSqlParameterSource("siteId", siteId), new BeanPropertyRowMapper<>(UserAuthOrgStructionHeader.class));
        return list.isEmpty() ? null : list.get(0);
    }
}
