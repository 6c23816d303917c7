/*
 * Implements the shared user, role and organization lookups, mostly by delegating to the injected
 * user-auth facades, services and repositories and adding local logic in a few places. Some
 * lookups that return user records pass each record's extended properties through
 * getUserExtendEmail and append the extra addresses to its mail field, so callers see one
 * semicolon-separated string. findOrg and getAuthUserByOrgIdAndJobId filter in memory over fully
 * loaded or JSON-encoded lists. The class keeps no state of its own beyond its injected
 * collaborators.
 */
package com.rallario.a1.cpms.common.service.commonLogic.impl;

import com.rallario.a1.cpms.common.model.CommonConditionModel;
import com.rallario.a1.cpms.common.repository.IUserAuthUserInfoRepository;
import com.rallario.a1.cpms.common.repository.IUserInfoRepository;
import com.rallario.a1.cpms.common.service.commonLogic.EcoreCommonService;
import com.rallario.a1.plugins.userauth.entity.UserAuthOrgStructionHeader;
import com.rallario.a1.plugins.userauth.entity.UserAuthPersonInfo;
import com.rallario.a1.plugins.userauth.entity.UserAuthPersonRelation;
import com.rallario.a1.plugins.userauth.entity.UserAuthRoleInfo;
import com.rallario.a1.plugins.userauth.entity.UserAuthUserInfo;
import com.rallario.a1.plugins.userauth.facade.OrgManageFacade;
import com.rallario.a1.plugins.userauth.facade.OrgStructFacade;
import com.rallario.a1.plugins.userauth.facade.RoleManageFacade;
import com.rallario.a1.plugins.userauth.facade.UserManageFacade;
import com.rallario.a1.plugins.userauth.model.ExtendPropModel;
import com.rallario.a1.plugins.userauth.model.MessageModel;
import com.rallario.a1.plugins.userauth.model.OrgJobModel;
import com.rallario.a1.plugins.userauth.model.OrgModel;
import com.rallario.a1.plugins.userauth.model.RoleModel;
import com.rallario.a1.plugins.userauth.model.TreeModel;
import com.rallario.a1.plugins.userauth.model.UserInfoAndMenuModel;
import com.rallario.a1.plugins.userauth.model.UserModel;
import com.rallario.a1.plugins.userauth.repository.OrgManangeRepository;
import com.rallario.a1.plugins.userauth.repository.PersonRelationRepository;
import com.rallario.a1.plugins.userauth.service.OrgStructService;
import com.rallario.a1.plugins.userauth.service.RoleManageService;
import com.rallario.a1.plugins.userauth.util.JsonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Component;

/**
 * ecoreの共通関数を提供
 *
 */
@Component
public class EcoreCommonServiceImpl implements EcoreCommonService {

    @Inject
    UserManageFacade userMgtFac;

    @Inject
    OrgStructFacade orgStructFac;

    @Inject
    OrgManageFacade orgManageFacade;

    @Inject
    RoleManageFacade roleManageFac;

    @Inject
    RoleManageService roleManageService;

    @Inject
    private PersonRelationRepository personRelaRepo;

    /**
     * Backs the person-id and id lookups of user records; only findUserByPersonId and
     * getAuthUserByRole2 merge extra mail addresses into what it returns.
     */
    @Inject
    private IUserAuthUserInfoRepository userAuthUserInfoRepository;

    @Inject
    private OrgManangeRepository orgMgtRepo;

    @Inject
    private OrgStructService orgStructSer;

    /**
     * Supplies the supplier, role-check and nighttime-process queries, which are passed through
     * unchanged.
     */
    @Inject
    private IUserInfoRepository userInfoRepositoryImpl;

    @Override
    public UserModel findUserByUserId(String userId) {
        UserModel userModel = userMgtFac.findUserByUserId(userId);
        // With extended keys ending in extendMail holding x@a and then y@b, otherMail is
        // "y@b;x@a;" and a mail of m@c becomes "m@c;y@b;x@a;"; with no such keys otherMail is
        // empty and the mail is left as is.
        String otherMail = getUserExtendEmail(userModel.getExtendListObj());
        if (StringUtils.isNotEmpty(otherMail)) {
            userModel.setMail(userModel.getMail() + ";" + otherMail);
        }
        return userModel;
    }

