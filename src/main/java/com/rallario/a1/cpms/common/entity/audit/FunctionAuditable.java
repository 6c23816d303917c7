package com.rallario.a1.cpms.common.entity.audit;

import com.a1.solid.jpa.audit.Auditable;

/**
 * 自動的に更新プログラムIDをセットするAuditableです。
 */
public interface FunctionAuditable extends Auditable {

    /**
     * Default Program Id for Unknown
     */
    String DEFAULT_PRG_UNKOWN = "UNKNOW";

    /**
     * Set Program ID of last updated.
     *
     * @param updatePgmid program id to set
     */
    void setUpdatePgmid(final String updatePgmid);

    /**
     * Set program ID of the function in which the entity is created.
     *
     * @param updatePgmid program id to set
     */
    default void setCreatedFunction(final String updatePgmid) {
        // Unlike setLastUpdatedFunction, a null passes through here unchanged. On insert the
        // listener calls both, and the later call replaces it.
        setUpdatePgmid(updatePgmid);
    }

    /**
     * Set program ID of the function in which the entity is updated.
     *
     * @param updatePgmid program id to set
     */
    default void setLastUpdatedFunction(final String updatePgmid) {
        // A null becomes DEFAULT_PRG_UNKOWN, so the stored program id is never null after this
        // call.
        setUpdatePgmid(updatePgmid != null ? updatePgmid : DEFAULT_PRG_UNKOWN);
    }
}
