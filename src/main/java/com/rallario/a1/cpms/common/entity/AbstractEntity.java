/*
 * Shared JPA base for audited entities: subclasses inherit creator, creation time, last updater,
 * last update time and updating program id columns, all non-null, plus a version counter that
 * Hibernate raises on each update for optimistic locking. It implements the FunctionAuditable
 * contract, overriding setUpdatePgmid and passing setCreatedFunction straight to the interface
 * default.
 */
package com.rallario.a1.cpms.common.entity;

import com.rallario.a1.cpms.common.entity.audit.FunctionAuditable;
import com.rallario.a1.cpms.common.exception.BusinessException;

import java.time.LocalDateTime;

import javax.persistence.Column;
import javax.persistence.MappedSuperclass;
import javax.persistence.Version;

/**
 * 数据共通信息.
 *
 */
@MappedSuperclass
public abstract class AbstractEntity implements FunctionAuditable {

    /** 作成者. */
    @Column(name = "create_author", nullable = false, length = 10)
    private String createdBy;

    /** 作成日時. */
    @Column(name = "create_datetime", nullable = false, length = 29)
    private LocalDateTime dateCreated;

    /** 最終更新者. */
    @Column(name = "update_author", nullable = false, length = 10)
    private String lastUpdatedBy;

    /** 最終更新日時. */
    @Column(name = "update_datetime", nullable = false, length = 29)
    private LocalDateTime lastUpdated;

    /** 最終更新プログラムID. */
    @Column(name = "update_pgmid", nullable = false, length = 10)
    private String updatePgmid;

    /** 更新回数 この値で更新の排他制御を行います。. */
    @Version
    @Column(name = "update_counter", nullable = false, precision = 38, scale = 0)
    private long updateCount;

    /**
     * 更新回数の設定.
     *
     * @param updateCount 更新回数
     */
    public void setUpdateCount(long updateCount) {
        // Never assigns the counter; it only checks it. If a caller passes a count read earlier,
        // e.g. 4 while the entity holds 5, someone updated in between, so it throws
        // BusinessException with code M.E.000001. An equal value does nothing.
        if (this.updateCount != updateCount) {
            throw new BusinessException("M.E.000001");
        }
    }

    @Override
    public void setCreatedFunction(String createdBy) {
        FunctionAuditable.super.setCreatedFunction(createdBy);
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public LocalDateTime getDateCreated() {
        return dateCreated;
    }

    public String getLastUpdatedBy() {
        return lastUpdatedBy;
    }

    public LocalDateTime getLastUpdated() {
        return lastUpdated;
    }

    public String getUpdatePgmid() {
        return updatePgmid;
    }

    public long getUpdateCount() {
        return updateCount;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    public void setDateCreated(LocalDateTime dateCreated) {
        this.dateCreated = dateCreated;
    }

    public void setLastUpdatedBy(String lastUpdatedBy) {
        this.lastUpdatedBy = lastUpdatedBy;
    }

    public void setLastUpdated(LocalDateTime lastUpdated) {
        this.lastUpdated = lastUpdated;
    }

    /**
     * Declared by FunctionAuditable, so audit code can set the program id through that interface.
     */
    @Override
    public void setUpdatePgmid(String updatePgmid) {
        this.updatePgmid = updatePgmid;
    }

}
