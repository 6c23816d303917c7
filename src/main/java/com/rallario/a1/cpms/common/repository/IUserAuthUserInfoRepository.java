/*
 * Spring repository for UserAuthUserInfo entities with String ids that also extends
 * IUserAuthUserInfoRepositoryDiy; findByPersonId returns a list because several rows may share one
 * personId, empty when none match.
 */
package com.rallario.a1.cpms.common.repository;

import com.a1.solid.jpa.repository.JpaExtensionRepository;
import com.rallario.a1.plugins.userauth.entity.UserAuthUserInfo;

import java.util.List;

import org.springframework.stereotype.Repository;

@Repository
public interface IUserAuthUserInfoRepository extends JpaExtensionRepository<UserAuthUserInfo, String>,IUserAuthUserInfoRepositoryDiy {
    /**
     * 按照personId取数据.
     *
     * @param personId
     *            personId
     * @return UserAuthUserInfo
     */
    List<UserAuthUserInfo> findByPersonId(String personId);

}
