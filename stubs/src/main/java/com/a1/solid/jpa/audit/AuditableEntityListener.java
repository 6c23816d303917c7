// Stand-in for the maker's framework (not served by any registry): stamps the audit columns of every Auditable
// entity (registered for all entities in META-INF/orm.xml) with the name of the user signed in to Spring Security
// (the user code), or "SYSTEM" when nobody is (the batches): the services pass no user to the entities they save.
package com.a1.solid.jpa.audit;

import java.time.LocalDateTime;

import javax.persistence.PrePersist;
import javax.persistence.PreUpdate;

import org.springframework.security.core.Authentication;
import org.springframework.security.core.context.SecurityContextHolder;

public class AuditableEntityListener {

    private static String user() {
        Authentication authentication = SecurityContextHolder.getContext().getAuthentication();
        return authentication == null ? "SYSTEM" : authentication.getName();
    }

    @PrePersist
    public void auditForCreate(Object target) {
        if (target instanceof Auditable) {
            Auditable entity = (Auditable) target;
            LocalDateTime now = LocalDateTime.now();
            String user = user();
            entity.setCreatedBy(user);
            entity.setDateCreated(now);
            entity.setLastUpdatedBy(user);
            entity.setLastUpdated(now);
        }
    }

    @PreUpdate
    public void auditForUpdate(Object target) {
        if (target instanceof Auditable) {
            ((Auditable) target).setLastUpdatedBy(user());
            ((Auditable) target).setLastUpdated(LocalDateTime.now());
        }
    }
}
