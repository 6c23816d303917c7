/*
 * Spring repository for PmSupplierApproveInitial entities with String ids.
 */
package com.rallario.a1.cpms.common.repository;

import com.a1.solid.jpa.repository.JpaExtensionRepository;
import com.rallario.a1.cpms.common.entity.PmSupplierApproveInitial;

import org.springframework.stereotype.Repository;

/***
 * 供应商核准初始信息仓库.
 *
 */
@Repository
public interface IPmSupplierApproveInitialRepository extends JpaExtensionRepository<PmSupplierApproveInitial, String> {

    /**
     * Deletes every row whose makeLotNo matches; no other column narrows the match.
     */
    void deleteByMakeLotNo(String makeLotNo);

}
