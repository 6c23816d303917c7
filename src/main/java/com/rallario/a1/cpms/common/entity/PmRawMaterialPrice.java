/*
 * Maps one row of pm_raw_material_price to a JPA entity that holds a site's price for a tracked
 * raw material under a six-character price month, with descriptive class, name and standard fields
 * and a one-character calculation status. Unlike the contract-process entity, it uses hand-written
 * getters and setters instead of Lombok, and it defines no equals, hashCode or toString of its
 * own.
 */
package com.rallario.a1.cpms.common.entity;

import java.io.Serializable;
import java.math.BigDecimal;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Table;

import org.hibernate.annotations.DynamicInsert;
import org.hibernate.annotations.DynamicUpdate;
import org.hibernate.annotations.GenericGenerator;

/**
 * Hibernate puts only non-null columns into inserts and only changed ones into updates, so leaving
 * a field null lets any database default apply.
 */
@Entity
@Table(name = "pm_raw_material_price")
@DynamicInsert
@DynamicUpdate
public class PmRawMaterialPrice extends AbstractEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The Hibernate uuid generator assigns this key when the entity is persisted, so callers need
	 * not set it before saving.
	 */
	@Id
    @GeneratedValue(generator = "pm_raw_material_price_uuid") //指定对应的generator名
    @GenericGenerator(name = "pm_raw_material_price_uuid", strategy = "uuid") // 使用uuid
    @Column(name = "raw_price_dbid", unique = true, nullable = false, length = 40)
    private String rawPriceDbid;

    @Column(name = "site_id", nullable = false, length = 4)
    private String siteId;

    @Column(name = "price_month", nullable = false, length = 6)
    private String priceMonth;

    @Column(name = "track_raw_material", nullable = false, length = 40)
    private String trackRawMaterial;

    @Column(name = "material_class", length = 40)
    private String materialClass;

    @Column(name = "material_name", length = 40)
    private String materialName;
    
    @Column(name = "material_standard", length = 40)
    private String materialStandard;

    /**
     * Precision 11 with scale 4 leaves seven digits before the decimal point, so 1234567.8901 fits
     * while 12345678 does not.
     */
    @Column(name = "price", nullable = false, precision = 11, scale = 4)
    private BigDecimal price;

    @Column(name = "cal_status", nullable = false, length = 1)
    private String calStatus;

    /**
     * These setters store values as given without checks, so a null price or an over-long string
     * is not caught before the entity is flushed.
     */
    public void setRawPriceDbid(String rawPriceDbid) {
        this.rawPriceDbid = rawPriceDbid;
    }

    public void setSiteId(String siteId) {
        this.siteId = siteId;
    }

    public void setPriceMonth(String priceMonth) {
        this.priceMonth = priceMonth;
    }

    public void setTrackRawMaterial(String trackRawMaterial) {
        this.trackRawMaterial = trackRawMaterial;
    }

    public void setMaterialClass(String materialClass) {
        this.materialClass = materialClass;
    }

    public void setMaterialName(String materialName) {
        this.materialName = materialName;
    }

    public void setMaterialStandard(String materialStandard) {
        this.materialStandard = materialStandard;
    }

    public void setPrice(BigDecimal price) {
        this.price = price;
    }

    public void setCalStatus(String calStatus) {
        this.calStatus = calStatus;
    }

    public String getRawPriceDbid() {
		return rawPriceDbid;
	}

	public String getSiteId() {
		return siteId;
	}

	public String getPriceMonth() {
		return priceMonth;
	}

	public String getTrackRawMaterial() {
		return trackRawMaterial;
	}

	public String getMaterialClass() {
		return materialClass;
	}

	public String getMaterialName() {
		return materialName;
	}
	
	public String getMaterialStandard() {
		return materialStandard;
	}

	public BigDecimal getPrice() {
		return price;
	}

	public String getCalStatus() {
		return calStatus;
	}
}
