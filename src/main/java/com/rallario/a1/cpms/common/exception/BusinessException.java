package com.rallario.a1.cpms.common.exception;

import com.a1.solid.base.exception.BusinessCodedException;
import com.a1.solid.base.message.CodedMessageFactory;
import com.a1.solid.base.util.StringUtils;

/**
 * ビジネス例外<br/>
 * Userエラー処理用<br/>
 */
public class BusinessException extends BusinessCodedException { // NOPMD

    /** serialVersionUID */
    private static final long serialVersionUID = 1L;

    /**
     * コンストラクタ.
     * @param messageCode message_catalogのコード
     */
    public BusinessException(final String messageCode) {
        // The third argument to withCode is the return data. Here it is an empty string, while the
        // Object[] overload below passes null.
        super(CodedMessageFactory.withCode(messageCode, null, ""));
    }

    /**
     * コンストラクタ.
     * @param messageCode message_catalogのコード
     * @param args 引数
     */
    public BusinessException(final String messageCode, final Object[] args) {
        super(CodedMessageFactory.withCode(messageCode, args, null));
    }

    /**
     * コンストラクタ.
     * @param messageCode message_catalogのコード
     * @param args 引数
     * @param rtnData 戻り値
     */
    public BusinessException(final String messageCode, final Object[] args, final String rtnData) {
        // A null rtnData becomes an empty string. Calling with a literal null third argument does
        // not compile, because it matches both the String and Object[] overloads.
        super(CodedMessageFactory.withCode(messageCode, args, rtnData == null ? "" : rtnData));
    }

    /**
     * コンストラクタ.
     * @param messageCode message_catalogのコード
     * @param args 引数
     * @param rtnDataArr 戻り値
     */
    public BusinessException(final String messageCode, final Object[] args, final Object[] rtnDataArr) {
        // Array return data is joined into one string.
        super(CodedMessageFactory.withCode(messageCode, args, rtnDataArr == null ? "" : StringUtils.join(rtnDataArr)));
    }

    /**
     * コンストラクタ.
     * @param messageCode message_catalogのコード
     * @param args 引数
     */
    public BusinessException(final String messageCode, final String[] args) {
        // With a literal null second argument, this String[] overload is chosen over Object[]. The
        // strings become joined return data, and no message arguments are passed.
        super(CodedMessageFactory.withCode(messageCode, null, args == null ? "" : StringUtils.join(args)));
    }
}