    @Override
    public List<UserAuthUserInfo> findUserByPersonId(String personId) {
       List<UserAuthUserInfo> userAuthUserInfoList =  userAuthUserInfoRepository.findByPersonId(personId);
       for (UserAuthUserInfo userAuthUserInfo : userAuthUserInfoList) {
           // Each record stores its extended properties as JSON text, so it is parsed per record
           // before the mail merge; setMail changes the returned entity objects themselves.
           List<ExtendPropModel> extendModel = JsonUtils.toBeanList(userAuthUserInfo.getExtendList(), ExtendPropModel.class);
           String otherMail = getUserExtendEmail(extendModel);
           if (StringUtils.isNotEmpty(otherMail)) {
               userAuthUserInfo.setMail(userAuthUserInfo.getMail() + ";" + otherMail);
           }
       }
       return userAuthUserInfoList;
    }

    @Override
    public UserAuthUserInfo getUserAuthByCode(String userCode, String siteId) {
        return userMgtFac.getUserAuthByCode(userCode, siteId);
    }

    @Override
    public UserModel findUserByUserCode(String siteId, String userCode) {
        // The code is upper-cased before the lookup, so callers may pass any case; a null code
        // throws NullPointerException here.
        return userMgtFac.findUserByUserCode(siteId, userCode.toUpperCase());
    }

    @Override
    public UserInfoAndMenuModel getUserInfoAndAuthMenuByUser(String userCode, String siteId) {
        return userMgtFac.getUserInfoAndAuthMenuByUser(userCode,siteId, "");
    }

    @Override
    public List<OrgModel> findTopOrgList() {
        return orgStructFac.findTopOrgList("");
    }

    @Override
    public List<TreeModel<OrgModel>> findOrgTree(String orgId) {
        return orgStructFac.findOrgTree(orgId, "");
    }

    @Override
    public MessageModel verifyPassword(String siteId, String userCode, String password) {
        return userMgtFac.verifyPassword(siteId, userCode, password);
    }

    @Override
    public List<UserModel> getAuthUserByRole(String siteId,String roleCd) {
        return roleManageFac.getUserInfoByRoleCode(siteId,roleCd);
    }

    @Override
    public List<UserAuthUserInfo> getAuthUserByRole2(String siteId, String roleId) {
        // Resolves the role id to its code first because the facade's user query is keyed by role
        // code, then reloads the matching users as entity records by their ids.
        RoleModel roleModel = roleManageFac.findOneById(roleId);
        List<UserModel> userModelList =  roleManageFac.getUserInfoByRoleCode(siteId,roleModel.getRoleCode());
        List<String> userIdList = new ArrayList<String>();
        for (UserModel userModel : userModelList) {
            userIdList.add(userModel.getUserId());
        }
        List<UserAuthUserInfo> userAuthUserInfoList =  userAuthUserInfoRepository.findAllById(userIdList);
        for (UserAuthUserInfo userAuthUserInfo : userAuthUserInfoList) {
            List<ExtendPropModel> extendModel = JsonUtils.toBeanList(userAuthUserInfo.getExtendList(), ExtendPropModel.class);
            String otherMail = getUserExtendEmail(extendModel);
            if (StringUtils.isNotEmpty(otherMail)) {
                userAuthUserInfo.setMail(userAuthUserInfo.getMail() + ";" + otherMail);
            }
        }
        return userAuthUserInfoList;
    }

    @Override
    public UserAuthRoleInfo getRoleInfoByCd(String siteId, String rodleCd) {
        return roleManageService.findOneByCode(rodleCd, siteId);
    }

    @Override
    public List<OrgModel> findOrgTree2(String orgId, String siteId) {
        // Takes the site's current structure version header so that the tree query is scoped by
        // that header's id.
        UserAuthOrgStructionHeader header= orgStructSer.getCurrentVersionHeader(siteId);
        return orgMgtRepo.findOrgTree(header.getHeaderId(),orgId);
    }

    /**
     * Flattens the tree depth-first, each node before its descendants: a root A with children B
     * (which has child C) and D yields [A, B, C, D].
     */
    public List<OrgModel> getAllTreeModelInfo(List<TreeModel<OrgModel>> treeModelList) {
        List<OrgModel> orgModelList = new ArrayList<OrgModel>();
            for(TreeModel<OrgModel> treeModel:treeModelList) {
               orgModelList.add(treeModel.getModel());
               orgModelList.addAll(getAllTreeModelInfo(treeModel.getChildren()));
            }
        return orgModelList;
    }

    @Override
    public List<OrgJobModel> getOrgJobList(String userId) {
        List<OrgJobModel> orgJobList = new ArrayList<OrgJobModel>();
        // Goes through findUserByUserId to obtain the person and site ids, so the mail merge also
        // runs here even though only those ids are used.
        UserModel loginUserModel = findUserByUserId(userId);
        UserAuthPersonRelation userAuthPersonRelation = personRelaRepo.getOrgByPersonId(loginUserModel.getPersonId(),loginUserModel.getSiteId());
        // Without a relation for the person the empty list is returned; otherwise the relation's
        // JSON org list is parsed into OrgJobModel entries.
        if(userAuthPersonRelation != null) {
            orgJobList = JsonUtils.toBeanList(userAuthPersonRelation.getOrgList(), OrgJobModel.class);
        }
        return orgJobList;
    }

