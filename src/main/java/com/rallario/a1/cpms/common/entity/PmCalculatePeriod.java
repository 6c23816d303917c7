package com.rallario.a1.cpms.common.entity;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Table;

import org.hibernate.annotations.DynamicInsert;
import org.hibernate.annotations.DynamicUpdate;
import org.hibernate.annotations.GenericGenerator;

@Entity
@Table(name = "pm_calculate_period")
@DynamicInsert
@DynamicUpdate
public class PmCalculatePeriod extends AbstractEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    /** cal_period_dbid. */
    @Id
    @GeneratedValue(generator = "pm_calculate_period_uuid")
    @GenericGenerator(name = "pm_calculate_period_uuid", strategy = "uuid")
    @Column(name = "cal_period_dbid", unique = true, nullable = false, length = 40)
    private String calPeriodDbid;

    /** site_id. */
    @Column(name = "site_id", nullable = false, length = 4)
    private String siteId;

    /** cal_month. */
    @Column(name = "cal_month", nullable = false, length = 40)
    private String calMonth;

    /** cal_status. */
    @Column(name = "cal_status", nullable = false, length = 40)
    private String calStatus;

    /** month_item. */
    @Column(name = "month_item", nullable = false, length = 6)
    private String monthItem;

    /** qua_start_month_item. */
    @Column(name = "qua_start_month_item", nullable = false, length = 6)
    private String quaStartMonthItem;

    /** qua_end_month_item. */
    @Column(name = "qua_end_month_item", nullable = false, length = 6)
    private String quaEndMonthItem;

    /** half_start_month_item. */
    @Column(name = "half_start_month_item", nullable = false, length = 6)
    private String halfStartMonthItem;

    /** half_end_month_item. */
    @Column(name = "half_end_month_item", nullable = false, length = 6)
    private String halfEndMonthItem;

    /** year_start_month_item. */
    @Column(name = "year_start_month_item", nullable = false, length = 6)
    private String yearStartMonthItem;

    /** year_end_month_item. */
    @Column(name = "year_end_month_item", nullable = false, length = 6)
    private String yearEndMonthItem;

    /** month_material. */
    @Column(name = "month_material", nullable = false, length = 6)
    private String monthMaterial;

    /** qua_start_month_material. */
    @Column(name = "qua_start_month_material", nullable = false, length = 6)
    private String quaStartMonthMaterial;

    /** qua_end_month_material. */
    @Column(name = "qua_end_month_material", nullable = false, length = 6)
    private String quaEndMonthMaterial;

    /** half_start_month_material. */
    @Column(name = "half_start_month_material", nullable = false, length = 6)
    private String halfStartMonthMaterial;

    /** half_end_month_material. */
    @Column(name = "half_end_month_material", nullable = false, length = 6)
    private String halfEndMonthMaterial;

    /** price_create_datetime. */
    @Column(name = "price_create_datetime", length = 29)
    private Date priceCreateDatetime;

    /**
     * @param calPeriodDbid the calPeriodDbid to set
     */
    public void setCalPeriodDbid(String calPeriodDbid) {
        // Normally left null on new rows. On persist, Hibernate's uuid strategy fills it with a
        // 32-character hex string.
        this.calPeriodDbid = calPeriodDbid;
    }

    /**
     * @param siteId the siteId to set
     */
    public void setSiteId(String siteId) {
        // The column takes at most 4 characters and no null. Nothing checks that here, because the
        // length in @Column only shapes generated DDL. A longer or null value fails at the
        // database when the row is flushed.
        this.siteId = siteId;
    }

    /**
     * @param calMonth the calMonth to set
     */
    public void setCalMonth(String calMonth) {
        this.calMonth = calMonth;
    }

    /**
     * @param calStatus the calStatus to set
     */
    public void setCalStatus(String calStatus) {
        // cal_month and cal_status are both not null, with up to 40 characters each.
        this.calStatus = calStatus;
    }

    /**
     * @param monthItem the monthItem to set
     */
    public void setMonthItem(String monthItem) {
        // All twelve month columns are not null and limited to 6 characters: seven for items and
        // five for materials. Every one must be set before the first insert.
        this.monthItem = monthItem;
    }

    /**
     * @param quaStartMonthItem the quaStartMonthItem to set
     */
    public void setQuaStartMonthItem(String quaStartMonthItem) {
        this.quaStartMonthItem = quaStartMonthItem;
    }

    /**
     * @param quaEndMonthItem the quaEndMonthItem to set
     */
    public void setQuaEndMonthItem(String quaEndMonthItem) {
        this.quaEndMonthItem = quaEndMonthItem;
    }

    /**
     * @param halfStartMonthItem the halfStartMonthItem to set
     */
    public void setHalfStartMonthItem(String halfStartMonthItem) {
        this.halfStartMonthItem = halfStartMonthItem;
    }

    /**
     * @param halfEndMonthItem the halfEndMonthItem to set
     */
    public void setHalfEndMonthItem(String halfEndMonthItem) {
        this.halfEndMonthItem = halfEndMonthItem;
    }

    /**
     * @param yearStartMonthItem the yearStartMonthItem to set
     */
    public void setYearStartMonthItem(String yearStartMonthItem) {
        this.yearStartMonthItem = yearStartMonthItem;
    }

    /**
     * @param yearEndMonthItem the yearEndMonthItem to set
     */
    public void setYearEndMonthItem(String yearEndMonthItem) {
        this.yearEndMonthItem = yearEndMonthItem;
    }

    /**
     * @param monthMaterial the monthMaterial to set
     */
    public void setMonthMaterial(String monthMaterial) {
        // Materials have quarter and half-year bounds but, unlike items, no year start or end.
        this.monthMaterial = monthMaterial;
    }

    /**
     * @param quaStartMonthMaterial the quaStartMonthMaterial to set
     */
    public void setQuaStartMonthMaterial(String quaStartMonthMaterial) {
        this.quaStartMonthMaterial = quaStartMonthMaterial;
    }

    /**
     * @param quaEndMonthMaterial the quaEndMonthMaterial to set
     */
    public void setQuaEndMonthMaterial(String quaEndMonthMaterial) {
        this.quaEndMonthMaterial = quaEndMonthMaterial;
    }

    /**
     * @param halfStartMonthMaterial the halfStartMonthMaterial to set
     */
    public void setHalfStartMonthMaterial(String halfStartMonthMaterial) {
        this.halfStartMonthMaterial = halfStartMonthMaterial;
    }

    /**
     * @param halfEndMonthMaterial the halfEndMonthMaterial to set
     */
    public void setHalfEndMonthMaterial(String halfEndMonthMaterial) {
        this.halfEndMonthMaterial = halfEndMonthMaterial;
    }

    /**
     * @param priceCreateDatetime the priceCreateDatetime to set
     */
    public void setPriceCreateDatetime(Date priceCreateDatetime) {
        // This is the only nullable column declared in this class. When it is null on insert,
        // @DynamicInsert leaves it out of the statement. Unlike the inherited LocalDateTime audit
        // timestamps, it is a java.util.Date.
        this.priceCreateDatetime = priceCreateDatetime;
    }

    /**
     * @return the calPeriodDbid
     */
    public String getCalPeriodDbid() {
        return calPeriodDbid;
    }

    /**
     * @return the siteId
     */
    public String getSiteId() {
        return siteId;
    }

    /**
     * @return the calMonth
     */
    public String getCalMonth() {
        return calMonth;
    }

    /**
     * @return the calStatus
     */
    public String getCalStatus() {
        return calStatus;
    }

    /**
     * @return the monthItem
     */
    public String getMonthItem() {
        return monthItem;
    }

    /**
     * @return the quaStartMonthItem
     */
    public String getQuaStartMonthItem() {
        return quaStartMonthItem;
    }

    /**
     * @return the quaEndMonthItem
     */
    public String getQuaEndMonthItem() {
        return quaEndMonthItem;
    }

    /**
     * @return the halfStartMonthItem
     */
    public String getHalfStartMonthItem() {
        return halfStartMonthItem;
    }

    /**
     * @return the halfEndMonthItem
     */
    public String getHalfEndMonthItem() {
        return halfEndMonthItem;
    }

    /**
     * @return the yearStartMonthItem
     */
    public String getYearStartMonthItem() {
        return yearStartMonthItem;
    }

    /**
     * @return the yearEndMonthItem
     */
    public String getYearEndMonthItem() {
        return yearEndMonthItem;
    }

    /**
     * @return the monthMaterial
     */
    public String getMonthMaterial() {
        return monthMaterial;
    }

    /**
     * @return the quaStartMonthMaterial
     */
    public String getQuaStartMonthMaterial() {
        return quaStartMonthMaterial;
    }

    /**
     * @return the quaEndMonthMaterial
     */
    public String getQuaEndMonthMaterial() {
        return quaEndMonthMaterial;
    }

    /**
     * @return the halfStartMonthMaterial
     */
    public String getHalfStartMonthMaterial() {
        return halfStartMonthMaterial;
    }

    /**
     * @return the halfEndMonthMaterial
     */
    public String getHalfEndMonthMaterial() {
        return halfEndMonthMaterial;
    }

    /**
     * @return the priceCreateDatetime
     */
    public Date getPriceCreateDatetime() {
        return priceCreateDatetime;
    }

}
