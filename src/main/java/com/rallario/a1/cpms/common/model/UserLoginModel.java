/*
 * Serializable per-user session record. It holds identity fields (site, user ID and code, two name
 * fields, mail, person ID), password fields, a menu JSON string, an optional supplier record, role
 * and org-job lists, and a long run of String flags for roles and approval steps. Every member is
 * a plain field with a hand-written getter and setter that stores or returns the reference
 * unchanged, with no validation, defaults or derived values. Each field therefore stays null until
 * a caller sets it, and nothing here interprets a flag's text.
 */
package com.rallario.a1.cpms.common.model;

import com.rallario.a1.cpms.common.entity.SupplierBaseInfo;
import com.rallario.a1.plugins.userauth.model.OrgJobModel;
import com.rallario.a1.plugins.userauth.model.RoleModel;

import java.io.Serializable;
import java.util.List;

public class UserLoginModel implements Serializable {
    /**
     * A fixed version ID keeps earlier serialized instances readable after recompiling; a
     * field-layout change that must break compatibility needs a new value.
     */
    private static final long serialVersionUID = 1L;
    /**
     * siteCode and siteId are independent fields; setting one never updates the other.
     */
    private String siteCode;

    private String siteId;

    private String userId;

    private String userCd;

    /**
     * userName and userNm are likewise separate and unsynchronized, so a caller must set whichever
     * one the reading code expects.
     */
    private String userName;

    private String userNm;

    /**
     * Holds the current password, and newUserPassword holds the requested replacement; neither
     * field is transient, so both are written verbatim when the object is serialized.
     */
    private String userPassword;

    private String newUserPassword;

    private String mail;

    private String personId;

    /**
     * The menu is kept as an already-encoded JSON string; this class never parses or builds it.
     */
    private String menuJson;

    /**
     * The supplier marker is text rather than boolean, so null, empty and any other string are
     * distinct states.
     */
    private String isSupplier;

    /**
     * When non-null, SupplierBaseInfo must be Serializable, or serializing this object throws
     * NotSerializableException.
     */
    private SupplierBaseInfo supplierBaseInfo;

    /**
     * The setter stores the caller's list itself, not a copy, so later changes to that list show
     * through the getter. The concrete list and each RoleModel must be serializable for this
     * object to serialize.
     */
    private List<RoleModel> userRoleObjList;

    /**
     * The same sharing and serialization rule as the role list applies to these OrgJobModel
     * entries.
     */
    private List<OrgJobModel> orgJobModelList;

    /**
     * Each role and approval flag below is a String that defaults to null. None is derived from
     * userRoleObjList or from another flag, so setting the list leaves every flag unchanged.
     */
    private String  isRoleJpaEditor; //业务员
    private String  isRoleFacEditor; //工建
    private String  isRoleFacManager; //工建部经理

    /**
     * The general purchase flag is stored separately from the direct and indirect flags that
     * follow; no code here links the three.
     */
    private String  isRolePurchase;
    private String  isRolePurchaseIndirect; //间接材料采购员
    private String  isRolePurchaseDirect; //直接材料采购员

    private String  isRoleOpenDate; //设置订单截止日期
    private String  isStorekeeper; //仓管员
    private String  isEndOrder; //订货结束员
    private String  isDistributionOrder; //配送订单操作
    private String  isViewAmount; //查看订单价格

    /**
     * The admin and supplier-related flags are also plain strings, with no tie to isSupplier or
     * supplierBaseInfo.
     */
    private String isAdmin;//管理员
    private String isCscsSupplier;//招商系统供应商

    /* 审批流程 */
    private String isPqApprover;//PQ审批流程
    private String isGmApprover;//GM审批流程
    private String isCwApprover;//财务审批流程
    private String isPqkzApprover;//协议供应商PQ审批流程
    private String isGmkzApprover;//协议供应商GM审批流程
    private String isCscsApprover;//招商系统审批流程
    private String isJcGmApprover;//基础物资总经理
    private String isZcGmApprover;//专材总经理
    /**
     * The getter and setter keep the field's spelling, so the bean property name is
     * isCPMSSytemApprover; renaming either one changes the key seen by property-based mappers.
     */
    private String isCPMSSytemApprover;//专材CPMS系统审批
    private String isPzfbzApproverFlg;//配转辅材室
    private String isPzbzApproverFlg;//配转保供室
    private String isTkfbzApproverFlg;//土建辅材室
    private String isTkbzApproverFlg;//土建保供室
    private String isfzjlApproverFlg;//辅助材料经理
    private String iszjlApproverFlg;//专业经理
    private String isgmAdminApproverFlg;//GM采购管理员审批
    private String ispqAdminApproverFlg;//PQ采购管理员审批

    /**
     * Getters return the stored references directly and none falls back to a default, so an unset
     * field comes back as null.
     */
    public String getSiteCode() {
        return siteCode;
    }

