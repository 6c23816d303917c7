/*
 * Repository for IqcMstWeixinInfo entities with String keys, adding a native statement that
 * empties iqc_mst_weixin_info in one step instead of deleting entities individually.
 */
package com.rallario.a1.cpms.common.repository;

import com.a1.solid.jpa.repository.JpaExtensionRepository;
import com.rallario.a1.cpms.common.entity.IqcMstWeixinInfo;

import javax.transaction.Transactional;

import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;

public interface IqcMstWeixinInfoRepository extends JpaExtensionRepository<IqcMstWeixinInfo, String> {

    @Transactional
    @Modifying
    @Query(value = "truncate table iqc_mst_weixin_info", nativeQuery = true)
    void truncateTable();
}
