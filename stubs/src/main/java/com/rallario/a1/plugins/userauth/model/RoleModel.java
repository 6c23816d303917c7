// Stand-in for the user/auth plugin's role model: an element of sys_user_authority.role_list, or a sys_role row.
package com.rallario.a1.plugins.userauth.model;

import java.io.Serializable;

import lombok.Data;

@Data
public class RoleModel implements Serializable {

    private static final long serialVersionUID = 1L;

    private String roleCode;
}
