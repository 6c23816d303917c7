// Stand-in for the user/auth plugin's person-org relation: one sys_person_relation row.
package com.rallario.a1.plugins.userauth.entity;

import java.io.Serializable;

import lombok.Data;

@Data
public class UserAuthPersonRelation implements Serializable {

    private static final long serialVersionUID = 1L;

    /** JSON array of the person's posts: [{"orgId":..,"jobId":..}]. */
    private String orgList;

    private UserAuthPersonInfo mstPersonInfo;
}
