/*
 * Spring Security `AuthenticationException` base carrying a message and optional cause, extended
 * by the login, site-selection and role exceptions.
 */
package com.rallario.a1.cpms.common.exception;

import org.springframework.security.core.AuthenticationException;

public class YmcAuthenticationException extends AuthenticationException {

    /**
     * serialVersionUID
     */
    private static final long serialVersionUID = 1L;

    public YmcAuthenticationException(String msg) {
        super(msg);
    }

    public YmcAuthenticationException(String msg, Throwable t) {
        super(msg, t);
    }
}