    public String getSiteId() {
        return siteId;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserCd() {
        return userCd;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserNm() {
        return userNm;
    }

    /**
     * Returned exactly as set, with no transformation in this class.
     */
    public String getUserPassword() {
        return userPassword;
    }

    public String getNewUserPassword() {
        return newUserPassword;
    }

    public String getMail() {
        return mail;
    }

    public String getPersonId() {
        return personId;
    }

    public String getMenuJson() {
        return menuJson;
    }

    /**
     * Because the getter is named getIsSupplier rather than isSupplier, bean introspection exposes
     * a String property named isSupplier, the same pattern every flag getter follows.
     */
    public String getIsSupplier() {
        return isSupplier;
    }

    public SupplierBaseInfo getSupplierBaseInfo() {
        return supplierBaseInfo;
    }

    /**
     * Returns the very list passed to the setter, so modifying the result modifies this object's
     * state.
     */
    public List<RoleModel> getUserRoleObjList() {
        return userRoleObjList;
    }

    public List<OrgJobModel> getOrgJobModelList() {
        return orgJobModelList;
    }

    public String getIsRoleJpaEditor() {
        return isRoleJpaEditor;
    }

    public String getIsRoleFacEditor() {
        return isRoleFacEditor;
    }

    public String getIsRoleFacManager() {
        return isRoleFacManager;
    }

    public String getIsRolePurchase() {
        return isRolePurchase;
    }

    public String getIsRolePurchaseIndirect() {
        return isRolePurchaseIndirect;
    }

    public String getIsRolePurchaseDirect() {
        return isRolePurchaseDirect;
    }

    public String getIsRoleOpenDate() {
        return isRoleOpenDate;
    }

    public String getIsStorekeeper() {
        return isStorekeeper;
    }

    public String getIsEndOrder() {
        return isEndOrder;
    }

    public String getIsDistributionOrder() {
        return isDistributionOrder;
    }

    public String getIsViewAmount() {
        return isViewAmount;
    }

    public String getIsAdmin() {
        return isAdmin;
    }

    public String getIsCscsSupplier() {
        return isCscsSupplier;
    }

    public String getIsPqApprover() {
        return isPqApprover;
    }

    public String getIsGmApprover() {
        return isGmApprover;
    }

    public String getIsCwApprover() {
        return isCwApprover;
    }

    public String getIsPqkzApprover() {
        return isPqkzApprover;
    }

    public String getIsGmkzApprover() {
        return isGmkzApprover;
    }

    public String getIsCscsApprover() {
        return isCscsApprover;
    }

    public String getIsJcGmApprover() {
        return isJcGmApprover;
    }

    public String getIsZcGmApprover() {
        return isZcGmApprover;
    }

    public String getIsCPMSSytemApprover() {
        return isCPMSSytemApprover;
    }

    public String getIsPzfbzApproverFlg() {
        return isPzfbzApproverFlg;
    }

    public String getIsPzbzApproverFlg() {
        return isPzbzApproverFlg;
    }

    public String getIsTkfbzApproverFlg() {
        return isTkfbzApproverFlg;
    }

    public String getIsTkbzApproverFlg() {
        return isTkbzApproverFlg;
    }

    public String getIsfzjlApproverFlg() {
        return isfzjlApproverFlg;
    }

    public String getIszjlApproverFlg() {
        return iszjlApproverFlg;
    }

    public String getIsgmAdminApproverFlg() {
        return isgmAdminApproverFlg;
    }

    public String getIspqAdminApproverFlg() {
        return ispqAdminApproverFlg;
    }

    /**
     * Setters assign directly with no null or format checks; calling one twice keeps only the last
     * value.
     */
    public void setSiteCode(String siteCode) {
        this.siteCode = siteCode;
    }

    public void setSiteId(String siteId) {
        this.siteId = siteId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserCd(String userCd) {
        this.userCd = userCd;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserNm(String userNm) {
        this.userNm = userNm;
    }

    /**
     * Stored verbatim; the new password is set through its own setter, and nothing here compares
     * the two values.
     */
    public void setUserPassword(String userPassword) {
        this.userPassword = userPassword;
    }

    public void setNewUserPassword(String newUserPassword) {
        this.newUserPassword = newUserPassword;
    }

    public void setMail(String mail) {
        this.mail = mail;
    }

    public void setPersonId(String personId) {
        this.personId = personId;
    }

    /**
     * Accepts any string, including malformed JSON, since no parsing happens here.
     */
    public void setMenuJson(String menuJson) {
        this.menuJson = menuJson;
    }

    /**
     * Any string is accepted, and this class does not check it against supplierBaseInfo.
     */
    public void setIsSupplier(String isSupplier) {
        this.isSupplier = isSupplier;
    }

    public void setSupplierBaseInfo(SupplierBaseInfo supplierBaseInfo) {
        this.supplierBaseInfo = supplierBaseInfo;
    }

    /**
     * Keeps the reference passed in; passing null clears the roles, and the getter then returns
     * null rather than an empty list.
     */
    public void setUserRoleObjList(List<RoleModel> userRoleObjList) {
        this.userRoleObjList = userRoleObjList;
    }

    /**
     * Follows the same reference rules as setUserRoleObjList: no copy is made, and null stays
     * null.
     */
    public void setOrgJobModelList(List<OrgJobModel> orgJobModelList) {
        this.orgJobModelList = orgJobModelList;
    }

    public void setIsRoleJpaEditor(String isRoleJpaEditor) {
        this.isRoleJpaEditor = isRoleJpaEditor;
    }

    public void setIsRoleFacEditor(String isRoleFacEditor) {
        this.isRoleFacEditor = isRoleFacEditor;
    }

    public void setIsRoleFacManager(String isRoleFacManager) {
        this.isRoleFacManager = isRoleFacManager;
    }

    public void setIsRolePurchase(String isRolePurchase) {
        this.isRolePurchase = isRolePurchase;
    }

    public void setIsRolePurchaseIndirect(String isRolePurchaseIndirect) {
        this.isRolePurchaseIndirect = isRolePurchaseIndirect;
    }

    public void setIsRolePurchaseDirect(String isRolePurchaseDirect) {
        this.isRolePurchaseDirect = isRolePurchaseDirect;
    }

    public void setIsRoleOpenDate(String isRoleOpenDate) {
        this.isRoleOpenDate = isRoleOpenDate;
    }

    public void setIsStorekeeper(String isStorekeeper) {
        this.isStorekeeper = isStorekeeper;
    }

    public void setIsEndOrder(String isEndOrder) {
        this.isEndOrder = isEndOrder;
    }

    public void setIsDistributionOrder(String isDistributionOrder) {
        this.isDistributionOrder = isDistributionOrder;
    }

    public void setIsViewAmount(String isViewAmount) {
        this.isViewAmount = isViewAmount;
    }

    public void setIsAdmin(String isAdmin) {
        this.isAdmin = isAdmin;
    }

    public void setIsCscsSupplier(String isCscsSupplier) {
        this.isCscsSupplier = isCscsSupplier;
    }

    public void setIsPqApprover(String isPqApprover) {
        this.isPqApprover = isPqApprover;
    }

    public void setIsGmApprover(String isGmApprover) {
        this.isGmApprover = isGmApprover;
    }

    public void setIsCwApprover(String isCwApprover) {
        this.isCwApprover = isCwApprover;
    }

    public void setIsPqkzApprover(String isPqkzApprover) {
        this.isPqkzApprover = isPqkzApprover;
    }

    public void setIsGmkzApprover(String isGmkzApprover) {
        this.isGmkzApprover = isGmkzApprover;
    }

    public void setIsCscsApprover(String isCscsApprover) {
        this.isCscsApprover = isCscsApprover;
    }

    public void setIsJcGmApprover(String isJcGmApprover) {
        this.isJcGmApprover = isJcGmApprover;
    }

    public void setIsZcGmApprover(String isZcGmApprover) {
        this.isZcGmApprover = isZcGmApprover;
    }

    public void setIsCPMSSytemApprover(String isCPMSSytemApprover) {
        this.isCPMSSytemApprover = isCPMSSytemApprover;
    }

    public void setIsPzfbzApproverFlg(String isPzfbzApproverFlg) {
        this.isPzfbzApproverFlg = isPzfbzApproverFlg;
    }

    public void setIsPzbzApproverFlg(String isPzbzApproverFlg) {
        this.isPzbzApproverFlg = isPzbzApproverFlg;
    }

    public void setIsTkfbzApproverFlg(String isTkfbzApproverFlg) {
        this.isTkfbzApproverFlg = isTkfbzApproverFlg;
    }

    public void setIsTkbzApproverFlg(String isTkbzApproverFlg) {
        this.isTkbzApproverFlg = isTkbzApproverFlg;
    }

    public void setIsfzjlApproverFlg(String isfzjlApproverFlg) {
        this.isfzjlApproverFlg = isfzjlApproverFlg;
    }

    public void setIszjlApproverFlg(String iszjlApproverFlg) {
        this.iszjlApproverFlg = iszjlApproverFlg;
    }

    public void setIsgmAdminApproverFlg(String isgmAdminApproverFlg) {
        this.isgmAdminApproverFlg = isgmAdminApproverFlg;
    }

    /**
     * Accessors here are written by hand, so a new field needs its own getter and setter pair, or
     * mapping through getters and setters will not see it.
     */
    public void setIspqAdminApproverFlg(String ispqAdminApproverFlg) {
        this.ispqAdminApproverFlg = ispqAdminApproverFlg;
    }
}
