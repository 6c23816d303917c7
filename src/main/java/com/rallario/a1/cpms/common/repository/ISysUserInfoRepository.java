package com.rallario.a1.cpms.common.repository;

import com.rallario.a1.cpms.common.entity.SysUserInfo;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

/**
 * Extends JpaRepository directly. findByUserCode spans all sites and throws if a code exists in
 * more than one; findByPhone returns an empty list when nothing matches.
 */
@Repository
public interface ISysUserInfoRepository extends JpaRepository<SysUserInfo, String> {
    /**
     * 根据用户编码查询.
     *
     * @param userCode
     *            userCode
     * @return SysUserInfo
     */
    SysUserInfo findByUserCode(String userCode);

    /**
     * 根据用户编码和site查询.
     *
     * @param userCode
     *            userCode
     * @param siteId
     *            siteId
     * @return SysUserInfo
     */
    SysUserInfo findByUserCodeAndSiteId(String userCode, String siteId);

    /**
     * 根据电话查询.
     *
     * @param phone
     *            phone
     * @return List<SysUserInfo>
     */
    List<SysUserInfo> findByPhone(String phone);

}
