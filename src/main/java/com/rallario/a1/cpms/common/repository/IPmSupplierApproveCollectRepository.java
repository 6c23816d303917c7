/*
 * Spring repository for PmSupplierApproveCollect entities with String ids; findByApproveNo returns
 * one entity, null when none matches, and Spring Data throws if several rows share the number.
 */
package com.rallario.a1.cpms.common.repository;

import com.a1.solid.jpa.repository.JpaExtensionRepository;
import com.rallario.a1.cpms.common.entity.PmSupplierApproveCollect;

import org.springframework.stereotype.Repository;

@Repository
public interface IPmSupplierApproveCollectRepository extends JpaExtensionRepository<PmSupplierApproveCollect, String> {

    /**
     * 根据核准编号查询.
     *
     * @param approveNo
     *            approveNo
     * @return PmSupplierApproveCollect
     */
    PmSupplierApproveCollect findByApproveNo(String approveNo);

}
