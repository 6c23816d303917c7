// Stand-in for the maker's framework (not served by any registry): an entity whose audit columns are stamped on save.
package com.a1.solid.jpa.audit;

import java.time.LocalDateTime;

public interface Auditable {

    void setCreatedBy(String createdBy);

    void setDateCreated(LocalDateTime dateCreated);

    void setLastUpdatedBy(String lastUpdatedBy);

    void setLastUpdated(LocalDateTime lastUpdated);
}
