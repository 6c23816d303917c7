/*
 * Declares the shared user, role and organization lookups used across the application: finding
 * users by id, code, person, role, supplier or organization, checking passwords, and reading
 * organization trees, parent chains and filtered organization lists for a site.
 */
package com.rallario.a1.cpms.common.service.commonLogic;

import com.rallario.a1.cpms.common.model.CommonConditionModel;
import com.rallario.a1.plugins.userauth.entity.UserAuthPersonRelation;
import com.rallario.a1.plugins.userauth.entity.UserAuthRoleInfo;
import com.rallario.a1.plugins.userauth.entity.UserAuthUserInfo;
import com.rallario.a1.plugins.userauth.model.MessageModel;
import com.rallario.a1.plugins.userauth.model.OrgJobModel;
import com.rallario.a1.plugins.userauth.model.OrgModel;
import com.rallario.a1.plugins.userauth.model.TreeModel;
import com.rallario.a1.plugins.userauth.model.UserInfoAndMenuModel;
import com.rallario.a1.plugins.userauth.model.UserModel;

import java.util.List;

/**
 * ecoreの共通関数を提供
 *
 */

public interface EcoreCommonService {

    /**
     * Returns the user with any extra mail addresses from its extended properties appended to the
     * mail field, separated by semicolons.
     */
    UserModel findUserByUserId(String userId);

    List<UserAuthUserInfo> findUserByPersonId(String personId);

    UserAuthUserInfo getUserAuthByCode(String userCode, String siteId);

    /**
     * ユーザー情報を取得
     *
     * @param siteId
     * @param userCode
     * @return
     */
    UserModel findUserByUserCode(String siteId, String userCode);

    UserInfoAndMenuModel getUserInfoAndAuthMenuByUser(String userCode, String siteId);

    /**
     * 最上位組織取得
     *
     * @return
     */
    List<OrgModel> findTopOrgList();

    /**
     * 選択組織以下の組織ツリーを取得
     *
     * @param orgId
     * @return
     */
    List<TreeModel<OrgModel>> findOrgTree(String orgId);

    /**
     * パスワードチェック
     *
     * @param siteId
     * @param unCode
     * @param password
     * @return
     */
    MessageModel verifyPassword(String siteId, String unCode, String password);

    /**
     * Takes a role code, while getAuthUserByRole2 takes a role id and returns user entity records
     * with extra mail addresses merged in.
     */
    List<UserModel> getAuthUserByRole(String siteId, String roleCode);

    List<UserAuthUserInfo> getAuthUserByRole2(String siteId, String roleId);

    UserAuthRoleInfo getRoleInfoByCd(String siteId, String rodleCd);

    /**
     * Reads organizations for orgId from the organization structure header that is current for the
     * given site.
     */
    List<OrgModel> findOrgTree2(String orgId, String siteId);

    List<String> findOrgTreeIds(String orgId, String siteId);

    /**
     * 組織・職位リスト取得
     *
     * @param userId
     * @return
     */
    List<OrgJobModel> getOrgJobList(String userId);

    // 組織Idリストに所属する人員のユーザーを取得
    List<UserAuthUserInfo> getAuthUserByOrgIdAndJobId(List<String> orgIdList, List<UserAuthPersonRelation> userAuthPersonRelationList);

    List<UserModel> findBySiteIdAndSupplierId(String siteId, String supplierId);

    /**
     * Filters the site's organizations by the condition's level list and by an optional
     * code-or-name substring.
     */
    List<OrgModel> findOrg(CommonConditionModel conditionModel, String siteId);

    List<OrgModel> findParentOrgList(String orgId, String siteId);

    boolean existsUserByRoleCd(String rodleCd, String userId);

    List<UserModel> findNighttimesProcessUser(String siteId, String userCode);
}
