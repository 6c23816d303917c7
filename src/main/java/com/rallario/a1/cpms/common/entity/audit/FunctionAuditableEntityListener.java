/*
 * JPA lifecycle callbacks that stamp the current thread's function name onto FunctionAuditable
 * entities just before insert and update. Both callbacks go through audit, which reads the name
 * from ThreadLocalFunctionNameAccessor, so the name must be put on the same thread before the
 * flush. Subclasses may override getFunctionName and the two write hooks.
 */
package com.rallario.a1.cpms.common.entity.audit;

import javax.persistence.PrePersist;
import javax.persistence.PreUpdate;

/**
 * 自動的に更新プログラムIDをセットするリスナーです。
 */
public class FunctionAuditableEntityListener {

    @PrePersist
    public void auditForCreate(final Object target) {
        audit(target, true);
    }

    @PreUpdate
    public void auditForUpdate(final Object target) {
        audit(target, false);
    }

    /**
     * Returns false and does nothing for targets that are not FunctionAuditable. On create, both
     * setters run and both hooks fire, the create ones first; the update setter runs last and so
     * decides the stored value.
     */
    boolean audit(final Object target, final boolean isNew) {
        if (!(target instanceof FunctionAuditable)) {
            return false;
        }

        final FunctionAuditable entity = (FunctionAuditable) target;
        final String functionName = getFunctionName();
        if (isNew) {
            entity.setCreatedFunction(functionName);
            writeForCreate(entity);
        }
        entity.setLastUpdatedFunction(functionName);
        writeForUpdate(entity);

        return true;
    }

    /**
     * 機能名の取得。
     * オーバーライドすれば取得機能を変えることができます。
     *
     * @return 機能名
     */
    protected String getFunctionName() {
        // Reads the calling thread's holder, which keeps its initial value until putNames runs on
        // that thread.
        return ThreadLocalFunctionNameAccessor.getValue().getName();
    }

    /**
     * 新規登録時の処理。
     * オーバーライドすることができます。
     *
     * @param entity 登録・更新対象のEntity
     */
    protected void writeForCreate(final FunctionAuditable entity) {
        // Nothing
    }

    /**
     * 更新時の処理。
     * オーバーライドすることができます。
     *
     * @param entity 登録・更新対象のEntity
     */
    protected void writeForUpdate(final FunctionAuditable entity) {
        // Nothing
    }
}
