// Stand-in for the user/auth plugin's person-relation repository: a person's posts in a site (sys_person_relation).
package com.rallario.a1.plugins.userauth.repository;

import com.rallario.a1.plugins.userauth.entity.UserAuthPersonInfo;
import com.rallario.a1.plugins.userauth.entity.UserAuthPersonRelation;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.stereotype.Repository;

@Repository
public class PersonRelationRepository {

    @Autowired
    private NamedParameterJdbcTemplate jdbc;

    /** null when the person has no relation in the site. */
    public UserAuthPersonRelation getOrgByPersonId(String personId, String siteId) {
        List<UserAuthPersonRelation> list = jdbc.query(
                "SELECT person_id, org_list FROM sys_person_relation WHERE person_id = :personId AND site_id = :siteId",
                new MapSqlParameterSource("personId", personId).addValue("siteId", siteId), (rs, i) -> {
                    UserAuthPersonRelation relation = new UserAuthPersonRelation();
                    relation.setOrgList(rs.getString("org_list"));
                    relation.setMstPersonInfo(new UserAuthPersonInfo());
                    relation.getMstPersonInfo().setPersonId(rs.getString("person_id"));
                    return relation;
                });
        return list.isEmpty() ? null : list.get(0);
    }
}
