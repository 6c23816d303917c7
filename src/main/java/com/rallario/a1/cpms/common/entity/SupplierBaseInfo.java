/*
 * Maps one row of the supplier_base_info table to a JPA entity that holds a supplier's code,
 * names, type, tax and settlement references, validity bounds, address and contact details, all as
 * strings. Hibernate fills supplierId when the entity is first persisted. Because of DynamicInsert
 * and DynamicUpdate, Hibernate writes only non-null columns on insert and only changed columns on
 * update. Getters and setters are plain field reads and writes with no checks, so the lengths
 * declared on the columns are enforced, if at all, by the database and not by this class.
 */
package com.rallario.a1.cpms.common.entity;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Table;

import org.hibernate.annotations.DynamicInsert;
import org.hibernate.annotations.DynamicUpdate;
import org.hibernate.annotations.GenericGenerator;

/**
 * 供应商基础信息
 */
@Entity
@Table(name = "supplier_base_info")
@DynamicInsert
@DynamicUpdate
public class SupplierBaseInfo extends AbstractEntity implements Serializable {

    /**
     * An explicit serial version keeps serialized instances readable across rebuilds; without it
     * Java would derive one from the class shape, and that value changes with any edit.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Primary key produced by Hibernate's uuid strategy at first persist, a 32-character hex
     * string that fits the 40-character column; until then it is null unless set through
     * setSupplierId.
     */
    @Id
    @GeneratedValue(generator = "supplier_base_info_uuid")
    @GenericGenerator(name = "supplier_base_info_uuid", strategy = "uuid")
    @Column(name = "supplier_id", unique = true, nullable = false, length = 40)
    private String supplierId;

    /**
     * Site is an ordinary column, not part of the key, and no unique constraint is declared on it
     * or on supplierCd, so this mapping alone does not stop duplicate supplier codes within a site
     * or across sites.
     */
    @Column(name = "site_id", length = 40)
    private String siteId;

    @Column(name = "supplier_cd", length = 40)
    private String supplierCd;

    /**
     * The name variants are independent columns with their own limits of 40, 256, 500 and 256
     * characters; none falls back to another when it is null.
     */
    @Column(name = "supplier_nm_abbr", length = 40)
    private String supplierNmAbbr;

    @Column(name = "supplier_nm_local", length = 256)
    private String supplierNmLocal;

    @Column(name = "supplier_nm_eng", length = 500)
    private String supplierNmEng;

    @Column(name = "supplier_nm_jpn", length = 256)
    private String supplierNmJpn;

    @Column(name = "supplier_type", length = 40)
    private String supplierType;

    @Column(name = "tax_registration_id", length = 256)
    private String taxRegistrationId;

    @Column(name = "settlement_type_id", length = 40)
    private String settlementTypeId;

    /**
     * Validity bounds are strings of at most 8 characters and are never parsed here, so any
     * comparison of them is a plain string comparison, which only orders correctly if every value
     * uses the same fixed-width, most-significant-first layout.
     */
    @Column(name = "effective_date", length = 8)
    private String effectiveDate;

    /**
     * This column may be left null; with DynamicInsert a null field is left out of the INSERT, so
     * any database default for the column applies instead.
     */
    @Column(name = "ineffective_date", length = 8)
    private String ineffectiveDate;

    @Column(name = "region_id", length = 40)
    private String regionId;

    @Column(name = "address", length = 500)
    private String address;

    @Column(name = "city_nm", length = 40)
    private String cityNm;

    /**
     * Phone and fax numbers have separate extension columns, each a free string of up to 40
     * characters with no format check.
     */
    @Column(name = "company_tel", length = 40)
    private String companyTel;

    @Column(name = "tel_extention", length = 40)
    private String telExtention;

    @Column(name = "mobile_phone", length = 40)
    private String mobilePhone;

    @Column(name = "fax_no", length = 40)
    private String faxNo;

    @Column(name = "fax_extention", length = 40)
    private String faxExtention;

    @Column(name = "legal_representative", length = 256)
    private String legalRepresentative;

    @Column(name = "business_scop", length = 500)
    private String businessScop;

    /**
     * Capital is held as text rather than as a number, so arithmetic on it or ordering by amount
     * needs parsing by the caller.
     */
    @Column(name = "registered_capital", length = 40)
    private String registeredCapital;

    @Column(name = "introduction", length = 500)
    private String introduction;

    /**
     * URL and email columns take any string; no syntax validation happens here.
     */
    @Column(name = "home_page_url", length = 500)
    private String homePageUrl;

    @Column(name = "contact_nm", length = 256)
    private String contactNm;

    @Column(name = "contact_tel", length = 256)
    private String contactTel;

    @Column(name = "email", length = 256)
    private String email;


    /**
     * Getters return the stored references as they are, including null for columns never set or
     * loaded as NULL.
     */
    public String getSupplierId() {
        return this.supplierId;
    }

