// Stand-in for the user/auth plugin's result of a password check (status 0 = right password, -100 = wrong password).
package com.rallario.a1.plugins.userauth.model;

import java.io.Serializable;

import lombok.Data;

@Data
public class MessageModel implements Serializable {

    private static final long serialVersionUID = 1L;

    private int status;
}
