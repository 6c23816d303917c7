package com.rallario.a1.cpms.common.exception;

import com.a1.solid.base.exception.BusinessCodedException;
import com.a1.solid.base.message.CodedMessageFactory;
import com.a1.solid.base.util.StringUtils;

/**
 * ビジネス例外<br/>
 * Userエラー処理用<br/>
 */
public class StageBusinessException extends BusinessCodedException { // NOPMD

    /** serialVersionUID */
    private static final long serialVersionUID = 1L;

    /**
     * コンストラクタ.
     * @param messageCode message_catalogのコード
     */
    public StageBusinessException(final String messageCode) {
        // The third argument to withCode carries the stage. It is empty here and null in the next
        // overload.
        super(CodedMessageFactory.withCode(messageCode, null, ""));
    }

    /**
     * コンストラクタ.
     * @param messageCode message_catalogのコード
     * @param args 引数
     */
    public StageBusinessException(final String messageCode, final Object[] args) {
        super(CodedMessageFactory.withCode(messageCode, args, null));
    }

    /**
     * コンストラクタ.
     * @param messageCode message_catalogのコード
     * @param args 引数
     * @param stage ステージ
     */
    public StageBusinessException(final String messageCode, final Object[] args, final String stage) {
        // A null stage becomes an empty string. A literal null third argument does not compile,
        // because it matches both the String and Object[] overloads.
        super(CodedMessageFactory.withCode(messageCode, args, stage == null ? "" : stage));
    }

    /**
     * コンストラクタ.
     * @param messageCode message_catalogのコード
     * @param args 引数
     * @param stage ステージ
     */
    public StageBusinessException(final String messageCode, final Object[] args, final Object[] stage) {
        // A stage array is joined into a single string.
        super(CodedMessageFactory.withCode(messageCode, args, stage == null ? "" : StringUtils.join(stage)));
    }

    /**
     * コンストラクタ.
     * @param messageCode message_catalogのコード
     * @param args 引数
     */
    public StageBusinessException(final String messageCode, final String[] args) {
        // A literal null second argument selects this overload over Object[]. The strings are
        // joined into the stage slot, and no message arguments are passed.
        super(CodedMessageFactory.withCode(messageCode, null, args == null ? "" : StringUtils.join(args)));
    }
}
