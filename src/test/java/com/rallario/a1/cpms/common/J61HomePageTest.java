/*
 * Tests the home page summary that HomePageService builds from a supplier, site T761, the user's
 * roles and a user id, with the workflow service supplying approval tasks. The first test starts
 * two workflow processes, switches the workflow context to the configured approver and checks each
 * block that its role set fills. The second test shows which blocks stay null, zero or empty when
 * roles, supplier data or tasks are missing. Started processes stay in the workflow service, so an
 * @AfterEach step stops every task whose business key contains T6AP and then resets the context
 * user to null.
 */
package com.rallario.a1.cpms.common;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.context.jdbc.Sql.ExecutionPhase.AFTER_TEST_METHOD;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import javax.inject.Inject;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.test.context.jdbc.Sql;

import com.a1.solid.plugins.workflow.ibps.config.IbpsApiProperties;
import com.a1.solid.plugins.workflow.ibps.context.IbpsContext;
import com.a1.solid.plugins.workflow.ibps.model.IbpsRequestModel;
import com.a1.solid.plugins.workflow.ibps.service.WorkFlowService;
import com.rallario.a1.cpms.Application;
import com.rallario.a1.cpms.common.entity.PmPriceContractProcess;
import com.rallario.a1.cpms.common.entity.SupplierBaseInfo;
import com.rallario.a1.cpms.common.model.HomePageModel;
import com.rallario.a1.cpms.common.model.HomePageResultModel;
import com.rallario.a1.cpms.common.model.IbpsModel;
import com.rallario.a1.cpms.common.service.HomePageService;
import com.rallario.a1.cpms.common.utils.QyWechatUtils;
import com.rallario.a1.plugins.userauth.model.RoleModel;

@SpringBootTest(classes = Application.class)
@Sql("/sql/common/j61.sql")
@Sql(scripts = "/sql/common/j61-clean.sql", executionPhase = AFTER_TEST_METHOD)
class J61HomePageTest {

    /**
     * Site passed to every home call; the loaded rows are expected under this site.
     */
    private static final String SITE = "T761";

    @Inject
    private HomePageService homePageService;

    @Inject
    private WorkFlowService workFlowService;

    @Inject
    private IbpsContext ibpsContext;

    @Inject
    private IbpsApiProperties ibpsApiProperties;

    @Inject
    private QyWechatUtils qyWechatUtils;

    /**
     * Wraps each code in a RoleModel that carries only its role code, keeping the given order.
     * Passing no codes gives an empty list.
     */
    private static List<RoleModel> roles(String... codes) {
        List<RoleModel> roles = new ArrayList<>();
        for (String code : codes) {
            RoleModel role = new RoleModel();
            role.setRoleCode(code);
            roles.add(role);
        }
        return roles;
    }

    /**
     * Passes the fixed site, empty lists and nulls for the arguments these tests never change.
     * Only the supplier, roles and user id vary between calls.
     */
    private HomePageModel home(SupplierBaseInfo supplier, String userId, String... roleCodes) {
        return homePageService.getLatestData(supplier, SITE, Collections.emptyList(), null, Collections.emptyList(),
                roles(roleCodes), null, userId, null);
    }

    /**
     * The first approver listed under JG05 in the workflow API properties. The tests look up and
     * stop tasks as this user.
     */
    private String approver() {
        return ibpsApiProperties.getApprovers().get("JG05").get(0);
    }

    /** Ends the workflow tasks this class started, so they do not show up elsewhere. */
    @AfterEach
    void stopOwnTasks() {
        // myTasks lists tasks for the current workflow user, so the approver must be set before
        // the call.
        ibpsContext.setCurrentUserId(approver());
        for (IbpsModel task : qyWechatUtils.AnalysisMyTaskJson(workFlowService.myTasks(new IbpsRequestModel()))) {
            // Both keys started by this class, T6AP001 and componentPriceNew:T6AP002, contain
            // T6AP, so both are stopped.
            if (task.getBusinessKey().contains("T6AP")) {
                IbpsRequestModel stop = new IbpsRequestModel();
                stop.setTaskId(task.getTaskId());
                workFlowService.stopProcess(stop);
            }
        }
        // Clears the user so the next test does not inherit the approver.
        ibpsContext.setCurrentUserId(null);
    }

