package com.rallario.a1.cpms.common.exception;

/**
 * 拠点未選択例外.
 *
 */
public class SiteNotFoundException extends YmcAuthenticationException {


    /**
     * serialVersionUID
     */
    private static final long serialVersionUID = 1L;

    /**
     * コンストラクタ.
     * @param msg エラーメッセージ
     * @param t 例外
     */
    public SiteNotFoundException(final String msg, final Throwable t) {
        // An AuthenticationException subtype, so Spring Security handles it as an authentication
        // failure.
        super(msg, t);
    }

    /**
     * コンストラクタ.
     * @param msg エラーメッセージ
     */
    public SiteNotFoundException(final String msg) {
        super(msg);
    }
}
