/*
 * Maps one row of the pm_raw_material_price_rate_info table through JPA/Hibernate. Each row
 * describes a raw material, identified by site, tracking key, class, name and spec. It also
 * carries a month, a period type, a start and end month, an average price and a price rate. The
 * class holds state only: callers fill it through the setters and hand it to a persistence
 * context, which reads and writes the columns through the mapped fields.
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

@Entity
@Table(name = "pm_raw_material_price_rate_info")
@DynamicInsert
@DynamicUpdate
public class PmRawMaterialPriceRateInfo extends AbstractEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Primary key filled by Hibernate's uuid generator when the entity is persisted; the generated
     * hex string fits within the 40-character column, and callers normally leave this field null.
     */
    @Id
    @GeneratedValue(generator = "pm_raw_material_price_rate_info_uuid")
    @GenericGenerator(name = "pm_raw_material_price_rate_info_uuid", strategy = "uuid")
    @Column(name = "raw_price_rate_dbid", unique = true, nullable = false, length = 40)
    private String rawPriceRateDbid;
    @Column(name = "site_id", nullable = false, length = 4)
    private String siteId;
    @Column(name = "track_raw_material", nullable = false, length = 40)
    private String trackRawMaterial;
    @Column(name = "material_class", nullable = false, length = 40)
    private String materialClass;
    @Column(name = "material_name", nullable = false, length = 40)
    private String materialName;
    @Column(name = "material_spec", nullable = false, length = 40)
    private String materialSpec;
    /**
     * All three month columns hold at most six characters; the mapping itself does not check their
     * format, nor that startMonth comes no later than endMonth.
     */
    @Column(name = "month", nullable = false, length = 6)
    private String month;
    @Column(name = "period_type", nullable = false, length = 1)
    private String periodType;
    @Column(name = "start_month", nullable = false, length = 6)
    private String startMonth;
    @Column(name = "end_month", nullable = false, length = 6)
    private String endMonth;
    /**
     * Precision 11 with scale 4 leaves seven digits before the point and four after, so
     * 1234567.8912 is the widest value that fits; the same limits hold for priceRate.
     */
    @Column(name = "avg_price", nullable = false, precision = 11, scale = 4)
    private BigDecimal avgPrice;
    @Column(name = "price_rate", nullable = false, precision = 11, scale = 4)
    private BigDecimal priceRate;

    public void setRawPriceRateDbid(String rawPriceRateDbid) {
        this.rawPriceRateDbid = rawPriceRateDbid;
    }

    public void setSiteId(String siteId) {
        this.siteId = siteId;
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

    public void setMaterialSpec(String materialSpec) {
        this.materialSpec = materialSpec;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public void setPeriodType(String periodType) {
        this.periodType = periodType;
    }

    public void setStartMonth(String startMonth) {
        this.startMonth = startMonth;
    }

    public void setEndMonth(String endMonth) {
        this.endMonth = endMonth;
    }

    public void setAvgPrice(BigDecimal avgPrice) {
        this.avgPrice = avgPrice;
    }

    public void setPriceRate(BigDecimal priceRate) {
        this.priceRate = priceRate;
    }

    public String getRawPriceRateDbid() {
        return this.rawPriceRateDbid;
    }

    public String getSiteId() {
        return this.siteId;
    }

    public String getTrackRawMaterial() {
        return this.trackRawMaterial;
    }

    public String getMaterialClass() {
        return this.materialClass;
    }

    public String getMaterialName() {
        return this.materialName;
    }

    public String getMaterialSpec() {
        return this.materialSpec;
    }

    public String getMonth() {
        return this.month;
    }

    public String getPeriodType() {
        return this.periodType;
    }

    public String getStartMonth() {
        return this.startMonth;
    }

    public String getEndMonth() {
        return this.endMonth;
    }

    public BigDecimal getAvgPrice() {
        return this.avgPrice;
    }

    public BigDecimal getPriceRate() {
        return this.priceRate;
    }
}