    public String getSiteId() {
        return this.siteId;
    }

    public String getSupplierCd() {
        return this.supplierCd;
    }

    public String getSupplierNmAbbr() {
        return this.supplierNmAbbr;
    }

    public String getSupplierNmLocal() {
        return this.supplierNmLocal;
    }

    public String getSupplierNmEng() {
        return this.supplierNmEng;
    }

    public String getSupplierNmJpn() {
        return this.supplierNmJpn;
    }

    public String getSupplierType() {
        return this.supplierType;
    }

    public String getTaxRegistrationId() {
        return this.taxRegistrationId;
    }

    public String getSettlementTypeId() {
        return this.settlementTypeId;
    }

    public String getEffectiveDate() {
        return this.effectiveDate;
    }

    public String getIneffectiveDate() {
        return this.ineffectiveDate;
    }

    public String getRegionId() {
        return this.regionId;
    }

    public String getAddress() {
        return this.address;
    }

    public String getCityNm() {
        return this.cityNm;
    }

    public String getCompanyTel() {
        return this.companyTel;
    }

    public String getTelExtention() {
        return this.telExtention;
    }

    public String getMobilePhone() {
        return this.mobilePhone;
    }

    public String getFaxNo() {
        return this.faxNo;
    }

    public String getFaxExtention() {
        return this.faxExtention;
    }

    public String getLegalRepresentative() {
        return this.legalRepresentative;
    }

    public String getBusinessScop() {
        return this.businessScop;
    }

    public String getRegisteredCapital() {
        return this.registeredCapital;
    }

    public String getIntroduction() {
        return this.introduction;
    }

    public String getHomePageUrl() {
        return this.homePageUrl;
    }

    public String getContactNm() {
        return this.contactNm;
    }

    public String getContactTel() {
        return this.contactTel;
    }

    public String getEmail() {
        return this.email;
    }

    /**
     * JPA does not allow the identifier of an entity already managed by a persistence context to
     * change, and Hibernate reports such a change at flush, so set this only on instances that are
     * not yet managed.
     */
    public void setSupplierId(String supplierId) {
        this.supplierId = supplierId;
    }

    /**
     * Setters do no trimming, null handling or length check; with DynamicUpdate, only columns
     * whose values differ from the loaded state appear in the UPDATE.
     */
    public void setSiteId(String siteId) {
        this.siteId = siteId;
    }

    public void setSupplierCd(String supplierCd) {
        this.supplierCd = supplierCd;
    }

    public void setSupplierNmAbbr(String supplierNmAbbr) {
        this.supplierNmAbbr = supplierNmAbbr;
    }

    public void setSupplierNmLocal(String supplierNmLocal) {
        this.supplierNmLocal = supplierNmLocal;
    }

    public void setSupplierNmEng(String supplierNmEng) {
        this.supplierNmEng = supplierNmEng;
    }

    public void setSupplierNmJpn(String supplierNmJpn) {
        this.supplierNmJpn = supplierNmJpn;
    }

    public void setSupplierType(String supplierType) {
        this.supplierType = supplierType;
    }

    public void setTaxRegistrationId(String taxRegistrationId) {
        this.taxRegistrationId = taxRegistrationId;
    }

    public void setSettlementTypeId(String settlementTypeId) {
        this.settlementTypeId = settlementTypeId;
    }

    /**
     * Accepts any string, including one longer than 8 characters, which is not rejected here and
     * only fails if the database enforces the column length.
     */
    public void setEffectiveDate(String effectiveDate) {
        this.effectiveDate = effectiveDate;
    }

    public void setIneffectiveDate(String ineffectiveDate) {
        this.ineffectiveDate = ineffectiveDate;
    }

    public void setRegionId(String regionId) {
        this.regionId = regionId;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setCityNm(String cityNm) {
        this.cityNm = cityNm;
    }

    public void setCompanyTel(String companyTel) {
        this.companyTel = companyTel;
    }

    public void setTelExtention(String telExtention) {
        this.telExtention = telExtention;
    }

    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    public void setFaxNo(String faxNo) {
        this.faxNo = faxNo;
    }

    public void setFaxExtention(String faxExtention) {
        this.faxExtention = faxExtention;
    }

    public void setLegalRepresentative(String legalRepresentative) {
        this.legalRepresentative = legalRepresentative;
    }

    public void setBusinessScop(String businessScop) {
        this.businessScop = businessScop;
    }

    public void setRegisteredCapital(String registeredCapital) {
        this.registeredCapital = registeredCapital;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public void setHomePageUrl(String homePageUrl) {
        this.homePageUrl = homePageUrl;
    }

    public void setContactNm(String contactNm) {
        this.contactNm = contactNm;
    }

    public void setContactTel(String contactTel) {
        this.contactTel = contactTel;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
