package com.rallario.a1.cpms.common.exception;

/**
 * ログイン認証失敗用の例外.
 *
 */
public class LoginErrorException extends YmcAuthenticationException {


    /**
     * serialVersionUID
     */
    private static final long serialVersionUID = 1L;

    /**
     * コンストラクタ.
     * @param msg エラーメッセージ
     * @param t 例外
     */
    public LoginErrorException(final String msg, final Throwable t) {
        // As an AuthenticationException subtype, this goes through Spring Security's
        // authentication failure handling.
        super(msg, t);
    }

    /**
     * コンストラクタ.
     * @param msg エラーメッセージ
     */
    public LoginErrorException(final String msg) {
        super(msg);
    }
}
