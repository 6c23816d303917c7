// Stand-in for the user/auth plugin's user menu answer: the JSON of the menus the user's roles grant, null when none.
package com.rallario.a1.plugins.userauth.model;

import java.io.Serializable;

import lombok.Data;

@Data
public class UserInfoAndMenuModel implements Serializable {

    private static final long serialVersionUID = 1L;

    private String menuJson;
}
