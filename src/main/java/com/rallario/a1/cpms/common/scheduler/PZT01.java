/*
 * Nightly batch job that loads the users holding the CPMS_EMAIL_REMINDER role and mails them a
 * start notice. It then runs the repository's stored procedure, mails an end notice and returns
 * the procedure's result. Any exception along the way is mailed to the same users and turns the
 * return value into "error". The whole run is transactional with a 3600-second timeout.
 */
package com.rallario.a1.cpms.common.scheduler;

import com.rallario.a1.cpms.common.mail.service.MailDomainService;
import com.rallario.a1.cpms.common.service.commonLogic.EcoreCommonService;
import com.rallario.a1.cpms.pzt.pzt01.repository.IPzt01_01Repository;
import com.rallario.a1.plugins.scheduler.factory.ILocalBeanJobExecutor;
import com.rallario.a1.plugins.userauth.model.UserModel;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 夜间处理
 * 
 */
@Service
public class PZT01 implements ILocalBeanJobExecutor {

    @Inject
    private IPzt01_01Repository pzt01_01RepositoryImpl;

    @Inject
    private MailDomainService mailDomainService;

    @Inject
    private EcoreCommonService userService;

    @Override
    @Transactional(timeout = 3600)
    public String execute(Object param) {
        String siteId = "0000";
        String result = "";
        // Starts as an empty list so the catch block can still call the mail service when the role
        // lookup itself throws.
        List<UserModel> reminderUserList = new ArrayList<>();
        try {
            //获取邮件提醒角色人员列表
            reminderUserList = userService.getAuthUserByRole(siteId, "CPMS_EMAIL_REMINDER");
            //开始发送邮件
            mailDomainService.Pzt01ToSysAdmin(siteId, "夜间处理开始执行了，祈祷今晚一切顺利！", "0", reminderUserList);

            result = pzt01_01RepositoryImpl.callSp();

            //结束发送邮件
            mailDomainService.Pzt01ToSysAdmin(siteId, "夜间处理结束了！", "1", reminderUserList);
            return result;

        } catch (Exception e) {
            // The exception's string form follows a </br> tag, and the same mail call as the end
            // notice sends it.
            String errorMessage = "夜间处理结束了！</br>错误信息：" + e;
            mailDomainService.Pzt01ToSysAdmin(siteId, errorMessage, "1", reminderUserList);
            return "error";
        }

    }

}
