package com.rallario.a1.cpms.common.exception;

/**
 * 無権限例外.
 *
 */
public class UserNotRoleException extends YmcAuthenticationException {


    /**
     * serialVersionUID
     */
    private static final long serialVersionUID = 1L;

    /**
     * コンストラクタ.
     * @param msg エラーメッセージ
     * @param t 例外
     */
    public UserNotRoleException(final String msg, final Throwable t) {
        // As an AuthenticationException subtype, this is handled by Spring Security's
        // authentication failure handling.
        super(msg, t);
    }

    /**
     * コンストラクタ.
     * @param msg エラーメッセージ
     */
    public UserNotRoleException(final String msg) {
        super(msg);
    }
}
