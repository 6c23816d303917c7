// Stand-in for the user/auth plugin's post of a person, one element of sys_person_relation.org_list.
package com.rallario.a1.plugins.userauth.model;

import java.io.Serializable;

import lombok.Data;

@Data
public class OrgJobModel implements Serializable {

    private static final long serialVersionUID = 1L;

    private String orgId;

    private String jobId;
}
