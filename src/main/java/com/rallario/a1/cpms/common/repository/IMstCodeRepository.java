package com.rallario.a1.cpms.common.repository;

import com.a1.solid.jpa.repository.JpaExtensionRepository;
import com.rallario.a1.cpms.common.entity.MstCode;

import java.util.List;

import org.springframework.stereotype.Repository;

/**
 * 代码信息.
 *
 */
@Repository
public interface IMstCodeRepository extends JpaExtensionRepository<MstCode, String> {
    /**
     * 根据site和codeId查询.
     *
     * @param siteId
     *            siteId
     * @param codeId
     *            codeId
     * @return List<MstCode>
     */
    List<MstCode> findBySiteIdAndCodeIdOrderByKey1(String siteId, String codeId);
}