    @Override
    public List<UserAuthUserInfo> getAuthUserByOrgIdAndJobId(List<String> orgIdList, List<UserAuthPersonRelation> userAuthPersonRelationList) {
        // The break leaves only the inner loop, so the outer loop keeps going and every relation
        // holding any listed org adds its person's users to the result.
        UserAuthPersonInfo userAuthPersonInfo = new UserAuthPersonInfo();
        List<UserAuthUserInfo> userAuthUserInfoList = null;
        for (UserAuthPersonRelation userAuthPersonRelation:userAuthPersonRelationList) {

            // Each relation keeps its organizations as a JSON array, read here as untyped maps;
            // only the orgId entry is compared, by equals against the given ids.
            List<HashMap> orgList = JsonUtils.toBeanList(userAuthPersonRelation.getOrgList(), HashMap.class);
            for (HashMap map:orgList) {
                if(orgIdList.contains(map.get("orgId"))) {
                    userAuthPersonInfo = userAuthPersonRelation.getMstPersonInfo();
                    if (userAuthPersonInfo != null && StringUtils.isNotEmpty(userAuthPersonInfo.getPersonId())) {
                        if (userAuthUserInfoList == null) {
                            userAuthUserInfoList = new ArrayList<UserAuthUserInfo>();
                        }
                        // Users are appended without de-duplication, so a person found in two
                        // matching relations contributes their users twice.
                        userAuthUserInfoList.addAll(userAuthUserInfoRepository.findByPersonId(userAuthPersonInfo.getPersonId()));
                    }
                    break;
                }
            }
        }

        // Returns null, not an empty list, when no matching person info has a non-empty person id,
        // so callers must check for null.
        return userAuthUserInfoList;
    }


    /**
     * 拡張プロパティから追加メールアドレスを取得
     * @param extendJsonList
     * @return
     */
    private String getUserExtendEmail(List<ExtendPropModel> extendJsonList) {
        // Builds the string by prepending, so addresses come out in reverse list order, each
        // followed by a semicolon; an empty list yields an empty string.
        String mail = "";
        for (ExtendPropModel extendPropModel:extendJsonList) {
            // StringUtils.endsWith returns false for a null key, so a property without a key is
            // skipped; the match is case-sensitive.
            if (StringUtils.endsWith(extendPropModel.getKey(),"extendMail")) {
                mail = extendPropModel.getValue() + ";" + mail;
            }
        }
        return mail;
    }

    @Override
    public List<String> findOrgTreeIds(String orgId, String siteId) {
        return orgStructFac.findOrgTreeIds(orgId, siteId);
    }

    @Override
    public List<OrgModel> findParentOrgList(String orgId, String siteId) {
         return orgStructFac.findParentOrgList(orgId, siteId);
    }

    @Override
    public List<OrgModel> findOrg(CommonConditionModel conditions, String siteId) {
        // Loads every organization of the site and filters in memory: an organization is kept when
        // its level is in the condition's list and, if search text is given, its code or name
        // contains that text.
        List<OrgModel> allOrgModelList =   orgManageFacade.findOrgInfos(siteId);
        List<OrgModel> orgModelList = new ArrayList<OrgModel>();
        List<String> orgLevelList = conditions.getOrgLevelList();
        String orgCdOrName = conditions.getOrgCdOrName();
        for (OrgModel orgModel:allOrgModelList) {
            if (orgLevelList.contains(orgModel.getOrgLevel())) {
                if (StringUtils.isEmpty(conditions.getOrgCdOrName())) {
                    orgModelList.add(orgModel);
                }else if(orgModel.getOrgCode().indexOf(orgCdOrName) >= 0||orgModel.getOrgName().indexOf(orgCdOrName) >= 0) {
                    orgModelList.add(orgModel);
                }
            }
        }
        return orgModelList;
    }

    @Override
    public List<UserModel> findBySiteIdAndSupplierId(String siteId, String supplierId) {
        // This and the two queries below pass straight through to the user info repository.
        return userInfoRepositoryImpl.findBySiteIdAndSupplierId(siteId, supplierId);
    }

    @Override
    public boolean existsUserByRoleCd(String rodleCd, String userId) {
        return userInfoRepositoryImpl.existsUserByRoleCd(rodleCd, userId);
    }

    @Override
    public List<UserModel> findNighttimesProcessUser(String siteId, String userCode) {
        return userInfoRepositoryImpl.findNighttimesProcessUser(siteId, userCode);
    }
}
