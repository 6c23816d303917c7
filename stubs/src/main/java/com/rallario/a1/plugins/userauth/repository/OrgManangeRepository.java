// Stand-in for the user/auth plugin's org repository: org subtrees from sys_org.
package com.rallario.a1.plugins.userauth.repository;

import com.rallario.a1.plugins.userauth.model.OrgModel;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.stereotype.Repository;

@Repository
public class OrgManangeRepository {

    /** Header ids of the current org-structure versions of the site; a blank site means every site. */
    public static final String CURRENT_HEADERS = "SELECT header_id FROM sys_org_struct_header"
            + " WHERE current_flag = '1' AND (:siteId = '' OR site_id = :siteId)";

    public static final String ORG_COLUMNS = "org_id, parent_org_id, org_code, org_name, org_level";

    public static final BeanPropertyRowMapper<OrgModel> ORG_ROW = new BeanPropertyRowMapper<>(OrgModel.class);

    /** The org and all its descendants; each parent comes before its children. */
    private static final String SUBTREE = "WITH RECURSIVE t AS ("
            + " SELECT o.*, 0 AS depth FROM sys_org o WHERE o.org_id = :orgId AND o.header_id IN (%s)"
            + " UNION ALL SELECT c.*, t.depth + 1 FROM sys_org c JOIN t ON c.header_id = t.header_id AND c.parent_org_id = t.org_id)"
            + " SELECT " + ORG_COLUMNS + " FROM t ORDER BY depth, org_code";

    @Autowired
    private NamedParameterJdbcTemplate jdbc;

    public List<OrgModel> findOrgTree(String headerId, String orgId) {
        return jdbc.query(String.format(SUBTREE, ":headerId"),
                new MapSqlParameterSource("headerId", headerId).addValue("orgId", orgId), ORG_ROW);
    }

    /** findOrgTree under the current version(s) of the site. */
    public List<OrgModel> findCurrentOrgTree(String orgId, String siteId) {
        return jdbc.query(String.format(SUBTREE, CURRENT_HEADERS),
                new MapSqlParameterSource("siteId", siteId).addValue("orgId", orgId), ORG_ROW);
    }
}
