package com.rallario.a1.cpms.psm.psm02.repository;

import com.rallario.a1.cpms.psm.psm02.model.Psm02_01ResultDetailModel;
import com.rallario.a1.cpms.psm.psm02.model.Psm02_01ResultModel;

import java.util.List;

/**
 * Implementations persist by approve number. getMaxApproveNo returns the highest number already
 * issued today, or a base ending in "000", not an unused number. updateInitialByApproveNo empties
 * approve_no on the initial rows, and the three update...ByApproveNo methods find their rows
 * through that column, so they must run before it.
 */
public interface IPsm02_01Repository {

    /**
     * 获取详情信息。
     * 
     * @param paramModel
     * @param roleId
     * @return 详情信息内容。
     */
    List<Psm02_01ResultDetailModel> getDetailList(Psm02_01ResultModel paramModel, List<String> roleId);

    /**
     * 获取申请编号。
     * 
     * @return
     */
    String getMaxApproveNo();

    /**
     * 通过申请编号，变更pm_supplier_approve_initial中的信息。
     * 
     * @param approveNo
     * @param userId
     */
    void updateInitialByApproveNo(String approveNo, String userId);

    /**
     * 通过申请编号，变更pm_supplier_approve_collect中的信息。
     * 
     * @param approveNo
     * @param userId
     */
    void updateCollectByApproveNo(String approveNo, String userId, String actionName);

    /**
     * 通过制作批号，变更admit_flg。
     * 
     * @param makeLotNo
     * @param userId
     * @param admitFlg
     */
    void updateAdmitFlg(String makeLotNo, String userId, String admitFlg);

    /**
     * 获取承认项目数。
     * 
     * @param siteId
     * @param supplier
     * @param makeLotNoList
     * @return
     */
    int getItemPoints(String siteId, String supplier, List<String> makeLotNoList);

    /**
     * 通过申请编号，变更pm_itemmast中的信息。
     * 
     * @param approveNo
     * @param userId
     * @param siteId
     */
    void updatePmItemmastByApproveNo(String approveNo, String userId, String siteId);

    /**
     * 通过申请编号，变更pm_special_itemno_price中的信息。
     * 
     * @param approveNo
     * @param userId
     * @param siteId
     */
    void updatePmSpecialItemnoPriceByApproveNo(String approveNo, String userId, String siteId);

    /**
     * 通过申请编号，变更pm_other_change_amount中的信息。
     * 
     * @param approveNo
     * @param userId
     * @param siteId
     */
    void updatePmOtherChangeAmountByApproveNo(String approveNo, String userId, String siteId);

    /**
     * 获取 角色编号。
     * 
     * @param userId
     * @return
     */
    List<String> getRoleId(String userId);

}
