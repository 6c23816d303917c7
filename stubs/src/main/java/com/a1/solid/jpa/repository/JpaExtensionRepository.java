// Stand-in for the maker's framework (not served by any registry): the base of the project's Spring Data repositories.
package com.a1.solid.jpa.repository;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.repository.NoRepositoryBean;

@NoRepositoryBean
public interface JpaExtensionRepository<T, ID> extends JpaRepository<T, ID> {
}
