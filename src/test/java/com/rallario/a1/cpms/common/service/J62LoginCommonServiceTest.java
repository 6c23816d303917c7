/*
 * Tests LoginCommonService's password check and the login model it builds, using rows loaded for
 * code C762, which resolves to site T762. The injected HttpServletRequest is the per-test mock
 * request, so the session counter and request flag that the service sets on a refused login can be
 * read back.
 */
package com.rallario.a1.cpms.common.service;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;
import static org.springframework.test.context.jdbc.Sql.ExecutionPhase.AFTER_TEST_METHOD;

import javax.inject.Inject;
import javax.servlet.http.HttpServletRequest;

import org.junit.jupiter.api.Test;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.test.context.jdbc.Sql;

import com.rallario.a1.cpms.Application;
import com.rallario.a1.cpms.common.exception.LoginErrorException;
import com.rallario.a1.cpms.common.exception.SiteNotFoundException;
import com.rallario.a1.cpms.common.model.UserLoginModel;

/** Each test runs in a mock web request of its own (Spring's test listener binds it), as LoginCommonService needs. */
@SpringBootTest(classes = Application.class)
@Sql("/sql/login/j62.sql")
@Sql(scripts = "/sql/login/j62-clean.sql", executionPhase = AFTER_TEST_METHOD)
class J62LoginCommonServiceTest {

    @Inject
    private LoginCommonService loginCommonService;

    @Inject
    private HttpServletRequest request;

    @Test
    void j62UserSignsInAndGetsItsLoginModel() {
        // On success the check returns the stored password with its {noop} prefix, Spring
        // Security's marker for an unencoded password.
        assertThat(loginCommonService.userLoginCheck("C762", "T7621", "secret762")).isEqualTo("{noop}secret762");

        UserLoginModel user = loginCommonService.getLoginedUserInfo("C762", "T7621");
        // The flag getters return the strings "1" and "0", matched in the order the getters are
        // listed.
        assertThat(user).extracting(UserLoginModel::getSiteId, UserLoginModel::getUserId, UserLoginModel::getUserNm,
                UserLoginModel::getIsAdmin, UserLoginModel::getIsJcGmApprover, UserLoginModel::getIsZcGmApprover,
                UserLoginModel::getIsCPMSSytemApprover).containsExactly("T762", "T7621", "Login User", "1", "1", "0", "0");
        assertThat(user.getMenuJson()).contains("PMB01", "PSP01");
    }

    @Test
    void wrongPasswordUnknownSiteOrPasswordEqualToCodeIsRefused() {
        assertThatThrownBy(() -> loginCommonService.userLoginCheck("C762", "T7621", "wrong"))
                .isInstanceOf(LoginErrorException.class).hasMessage("message.W000014");
        // The first failure stores the error count in the session as the string "1", not a number.
        assertThat(request.getSession().getAttribute("loginErrNum")).isEqualTo("1");

        // An unknown code raises SiteNotFoundException with its own message key, not
        // LoginErrorException.
        assertThatThrownBy(() -> loginCommonService.userLoginCheck("T7XX", "T7621", "secret762"))
                .isInstanceOf(SiteNotFoundException.class).hasMessage("message.W000006");

        // A password equal to the user code is refused, and the service sets changePasswordFlag to
        // "1" on the request.
        assertThatThrownBy(() -> loginCommonService.userLoginCheck("C762", "T7622", "T7622")).isInstanceOf(LoginErrorException.class);
        assertThat(request.getAttribute("changePasswordFlag")).isEqualTo("1");
    }
}
