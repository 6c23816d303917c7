// Stand-in for the user/auth plugin's person entity: the person a relation belongs to.
package com.rallario.a1.plugins.userauth.entity;

import java.io.Serializable;

import lombok.Data;

@Data
public class UserAuthPersonInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String personId;
}
