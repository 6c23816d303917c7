package com.rallario.a1.cpms.psp.psp01.repository;

import com.rallario.a1.cpms.psp.psp01.model.Psp01_01ResultDetailModel;
import com.rallario.a1.cpms.psp.psp01.model.Psp01_01ResultModel;

import java.util.List;

/**
 * Operations keyed by site id and approve number for the PSP01_01 screen, in three shapes. The
 * single-number updates take the current approveNo, the newApproveNo to write and an updateId. The
 * list variants act on every number in approveNoList. The deletes that take only a list, and
 * deletePriceContractProcess, get no siteId, so they are not limited to one site by their
 * signature. deleteMaterialPriceDetail is overloaded: the List form and the (siteId, approveNo)
 * form are separate operations, so the argument shape decides which one runs. The int-returning
 * lookups and checks return a primitive, so an implementation cannot report "not found" as null
 * and must pick a number for it. The boolean checks likewise always give true or false.
 */
public interface IPsp01_01Repository {


    /**
     * 获取承认No明细.
     *
     * @param model the model
     * @return the detail list
     */
    public List<Psp01_01ResultDetailModel> getDetailList(Psp01_01ResultModel model);
    /**
     * 获取合同No.
     *
     * @param siteId the site id


     * @return the contract no
     */
    public String getContractNo(String siteId);

    /**
     * 合同承认No更新.
     *
     * @param siteId the site id
     * @param approveNo the approve no
     * @param newApproveNo the new approve no
     * @param updateId the update id
     */
    public void updateContractDetailByApproveNo(String siteId, String approveNo, String newApproveNo, String updateId);

    /**
     * 获取TSC点数.
     *
     * @param siteId the site id
     * @param approveNo the approve no
     * @param itemno the itemno
     * @return the item points
     */
    public int getItemPoints(String siteId, String approveNo, String itemno);

    /**
     * 判断承认No是否返回操作.
     *
     * @param siteId the site id
     * @param approveNo the approve no
     * @return the int
     */
    public int contractReturnStatusCheck(String siteId, String approveNo);

    /**
     * 判断是新建的合同.
     *
     * @param siteId the site id
     * @param approveNo the approve no
     * @param itemno the itemno
     * @return the int
     */
    public int contractDetailCheck(String siteId, String approveNo, String itemno);

    /**
     * Contract detail number check.
     *
     * @param siteId the site id
     * @param approveNo the approve no
     * @param itemno the itemno
     * @param supplier the supplier
     * @return the int
     */
    public int contractDetailNumberCheck(String siteId, String approveNo, String itemno, String supplier);

    /**
     * 判断Approve_No是否存在于备份表.
     *
     * @param siteId the site id
     * @param approveNo the approve no
     * @return true, if successful
     */
    public boolean minApproveNoBackUpCheck(String siteId, String approveNo);

    /**
     * 更新价格单备份 美容表.
     *
     * @param siteId the site id
     * @param approveNo the approve no
     */
    public void updateItemPriceDetail(String siteId, String approveNo);

    /**
     * Delete item price detail.
     *
     * @param siteId the site id
     * @param approveNo the approve no
     */
    public void deleteItemPriceDetail(String siteId, String approveNo);
    /**
     * 物料承认No更新.
     *
     * @param siteId the site id
     * @param approveNo the approve no
     * @param newApproveNo the new approve no
     * @param updateId the update id
     */
    public void updatePmItemmastByApproveNo(String siteId, String approveNo, String newApproveNo, String updateId);

    /**
     * 更新提示金额表.
     *
     * @param siteId the site id
     * @param approveNo the approve no
     * @param newApproveNo the new approve no
     * @param updateId the update id
     */
    public void updateInitialByApproveNo(String siteId, String approveNo, String newApproveNo, String updateId);

    /**
     * 更新新产品临时表.
     *
     * @param siteId the site id
     * @param approveNo the approve no
     * @param newApproveNo the new approve no
     * @param updateId the update id
     */
    public void updateNewItemInfoByApproveNo(String siteId, String approveNo, String newApproveNo, String updateId);

    /**
     * 更新物料价格变更提示金额表承认No为0.
     *
     * @param approveNoList the approve no list
     * @param siteId the site id
     */
    public void updateInitialByApproveNoList(List<String> approveNoList, String siteId);

    /**
     * 更新物料价格变更提示金额表累计表.
     *
     * @param approveNoList the approve no list
     * @param siteId the site id
     */
    public void updateCollectByApproveNoList(List<String> approveNoList, String siteId);

    /**
     * 更新物料价格表.
     *
     * @param approveNoList the approve no list
     * @param siteId the site id
     * @param updateId the update id
     */
    public void updatePmItemmastByApproveNoList(List<String> approveNoList, String siteId, String updateId);

    /**
     * 更新特殊量产价格表备份.
     *
     * @param approveNoList the approve no list
     * @param siteId the site id
     * @param updateId the update id
     */
    public void updatePmSpecialItemnoPriceByApproveNoList(List<String> approveNoList, String siteId, String updateId);

    /**
     * 更新金额变更临时表.
     *
     * @param approveNoList the approve no list
     * @param siteId the site id
     * @param updateId the update id
     */
    public void updatePmOtherChangeAmountByApproveNoList(List<String> approveNoList, String siteId, String updateId);

    /**
     * 更新新产品临时表，承认No为0.
     *
     * @param approveNoList the approve no list
     * @param siteId the site id
     * @param approveNo the approve no
     * @param updateId the update id
     */
    public void updateNewItemInfoByApproveNoList(List<String> approveNoList, String siteId, String approveNo, String updateId);

    /**
     * 删除物料价格表备份.
     *
     * @param approveNoList the approve no list
     */
    public void deleteMaterialPriceDetail(List<String> approveNoList);

    /**
     * 删除金额变更备份.
     *
     * @param approveNoList the approve no list
     */
    public void deleteOtherChangeDetail(List<String> approveNoList);

    /**
     * 删除价格变更备份.
     *
     * @param approveNoList the approve no list
     */
    public void deleteItemPriceChangeHis(List<String> approveNoList);

    /**
     * Delete item price contract detail.
     *
     * @param approveNoList the approve no list
     */
    public void deleteItemPriceContractDetail(List<String> approveNoList);

    /**
     * 删除物料价格变更提示金额表累计表.
     *
     * @param approveNoList the approve no list
     */
    public void deleteCollectByApproveNoNew(List<String> approveNoList);

    /**
     * Delete price contract process.
     *
     * @param approveNo the approve no
     */
    public void deletePriceContractProcess(String approveNo);

    /**
     * 判断Approve_No是否存在于物料备份表.
     *
     * @param siteId the site id
     * @param approveNo the approve no
     * @return true, if successful
     */
    public boolean minApproveNoMaterialBackUpCheck(String siteId, String approveNo);

    /**
     * 更新物料价格备份 美容表.
     *
     * @param siteId the site id
     * @param approveNo the approve no
     */
    public void updateMaterialPriceDetail(String siteId, String approveNo);

    /**
     * Delete material price detail.
     *
     * @param siteId the site id
     * @param approveNo the approve no
     */
    public void deleteMaterialPriceDetail(String siteId, String approveNo);

    /**
     * Find deatil by approve no.
     *
     * @param siteId the site id
     * @param approveNo the approve no

     * @return the int
     */
    public int findDeatilByApproveNo(String siteId, String approveNo);

}
