/*
 * Declares site-scoped user queries: two return UserModel lists filtered by a supplier id, and one
 * returns a boolean keyed by a role code.
 */
package com.rallario.a1.cpms.common.repository;

import com.rallario.a1.plugins.userauth.model.UserModel;

import java.util.List;

public interface IUserInfoRepository {

    List<UserModel> findBySiteIdAndSupplierId(String siteId, String supplierId);

    boolean existsUserByRoleCd(String siteId, String roleCd);

    List<UserModel> findNighttimesProcessUser(String siteId, String supplierId);
}
