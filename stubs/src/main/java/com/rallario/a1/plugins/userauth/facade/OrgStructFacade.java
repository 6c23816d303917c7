// Stand-in for the user/auth plugin's org-structure facade: answers from sys_org under the current sys_org_struct_header.
package com.rallario.a1.plugins.userauth.facade;

import com.rallario.a1.plugins.userauth.model.OrgModel;
import com.rallario.a1.plugins.userauth.model.TreeModel;
import com.rallario.a1.plugins.userauth.repository.OrgManangeRepository;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.stereotype.Component;

/** A blank siteId means every site. */
@Component
public class OrgStructFacade {

    @Autowired
    private NamedParameterJdbcTemplate jdbc;

    @Autowired
    private OrgManangeRepository orgRepo;

    /** The orgs without a parent. */
    public List<OrgModel> findTopOrgList(String siteId) {
        return jdbc.query("SELECT " + OrgManangeRepository.ORG_COLUMNS + " FROM sys_org WHERE parent_org_id IS NULL"
                + " AND header_id IN (" + OrgManangeRepository.CURRENT_HEADERS + ") ORDER BY org_code",
                new MapSqlParameterSource("siteId", siteId), OrgManangeRepository.ORG_ROW);
    }

    /** The org as the one root of its subtree; empty when there is no such org. */
    public List<TreeModel<OrgModel>> findOrgTree(String orgId, String siteId) {
        List<TreeModel<OrgModel>> roots = new ArrayList<>();
        Map<String, TreeModel<OrgModel>> nodes = new HashMap<>();
        for (OrgModel org : orgRepo.findCurrentOrgTree(orgId, siteId)) {
            TreeModel<OrgModel> node = new TreeModel<>();
            node.setModel(org);
            TreeModel<OrgModel> parent = nodes.get(org.getParentOrgId());
            (parent == null ? roots : parent.getChildren()).add(node);
            nodes.put(org.getOrgId(), node);
        }
        return roots;
    }

    /** Ids of the org and all its descendants. */
    public List<String> findOrgTreeIds(String orgId, String siteId) {
        return orgRepo.findCurrentOrgTree(orgId, siteId).stream().map(OrgModel::getOrgId).collect(Collectors.toList());
    }

    /** The ancestors of the org, nearest first, without the org itself. */
    public List<OrgModel> findParentOrgList(String orgId, String siteId) {
        return jdbc.query("WITH RECURSIVE t AS ("
                + " SELECT o.*, 0 AS depth FROM sys_org o WHERE o.org_id = :orgId"
                + " AND o.header_id IN (" + OrgManangeRepository.CURRENT_HEADERS + ")"
                + " UNION ALL SELECT p.*, t.depth + 1 FROM sys_org p JOIN t ON p.header_id = t.header_id AND p.org_id = t.parent_org_id)"
                + " SELECT " + OrgManangeRepository.ORG_COLUMNS + " FROM t WHERE depth > 0 ORDER BY depth",
                new MapSqlParameterSource("siteId", siteId).addValue("orgId", orgId), OrgManangeRepository.ORG_ROW);
    }
}
