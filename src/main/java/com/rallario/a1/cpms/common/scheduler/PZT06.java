/*
 * Reminder job for overdue pricing approvals that loads the overdue rows and, if there are any,
 * builds a CC list from the user codes of roles APPROVER105, APPROVER106 and CPMSAPPROVER001. The
 * rows are sorted by purchaser id and walked once. Each run of equal ids is mailed to that
 * purchaser as one message with the shared CC list. Runs in a transaction with a 600-second
 * timeout.
 */
package com.rallario.a1.cpms.common.scheduler;

import com.rallario.a1.cpms.common.mail.service.MailDomainService;
import com.rallario.a1.cpms.common.service.commonLogic.EcoreCommonService;
import com.rallario.a1.cpms.common.utils.GMUserBySupplierUtil;
import com.rallario.a1.cpms.pzt.pzt06.model.Pzt06_01ResultDetailModel;
import com.rallario.a1.cpms.pzt.pzt06.repository.IPzt06_01Repository;
import com.rallario.a1.plugins.scheduler.factory.ILocalBeanJobExecutor;
import com.rallario.a1.plugins.userauth.model.UserModel;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 定价单审核超时提醒
 * 
 */
@Service
public class PZT06 implements ILocalBeanJobExecutor {

    @Inject
    private IPzt06_01Repository pzt06_01RepositoryImpl;

    @Inject
    private MailDomainService mailDomainService;

    @Inject
    private GMUserBySupplierUtil gmUserBySupplierUtil;
    
    @Inject
    private EcoreCommonService userService;

    @Override
    @Transactional(timeout = 600)
    public String execute(Object param) {
        String siteId = "0000";
        //取得提醒对象list
        List<Pzt06_01ResultDetailModel> searchList = pzt06_01RepositoryImpl.getDetailList(siteId);
        
        // This guard is required because the tail send below reads the last element, which fails
        // on an empty list.
        if(searchList.size()>0) {
            //定义角色 调价科审核 调价课代理审核 GM 取得对应的人员，以便抄送给他们
            List<UserModel> tjkUserList =  userService.getAuthUserByRole(siteId, "APPROVER105");
            List<String> tjkUserCodeList = new ArrayList<>();
            tjkUserList.stream().forEach( s ->{
                tjkUserCodeList.add(s.getUserCode()); 
            });

            List<UserModel> tjkddUserList =  userService.getAuthUserByRole(siteId, "APPROVER106");
            List<String> tjkddUserCodeList = new ArrayList<>();
            tjkddUserList.stream().forEach( s ->{
                tjkddUserCodeList.add(s.getUserCode()); 
            });
            
            List<UserModel> gmUserList =  userService.getAuthUserByRole(siteId, "CPMSAPPROVER001");
            List<String> gmUserCodeList = new ArrayList<>();
            gmUserList.stream().forEach( s ->{
                gmUserCodeList.add(s.getUserCode()); 
            });
            
            // The three lists are concatenated as they are, so a user holding several of the roles
            // appears more than once.
            List<String> ccUserCodeList = new ArrayList<>();
            ccUserCodeList.addAll(tjkUserCodeList);
            ccUserCodeList.addAll(tjkddUserCodeList);
            ccUserCodeList.addAll(gmUserCodeList);
            // 按采购员排序，相同采购员的记录合并为一封邮件发送
            searchList.sort((a, b) -> a.getPurId().compareTo(b.getPurId()));
            List<Pzt06_01ResultDetailModel> sendList = new ArrayList<>();
            int len = searchList.size();
            // Each row is added to the open batch, and the batch is sent when the next row's
            // purchaser differs; for example, ids A, A, B send [A, A] at i = 1 and leave B for the
            // tail.
            for (int i = 0; i < len-1; i++) {
                Pzt06_01ResultDetailModel temp = searchList.get(i);
                Pzt06_01ResultDetailModel temp1 = searchList.get(i+1);
                sendList.add(temp);
                if (!StringUtils.equals(temp.getPurId(), temp1.getPurId())) {
                    mailDomainService.Pzt06ToCG(sendList, siteId, temp.getPurId(), ccUserCodeList);
                    sendList = new ArrayList<>();
                }
            }
            
            // The last row is never compared inside the loop, so it joins the open batch here and
            // that batch is sent; a single-row list skips the loop and is sent here alone.
            Pzt06_01ResultDetailModel temp = searchList.get(len-1);
            sendList.add(temp);
            mailDomainService.Pzt06ToCG(sendList, siteId, temp.getPurId(), ccUserCodeList);
        }
        
        return null;
    }


}
