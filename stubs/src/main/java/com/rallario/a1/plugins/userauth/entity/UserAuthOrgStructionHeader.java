// Stand-in for the user/auth plugin's org-structure version header: one sys_org_struct_header row.
package com.rallario.a1.plugins.userauth.entity;

import java.io.Serializable;

import lombok.Data;

@Data
public class UserAuthOrgStructionHeader implements Serializable {

    private static final long serialVersionUID = 1L;

    private String headerId;
}
