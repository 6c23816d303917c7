/*
 * Signals that no registered user was found, as a subtype of YmcAuthenticationException that
 * carries only a message.
 */
package com.rallario.a1.cpms.common.exception;

/**
 * ユーザー未登録例外.
 *
 */
public class UsernameNotFoundException extends YmcAuthenticationException {

    /**
     * serialVersionUID
     */
    private static final long serialVersionUID = 1L;

    /**
     * コンストラクタ.
     * @param msg エラーメッセージ
     */
    public UsernameNotFoundException(final String msg) {
        super(msg);
    }
}