    @Test
    void j61HomeBlocksForTheUsersRoles() {
        // One key is bare and the other carries the form id as a prefix. Both are started under
        // the same form id.
        for (String businessKey : Arrays.asList("T6AP001", "componentPriceNew:T6AP002")) {
            IbpsRequestModel start = new IbpsRequestModel();
            start.setFormId("componentPriceNew");
            start.setBusinessKey(businessKey);
            workFlowService.start(start);
        }
        // From here the home call runs with the approver as the workflow user.
        ibpsContext.setCurrentUserId(approver());
        SupplierBaseInfo supplier = new SupplierBaseInfo();
        supplier.setSupplierId("S-T76A");

        // This role set covers the approver, supplier and manager blocks at once, so one call
        // fills every block checked below.
        HomePageModel home = home(supplier, "U761", "CPMSAPPROVER003", "CPMSAPPROVER001", "CPMSAPPROVER004", "CPMSSUPPLIER", "PAM10");

        // both tasks were committed within the same second by the same user: one row, two suppliers
        assertThat(home.getItemPriceWaitApproveCount()).isEqualTo(2);
        // The two waiting tasks collapse into a single list row, while the count above still
        // reports 2.
        assertThat(home.getItemPriceWaitApproveList()).extracting(HomePageResultModel::getCommitAuthor).containsExactly("Home Tester");
        assertThat(home.getItemPriceWaitCommitList()).anyMatch(r -> "Home Tester".equals(r.getCreateAuthor()) && r.getSupplierCount() == 2);
        assertThat(home.getOtherChangeWaitExecuteCount()).isEqualTo(1);
        assertThat(home.getNewItemWaitCalCount()).isEqualTo(1);
        assertThat(home.getContractReturnWaitConfirmList()).extracting(PmPriceContractProcess::getContractNo).contains("T6C0000001");
        // Only a positive count is required here, not an exact number.
        assertThat(home.getContractWaitGenerateCount()).isPositive();
        assertThat(home.getSupplierContractWaitConfirmList()).extracting(PmPriceContractProcess::getContractNo)
                .containsExactly("T6C0000002");
        assertThat(home.getSupplierContractWaitConfirmGmList()).extracting(PmPriceContractProcess::getSupplier).containsExactly("T76A");
        assertThat(home.getContractWaitUseSealGmCount()).isEqualTo(1);
    }

    /**
     * Each home call below is independent and differs only in its roles, supplier and user.
     */
    @Test
    void homeBlocksDependOnRoles() {
        // no role: no block is filled
        HomePageModel none = home(null, "U761");
        // With no role the blocks are left null rather than set to empty lists, so callers must
        // check for null.
        assertThat(none.getItemPriceWaitApproveList()).isNull();
        assertThat(none.getSupplierContractWaitConfirmGmList()).isNull();
        // supplier role without supplier info, approver without tasks
        HomePageModel noTasks = home(null, "U761", "CPMSSUPPLIER", "CPMSAPPROVER003");
        assertThat(noTasks.getSupplierContractWaitConfirmList()).isNull();
        // The approval count is zero, not null, even when the approver has no tasks.
        assertThat(noTasks.getItemPriceWaitApproveCount()).isZero();
        // APPROVER002 sees equipment suppliers only (T76B has nothing waiting), APPROVER105 the others, PAM10 only his own
        assertThat(home(null, "U761", "APPROVER002").getSupplierContractWaitConfirmGmCount()).isZero();
        assertThat(home(null, "U761", "APPROVER105").getSupplierContractWaitConfirmGmCount()).isEqualTo(1);
        // User U999 gets a non-null, empty list under PAM10.
        assertThat(home(null, "U999", "PAM10").getContractWaitUseSealGmList()).isEmpty();
        // several manager roles: each role's suppliers are kept, T76A (105 and PAM10) once
        HomePageModel managers = home(null, "U761", "APPROVER105", "PAM10", "APPROVER002");
        assertThat(managers.getSupplierContractWaitConfirmGmList()).extracting(PmPriceContractProcess::getSupplier)
                .containsExactly("T76A");
        assertThat(managers.getSupplierContractWaitConfirmGmCount()).isEqualTo(1);
    }
}
