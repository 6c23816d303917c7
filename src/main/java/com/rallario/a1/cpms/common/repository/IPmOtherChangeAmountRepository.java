/*
 * Declares the Spring repository for PmOtherChangeAmount entities with String ids, adding no
 * methods of its own.
 */
package com.rallario.a1.cpms.common.repository;

import com.a1.solid.jpa.repository.JpaExtensionRepository;
import com.rallario.a1.cpms.common.entity.PmOtherChangeAmount;

import org.springframework.stereotype.Repository;

@Repository
public interface IPmOtherChangeAmountRepository extends JpaExtensionRepository<PmOtherChangeAmount, String> {

}
