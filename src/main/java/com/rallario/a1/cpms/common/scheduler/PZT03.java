/*
 * Mold-expiry reminder job for the fixed site: the repository first returns a string of mold ids,
 * then fetches detail rows for those ids and today's date string. The mail service then receives
 * all rows in one call. Nothing is sent when no rows come back.
 */
package com.rallario.a1.cpms.common.scheduler;

import com.rallario.a1.cpms.common.mail.service.MailDomainService;
import com.rallario.a1.cpms.common.utils.DateUtils;
import com.rallario.a1.cpms.pzt.pzt03.model.Pzt03_01ResultDetailModel;
import com.rallario.a1.cpms.pzt.pzt03.repository.IPzt03_01Repository;
import com.rallario.a1.plugins.scheduler.factory.ILocalBeanJobExecutor;

import java.util.List;

import javax.inject.Inject;

import org.springframework.stereotype.Service;

/**
 * 模具有效期临期提醒批处理
 * 
 */
@Service
public class PZT03 implements ILocalBeanJobExecutor {

    @Inject
    private IPzt03_01Repository pzt03_01Repository;
    
    @Inject
    private MailDomainService mailDomainService;

    @Override
    public String execute(Object param) {
        String siteId = "0000";
        //取得模具id字符串
        String moldId = pzt03_01Repository.moldExpiration(siteId);
        String priceCreateDatetime = DateUtils.nowDateYYYYMMDD();
        //取得相应的模具信息
        List<Pzt03_01ResultDetailModel> emailModel = pzt03_01Repository.getDetailList(siteId, moldId, priceCreateDatetime);


        if (!emailModel.isEmpty()) {
            //发送邮件
            mailDomainService.moldExpirationEmail(emailModel, siteId);
        }

        // The job reports no result text; null is returned whether or not mail went out.
        return null;
    }


}
