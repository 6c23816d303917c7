/*
 * Spring repository for PmItemMaterialRelation entities with String ids.
 */
package com.rallario.a1.cpms.common.repository;

import com.a1.solid.jpa.repository.JpaExtensionRepository;
import com.rallario.a1.cpms.common.entity.PmItemMaterialRelation;

import org.springframework.stereotype.Repository;

@Repository
public interface IPmItemMaterialRelationRepository extends JpaExtensionRepository<PmItemMaterialRelation, String> {

    /**
     * Deletes each row matching both itemno and supplier, with no site condition.
     */
    void deleteByItemnoAndSupplier(String itemno, String supplier);
}
