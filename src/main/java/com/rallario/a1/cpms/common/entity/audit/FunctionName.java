/*
 * Mutable, serializable holder for a function name built by joining keywords with DELIMITER.
 * ThreadLocalFunctionNameAccessor keeps one instance per thread, and the entity listener reads it.
 * Equality and hashing depend only on the joined string.
 */
package com.rallario.a1.cpms.common.entity.audit;

import com.a1.solid.base.util.StringUtils;

import java.io.Serializable;
import java.util.Arrays;

import javax.annotation.Nonnull;

/**
 * 機能名を扱うクラスです。
 */
public final class FunctionName implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 区切り文字
     */
    public static final String DELIMITER = "#";

    /**
     * 機能名
     */
    private String functionName = "";

    /**
     * 機能名Keyワードを区切り文字で連結して機能名に設定します。
     * @param names 機能名Keyワード
     */
    public void putNames(final String... names) {
        // Replaces any earlier value rather than appending to it; for example, putNames("order",
        // "edit") stores "order#edit".
        this.functionName = StringUtils.join(DELIMITER, Arrays.asList(names));
    }

    /**
     * 機能名を取得します。
     * @return 機能名。常にnullではありません。
     */
    @Nonnull
    public String getName() {
        return functionName;
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof FunctionName)) return false;
        final FunctionName other = (FunctionName)o;
        final Object this$functionName = this.functionName;
        final Object other$functionName = other.functionName;
        if (this$functionName == null ? other$functionName != null : !this$functionName.equals(other$functionName)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // The hash follows the field: 59 plus the string's hash, or 59 + 43 = 102 when it is null.
        // Because it changes after putNames, an instance must not be changed while it is held as a
        // key in a hash-based set or map.
        final int PRIME = 59;
        int result = 1;
        final Object $functionName = this.functionName;
        result = result * PRIME + ($functionName == null ? 43 : $functionName.hashCode());
        return result;
    }

}
