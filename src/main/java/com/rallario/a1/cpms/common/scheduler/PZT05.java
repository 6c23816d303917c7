/*
 * Reminder job that loads the detail rows, collects the user codes of roles PAM10 and PAM11, then
 * groups the rows twice in one pass. One map groups every row by its supplier's GM user and the
 * row's confirm status; the other groups by supplier only the rows whose status is not "1". Each
 * GM group is mailed to that GM when the GM holds one of the two roles, and each supplier group is
 * mailed to its supplier. Runs in a transaction with a 600-second timeout.
 */
package com.rallario.a1.cpms.common.scheduler;

import com.rallario.a1.cpms.common.mail.service.MailDomainService;
import com.rallario.a1.cpms.common.service.commonLogic.EcoreCommonService;
import com.rallario.a1.cpms.common.utils.GMUserBySupplierUtil;
import com.rallario.a1.cpms.pzt.pzt05.model.Pzt05_01ResultDetailModel;
import com.rallario.a1.cpms.pzt.pzt05.repository.IPzt05_01Repository;
import com.rallario.a1.plugins.scheduler.factory.ILocalBeanJobExecutor;
import com.rallario.a1.plugins.userauth.model.UserModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.inject.Inject;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 设变状态未确认提醒
 * 
 */
@Service
public class PZT05 implements ILocalBeanJobExecutor {

    @Inject
    private IPzt05_01Repository pzt05_01RepositoryImpl;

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
        //取得设变状态未确认提醒list
        List<Pzt05_01ResultDetailModel> searchList = pzt05_01RepositoryImpl.getDetailList(siteId);
        
        //定义角色 调价 暂存  取得角色对应的人员，以便处理本部 仍未确认
        List<UserModel> jcUserList =  userService.getAuthUserByRole(siteId, "PAM10");
        // Only the codes are kept so the GM id found later can be checked with contains.
        List<String> jcUserCodeList = new ArrayList<>();
        jcUserList.stream().forEach( s ->{
            jcUserCodeList.add(s.getUserCode()); 
        });

        List<UserModel> zcUserList =  userService.getAuthUserByRole(siteId, "PAM11");
        List<String> zcUserCodeList = new ArrayList<>();
        zcUserList.stream().forEach( s ->{
            zcUserCodeList.add(s.getUserCode()); 
        });

        // GM用户ID + 供应商确定状态 为key的map
        Map<String, List<Pzt05_01ResultDetailModel>> purchaseMap = new HashMap<>();
        // Reused holder; a fresh list is created before each put, so no two map entries share a
        // list.
        List<Pzt05_01ResultDetailModel> supplierByGm = null;
        // 供应商map
        Map<String, List<Pzt05_01ResultDetailModel>> supplierMap = new HashMap<>();
        for (Pzt05_01ResultDetailModel model : searchList) {
            //根据供应商CODE获取GM用户ID
            String gmUserId = gmUserBySupplierUtil.getGMUserIdBySupplierId(siteId, model.getSupplier());
            //如果GMmap中存在这个GMid,把这个信息添加到list中，如果不存在，就新增一个
            if (purchaseMap.containsKey(gmUserId+","+model.getSupplierConfirmStatus())) {
                // The key is GM id and confirm status joined by a comma; for example, GM U01 with
                // status 0 gives "U01,0", so one GM gets one group per status.
                purchaseMap.get(gmUserId+","+model.getSupplierConfirmStatus()).add(model);
            } else {
                supplierByGm = new ArrayList<>();
                supplierByGm.add(model);
                purchaseMap.put(gmUserId+","+model.getSupplierConfirmStatus(), supplierByGm);
            }
            
            // Rows with status "1" stay in the GM groups but are left out of the supplier mails.
            if (StringUtils.equals(model.getSupplierConfirmStatus(), "1")) {
                continue;
            }
            //如果供应商map中存在这个supplier,把这个信息添加到list中，如果不存在，就新增一个
            if (supplierMap.containsKey(model.getSupplier())) {
                supplierMap.get(model.getSupplier()).add(model);
            } else {
                supplierByGm = new ArrayList<>();
                supplierByGm.add(model);
                supplierMap.put(model.getSupplier(), supplierByGm);
            }
        }
        Set<String> purchaseSet = purchaseMap.keySet(); 
        for (String gmUserId:purchaseSet){
            //如果暂存人员里包含GM采购对应的ID   发给暂存人员
            if(zcUserCodeList.contains(gmUserId.split(",")[0])) {
                // The PAM11 check comes first, so a GM holding both roles gets the "0" mail; the
                // key is split back into GM id (part 0) and status (part 1).
                mailDomainService.Pzt05ToGm(purchaseMap.get(gmUserId),siteId, gmUserId.split(",")[0],"0",gmUserId.split(",")[1]);
            //如果调价人员里包含GM采购对应的ID   发给调价人员
            } else if ((jcUserCodeList.contains(gmUserId.split(",")[0]))) {
                // A GM in neither role list gets no mail for this group.
                mailDomainService.Pzt05ToGm(purchaseMap.get(gmUserId),siteId, gmUserId.split(",")[0],"1",gmUserId.split(",")[1]);  
            }
        }
        Set<String> supplierSet = supplierMap.keySet(); 
        for (String supplier:supplierSet){
            // One call per supplier, carrying all of its rows whose status is not "1".
            mailDomainService.Pzt05ToSupplier(supplierMap.get(supplier),siteId, supplier);
        }
        
        return null;
    }


}
