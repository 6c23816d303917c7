/*
 * Runs the login flow for a site. It checks a verification code once the session's failure count
 * reaches 2, verifies the password through EcoreCommonService and maps its status codes to
 * exceptions, and builds a UserLoginModel from the user's roles, supplier record and menu. State
 * is shared through the HTTP session: loginErrNum holds the failure count as a decimal string,
 * which getLoginErrNum reads, loginErrorCountCtl raises and restoreLogiinErrNum2Zero resets. Each
 * check reports failure by throwing an exception that carries a message key. userLoginCheck also
 * seeds the site and language session attributes before the password check runs.
 */
package com.rallario.a1.cpms.common.service;

import com.a1.solid.base.util.StringUtils;
import com.rallario.a1.cpms.common.entity.MstSite;
import com.rallario.a1.cpms.common.entity.SupplierBaseInfo;
import com.rallario.a1.cpms.common.exception.LoginErrorException;
import com.rallario.a1.cpms.common.exception.SiteNotFoundException;
import com.rallario.a1.cpms.common.exception.UserNotRoleException;
import com.rallario.a1.cpms.common.exception.UsernameNotFoundException;
import com.rallario.a1.cpms.common.model.UserLoginModel;
import com.rallario.a1.cpms.common.repository.IMstSiteRepository;
import com.rallario.a1.cpms.common.repository.ISupplierBaseInfoRepository;
import com.rallario.a1.cpms.common.service.commonLogic.EcoreCommonService;
import com.rallario.a1.plugins.userauth.entity.UserAuthUserInfo;
import com.rallario.a1.plugins.userauth.model.ExtendPropModel;
import com.rallario.a1.plugins.userauth.model.MessageModel;
import com.rallario.a1.plugins.userauth.model.OrgJobModel;
import com.rallario.a1.plugins.userauth.model.RoleModel;
import com.rallario.a1.plugins.userauth.model.UserInfoAndMenuModel;
import com.rallario.a1.plugins.userauth.model.UserModel;
import com.rallario.a1.plugins.userauth.util.JsonUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.inject.Inject;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class LoginCommonService {

    @Inject
    CommonService commonService;

    @Inject
    IMstSiteRepository mstSiteRepository;

    @Inject
    EcoreCommonService ecoreCommonService;

    @Inject
    ISupplierBaseInfoRepository supplierBaseInfoRepository;

    /**
     * Spring injects a proxy here that resolves to the request bound to the current thread, so
     * each call on this singleton sees its own request and session.
     */
    @Autowired
    HttpServletRequest request;

    /**
     *
     * проверить код верификации, если число ошибок входа не меньше 2
     *
     * @param identifyingCode Код верификации ввода
     * @return result true, проверка прошла успешно
     */
    public boolean checkIdentifyingCode(String identifyingCode) {

        // Every path that sets rtn to false also throws, so callers get either true or an
        // exception.
        boolean rtn = true;

        String message = "";

        // If the attribute is absent, trueCode is null and equalsIgnoreCase below fails, so any
        // input is rejected once the check applies.
        String trueCode = (String) request.getSession().getAttribute("login_dentifyingCode");

        // The code is enforced only from the second recorded failure on, which matches
        // isWebShowIdentifyingCodePic; with a count of 0 or 1, any input passes, even a blank one.
        if (Integer.parseInt(getLoginErrNum(request.getSession())) >= 2) {
            if (StringUtils.isBlankText(identifyingCode)) {
                rtn = false;
                message = "message.W000012";
                throw new LoginErrorException(message);
            }

            // The comparison ignores case, so input "aB3d" matches a stored "AB3D".
            if (!identifyingCode.equalsIgnoreCase(trueCode)) {
                rtn = false;
                message = "message.W000012";
                throw new LoginErrorException(message);
            }
        }

        return rtn;

    }

    /**
     *
     * проверка на вход пользователя
     *
     * @param siteCode Site code
     * @param userCode User code
     * @param inputPwd User password
     * @return result пароль пользователя, если проверка пароля прошла успешно
     */
    public String userLoginCheck(String siteCode, String userCode, String inputPwd) {

        String message = "";

        // Blank and unknown site codes raise SiteNotFoundException with different keys and leave
        // the failure count untouched.
        if (StringUtils.isBlankText(siteCode)) {
            message = "message.W000005";
            throw new SiteNotFoundException(message);
        }

        MstSite mstSite = this.mstSiteRepository.findBySiteCode(siteCode);

        if (mstSite == null) {
            message = "message.W000006";
            throw new SiteNotFoundException(message);
        }

        String siteId = mstSite.getSiteId();

        // Seeds UserAuthSiteID, and a language value of the literal text "language", before
        // verifyPassword runs; values already in the session are kept.
        setEcoreSession(request.getSession(), siteId, "language");
        MessageModel verifyPasswordRtn = ecoreCommonService.verifyPassword(siteId, userCode, inputPwd);

        // Status 0 is the only success path. Every other branch throws; the failure count rises by
        // one for -100, -101 and -102, but not for any other status.
        if (verifyPasswordRtn.getStatus() == 0) {
            UserAuthUserInfo userAuthUserInfo = ecoreCommonService.getUserAuthByCode(userCode, siteId);
            if (userAuthUserInfo == null) {
                // Counts as a failure even though the password check itself passed.
                loginErrorCountCtl("1");
                message = "message.W000007";
                throw new UsernameNotFoundException(message);
            } else {
                // Exact, null-safe comparison. A password equal to the user code is refused
                // without counting a failure, and the flag is left in the request for whatever
                // handles the exception.
                if (org.apache.commons.lang3.StringUtils.equals(userCode, inputPwd)) {
                    request.setAttribute("changePasswordFlag", "1");
                    throw new LoginErrorException("error");
                }
                String userPassword = userAuthUserInfo.getPassword();
                // Returns the password stored on the user-auth record, not the input.
                return userPassword;
            }

        } else if (verifyPasswordRtn.getStatus() == -100) {
            loginErrorCountCtl("1");
            message = "message.W000014";
            throw new LoginErrorException(message);
        } else if (verifyPasswordRtn.getStatus() == -101) {
            message = "message.W000015";
            // The argument differs from the one used for -100, but loginErrorCountCtl adds one
            // either way.
            loginErrorCountCtl("4");
            throw new LoginErrorException(message);
        } else if (verifyPasswordRtn.getStatus() == -102) {
            loginErrorCountCtl("4");
            message = "message.W000015";
            throw new LoginErrorException(message);
        } else {
            message = "message.W000016";
            throw new LoginErrorException(message);
        }

    }

    /**
     *
     * получить и проверить информацию о входе пользователя
     *
     * @param siteCode Site code
     * @param userCode User code
     * @return result Логин информации пользователя
     */
    public UserLoginModel getLoginedUserInfo(String siteCode, String userCode) {

        String message = "";

        // No password is checked here; the site checks repeat those in userLoginCheck.
        if (StringUtils.isBlankText(siteCode)) {
            message = "message.W000005";
            throw new SiteNotFoundException(message);
        }

        MstSite mstSite = this.mstSiteRepository.findBySiteCode(siteCode);

        if (mstSite == null) {
            message = "message.W000006";
            throw new SiteNotFoundException(message);
        }

        String siteId = mstSite.getSiteId();

        UserAuthUserInfo userAuthUserInfo = ecoreCommonService.getUserAuthByCode(userCode, siteId);

        if (userAuthUserInfo == null) {
            // A missing user also counts as a login failure here.
            loginErrorCountCtl("1");
            message = "message.W000007";
            throw new UsernameNotFoundException(message);
        }

        SupplierBaseInfo supplierBaseInfo = null;

        // This lookup uses the upper-cased user code, while getUserAuthByCode above received it as
        // entered.
        UserModel loginUserModel = ecoreCommonService.findUserByUserCode(siteId, userCode.toUpperCase());
        String userId = StringUtils.toString(loginUserModel.getUserId());
        String userNm = loginUserModel.getNickName();
        String personId = loginUserModel.getPersonId();
        String isCscsSupplierFlg = "0";
        String isPqApproverFlg = "0";
        String isGmApproverFlg = "0";
        String isJcGmApproverFlg = "0";
        String isZcGmApproverFlg = "0";
        String isCPMSSytemApprover = "0";
        String isCwApproverFlg = "0";
        String isPqkzApproverFlg = "0";
        String isGmkzApproverFlg = "0";
        String isCscsApproverFlg = "0";
        String isSupplier = "0";
        String isAdmin = "0";
        String supplierCd = "";
        String isPzfbzApproverFlg = "0";
        String isPzbzApproverFlg = "0";
        String isTkfbzApproverFlg = "0";
        String isTkbzApproverFlg = "0";
        String isfzjlApproverFlg = "0";
        String iszjlApproverFlg = "0";
        String ispqAdminApproverFlg = "0";
        String isgmAdminApproverFlg = "0";
        String userRoleListStr = loginUserModel.getUserRoleList();
        // The role list arrives as JSON text and is parsed into RoleModel objects; the parsed list
        // is also stored on the returned model.
        List<RoleModel> userRoleObjList = JsonUtils.toBeanList(userRoleListStr, RoleModel.class);
        // 根据用户角色设置各标志
        Iterator<RoleModel> roleIterator = userRoleObjList.iterator();
        // ADMIN is tested on its own, while the other codes form an else-if chain. One role
        // therefore sets at most one of those flags, but several roles can set several; for
        // example, roles ADMIN and PAM10 give isAdmin "1" and isJcGmApproverFlg "1".
        while (roleIterator.hasNext()) {
            RoleModel roleModel = roleIterator.next();
            if (roleModel.getRoleCode().compareTo("ADMIN") == 0) {
                isAdmin = "1";
            }
            if (roleModel.getRoleCode().compareTo("CPMSSUPPLIER") == 0) {
                isSupplier = "1";
            } else if (roleModel.getRoleCode().compareTo("PAM10") == 0) {
                isJcGmApproverFlg = "1";
            } else if (roleModel.getRoleCode().compareTo("PAM11") == 0) {
                isZcGmApproverFlg = "1";
            } else if (roleModel.getRoleCode().compareTo("CPMSAPPROVER004") == 0) {
                isCPMSSytemApprover = "1";
            }
        }

        // 供应商用户
        if (isSupplier.compareTo("1") == 0) {
            List<ExtendPropModel> extendJsonList = JsonUtils.toBeanList(loginUserModel.getExtendList(),
                    ExtendPropModel.class);
            Iterator<ExtendPropModel> extendIt = extendJsonList.iterator();
            while (extendIt.hasNext()) {
                ExtendPropModel epModel = extendIt.next();
                // The first extension entry keyed supplierCd wins; later entries are ignored.
                if (epModel.getKey().compareTo("supplierCd") == 0) {
                    supplierCd = epModel.getValue();
                    break;
                }
            }

            // Looks up the supplier by code within the login site; a missing record blocks login
            // with UserNotRoleException.
            supplierBaseInfo = this.supplierBaseInfoRepository.findBySupplierCdAndSiteId(supplierCd, siteId);
            // 未取得供应商信息
            if (supplierBaseInfo == null) {
                message = "message.W000008";
                throw new UserNotRoleException(message);
            }
        }

        // A blank menu JSON blocks login with UserNotRoleException; this check runs only after any
        // supplier check has passed.
        UserInfoAndMenuModel userInfoAndMenuModel = ecoreCommonService.getUserInfoAndAuthMenuByUser(userCode, siteId);
        String menuJson = userInfoAndMenuModel.getMenuJson();
        // Passed to the model empty; nothing in this method fills it.
        List<OrgJobModel> orgJobModelList = new ArrayList<OrgJobModel>();

        if (StringUtils.isBlankText(menuJson)) {
            message = "message.W000009";
            throw new UserNotRoleException(message);
        }
        String userPassword = userAuthUserInfo.getPassword();

        // Every flag is a "1" or "0" string; flags the role loop does not set are passed on as
        // "0".
        UserLoginModel userLoginModel = new UserLoginModel();
        userLoginModel.setSiteId(siteId);
        userLoginModel.setUserId(userId);
        userLoginModel.setUserName(loginUserModel.getUserCode());
        userLoginModel.setUserNm(userNm);
        userLoginModel.setPersonId(personId);
        userLoginModel.setUserPassword(userPassword);
        userLoginModel.setSupplierBaseInfo(supplierBaseInfo);
        userLoginModel.setMenuJson(menuJson);
        userLoginModel.setOrgJobModelList(orgJobModelList);
        userLoginModel.setUserRoleObjList(userRoleObjList);
        userLoginModel.setIsAdmin(isAdmin);
        userLoginModel.setIsSupplier(isSupplier);
        userLoginModel.setIsCscsApprover(isCscsApproverFlg);
        userLoginModel.setIsPqApprover(isPqApproverFlg);
        userLoginModel.setIsGmApprover(isGmApproverFlg);
        userLoginModel.setIsJcGmApprover(isJcGmApproverFlg);
        userLoginModel.setIsZcGmApprover(isZcGmApproverFlg);
        userLoginModel.setIsCPMSSytemApprover(isCPMSSytemApprover);
        userLoginModel.setIsCwApprover(isCwApproverFlg);
        userLoginModel.setIsCscsSupplier(isCscsSupplierFlg);
        userLoginModel.setIsPqkzApprover(isPqkzApproverFlg);
        userLoginModel.setIsGmkzApprover(isGmkzApproverFlg);

        userLoginModel.setIsPzfbzApproverFlg(isPzfbzApproverFlg);
        userLoginModel.setIsPzbzApproverFlg(isPzbzApproverFlg);
        userLoginModel.setIsTkfbzApproverFlg(isTkfbzApproverFlg);
        userLoginModel.setIsTkbzApproverFlg(isTkbzApproverFlg);
        userLoginModel.setIsfzjlApproverFlg(isfzjlApproverFlg);
        userLoginModel.setIszjlApproverFlg(iszjlApproverFlg);
        userLoginModel.setIsgmAdminApproverFlg(isgmAdminApproverFlg);
        userLoginModel.setIspqAdminApproverFlg(ispqAdminApproverFlg);
        return userLoginModel;
    }

    /**
     *
     * увеличить счётчик ошибок входа на единицу
     *
     * @param errFlg не используется
     */
    public void loginErrorCountCtl(String errFlg) {
        int loginErrNum_all = 0;
        // Read, add one, write back as a string: for example, "1" becomes "2", which switches on
        // the verification code check.
        String loginErrNum = getLoginErrNum(request.getSession());
        // ログインエラー回数
        loginErrNum_all = Integer.parseInt(loginErrNum) + 1;
        request.getSession().setAttribute("loginErrNum", String.valueOf(loginErrNum_all));
    }

    /**
     * Whether the verification code picture is shown (error count of 2 or more)
     *
     * @param session session
     * @return
     */
    public boolean isWebShowIdentifyingCodePic(HttpSession session) {

        boolean isShowAuthCode = false;
        // Uses the same threshold of 2 as checkIdentifyingCode, so the picture appears exactly
        // when the code starts being enforced.
        if (Integer.parseInt(getLoginErrNum(session)) >= 2) {
            isShowAuthCode = true;
        }
        return isShowAuthCode;
    }

    /**
     * ログインエラー回数を取得
     *
     * @param session
     * @return
     */
    public String getLoginErrNum(HttpSession session) {

        String loginErrNum = "0";

        // A missing attribute reads as "0". Callers parse the result with Integer.parseInt, so the
        // attribute must hold a decimal string, which is what each writer in this class stores.
        loginErrNum = (String) session.getAttribute("loginErrNum");
        loginErrNum = loginErrNum == null ? "0" : loginErrNum;
        return loginErrNum;
    }

    /**
     * ログインエラー回数をゼロにする
     *
     * @param session
     */
    public void restoreLogiinErrNum2Zero(HttpSession session) {
        // Stores "0" rather than removing the attribute; getLoginErrNum treats both cases the same
        // way.
        session.setAttribute("loginErrNum", "0");
    }

    /**
     * 设置ecore需要的session值
     *
     */
    public void setEcoreSession(HttpSession session, String siteId, String languageKey) {
        // 未设置时设置SITEID
        if (StringUtils.isEmpty((String) session.getAttribute("UserAuthSiteID"))) {
            // Existing values are kept, so a later login to a different site in the same session
            // leaves the first siteId in place.
            session.setAttribute("UserAuthSiteID", siteId);
        }

        // 未设置时设置语言
        if (StringUtils.isEmpty((String) session.getAttribute("language"))) {
            session.setAttribute("language", languageKey);
        }
    }

}
