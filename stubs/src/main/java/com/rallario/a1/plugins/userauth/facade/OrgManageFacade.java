// Stand-in for the user/auth plugin's org facade: the orgs of a site's current structure version (sys_org).
package com.rallario.a1.plugins.userauth.facade;

import com.rallario.a1.plugins.userauth.model.OrgModel;
import com.rallario.a1.plugins.userauth.repository.OrgManangeRepository;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.stereotype.Component;

@Component
public class OrgManageFacade {

    @Autowired
    private NamedParameterJdbcTemplate jdbc;

    public List<OrgModel> findOrgInfos(String siteId) {
        return jdbc.query("SELECT " + OrgManangeRepository.ORG_COLUMNS + " FROM sys_org"
                + " WHERE header_id IN (" + OrgManangeRepository.CURRENT_HEADERS + ") ORDER BY org_code",
                new MapSqlParameterSource("siteId", siteId), OrgManangeRepository.ORG_ROW);
    }
}
