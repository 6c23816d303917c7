// Stand-in for the maker's framework (not served by any registry): stamps the audit columns of every Auditable
// entity (registered for all entities in META-INF/orm.xml), with the user "SYSTEM": the services pass no user to
// the entities they save.
package com.a1.solid.jpa.audit;

import java.time.LocalDateTime;

import javax.persistence.PrePersist;
import javax.persistence.PreUpdate;

public class AuditableEntityListener {

    private static final String USER = "SYSTEM";

    @PrePersist
    public void auditForCreate(Object target) {
        if (target instanceof Auditable) {
            Auditable entity = (Auditable) target;
            LocalDateTime now = LocalDateTime.now();
            entity.setCreatedBy(USER);
            entity.setDateCreated(now);
            entity.setLastUpdatedBy(USER);
            entity.setLastUpdated(now);
        }
    }

    @PreUpdate
    public void auditForUpdate(Object target) {
        if (target instanceof Auditable) {
            ((Auditable) target).setLastUpdatedBy(USER);
            ((Auditable) target).setLastUpdated(LocalDateTime.now());
        }
    }
}
