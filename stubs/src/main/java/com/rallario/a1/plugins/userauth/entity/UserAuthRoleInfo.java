// Stand-in for the user/auth plugin's role entity: one sys_role row, as RoleManageService reads it.
package com.rallario.a1.plugins.userauth.entity;

import java.io.Serializable;

import lombok.Data;

@Data
public class UserAuthRoleInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String roleName;
}
