/*
 * Gives each thread its own lazily created FunctionName, so a name set on one thread does not
 * appear in another thread's audit stamps.
 */
package com.rallario.a1.cpms.common.entity.audit;

/**
 * 機能名のAccessor。
 *
 */
public final class ThreadLocalFunctionNameAccessor {

    /**
     * コンテナ
     */
    private static final ThreadLocal<FunctionName> HOLDER = new ThreadLocal<FunctionName>() {
        @Override
        protected FunctionName initialValue() {
            return new FunctionName();
        }
    };

    /**
     * Utility classなのでインスタンス化不可を強制
     */
    private ThreadLocalFunctionNameAccessor() {
        // インスタンス化不可
    }

    public static FunctionName getValue() {
        return HOLDER.get();
    }

    /**
     * After removal, the next getValue on this thread creates a fresh FunctionName; a pooled
     * thread keeps its previous name until this is called.
     */
    public static void clear() {
        HOLDER.remove();
    }
}
