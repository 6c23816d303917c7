// Stand-in for the user/auth plugin's extended user property, one {"key","value"} element of sys_user.extend_list.
package com.rallario.a1.plugins.userauth.model;

import java.io.Serializable;

import lombok.Data;

@Data
public class ExtendPropModel implements Serializable {

    private static final long serialVersionUID = 1L;

    private String key;

    private String value;
}
