package com.rallario.a1.cpms.common.repository;

import com.a1.solid.jpa.repository.JpaExtensionRepository;
import com.rallario.a1.cpms.common.entity.MstSite;

import org.springframework.stereotype.Repository;

/**
 * Both lookups return null when no row matches and throw when more than one row matches.
 */
@Repository
public interface IMstSiteRepository extends JpaExtensionRepository<MstSite, String> {
    /**
     * 根据siteCode查询MstSite.
     *
     * @param siteCode
     *            siteCode
     * @return MstSite
     */
    MstSite findBySiteCode(String siteCode);

    /**
     * 根据siteId查询MstSite.
     *
     * @param siteId
     *            siteId
     * @return MstSite
     */
    MstSite findBySiteId(String siteId);

}
