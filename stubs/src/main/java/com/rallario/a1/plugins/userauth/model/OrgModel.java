// Stand-in for the user/auth plugin's org model, one sys_org row.
package com.rallario.a1.plugins.userauth.model;

import java.io.Serializable;

import lombok.Data;

@Data
public class OrgModel implements Serializable {

    private static final long serialVersionUID = 1L;

    private String orgId;

    private String parentOrgId;

    private String orgCode;

    private String orgName;

    private String orgLevel;
}
