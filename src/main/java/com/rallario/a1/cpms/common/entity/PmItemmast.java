/*
 * Maps each row of pm_itemmast to a JPA entity holding an item's site, item number and supplier,
 * several one-character flags, a pair of six-character months and a set of fixed-scale cost
 * amounts. Hibernate generates the string key on persist. Because of DynamicInsert and
 * DynamicUpdate, inserts carry only non-null columns and updates carry only changed ones. Lombok
 * gives every field public accessors and builds equality from all fields except the key plus the
 * superclass's equality, so two different rows with equal column values compare equal.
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

import lombok.AccessLevel;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * 物料主数据
 */
@Entity
@Table(name = "pm_itemmast")
@DynamicInsert
@DynamicUpdate
@ToString(callSuper = true)
@EqualsAndHashCode(callSuper = true, exclude = {"itemnoDbid"})
public class PmItemmast extends AbstractEntity implements Serializable {
    // Fixed at 1, so Java serialization accepts streams written by other builds of this class as
    // long as the field changes stay compatible.
    private static final long serialVersionUID = 1L;
    /**
     * ITEMNO 主键
     */
    @Id
    @GeneratedValue(generator = "pm_itemmast_uuid")
    @GenericGenerator(name = "pm_itemmast_uuid", strategy = "uuid")
    @Column(name = "itemno_dbid", unique = true, nullable = false, length = 40)
    @Setter(AccessLevel.PUBLIC)
    @Getter(AccessLevel.PUBLIC)
    private String itemnoDbid;
    // Each mapped column is declared not-null, yet with DynamicInsert a null field is left out of
    // the INSERT instead of being written as NULL; here the site code holds at most four
    // characters.
    @Column(name = "site_id", nullable = false, length = 4)
    @Setter(AccessLevel.PUBLIC)
    @Getter(AccessLevel.PUBLIC)
    private String siteId;
    // Only the generated key carries a unique constraint in this mapping, so the same item number
    // may appear on several rows, for example under different sites.
    @Column(name = "itemno", nullable = false, length = 30)
    @Setter(AccessLevel.PUBLIC)
    @Getter(AccessLevel.PUBLIC)
    private String itemno;
    // The supplier code is limited to four characters, the same width as the site code.
    @Column(name = "supplier", nullable = false, length = 4)
    @Setter(AccessLevel.PUBLIC)
    @Getter(AccessLevel.PUBLIC)
    private String supplier;
    @Column(name = "period_flag", nullable = false, length = 1)
    @Setter(AccessLevel.PUBLIC)
    @Getter(AccessLevel.PUBLIC)
    private String periodFlag;
    @Column(name = "period_type", nullable = false, length = 1)
    @Setter(AccessLevel.PUBLIC)
    @Getter(AccessLevel.PUBLIC)
    private String periodType;
    @Column(name = "cal_method", nullable = false, length = 1)
    @Setter(AccessLevel.PUBLIC)
    @Getter(AccessLevel.PUBLIC)
    private String calMethod;
    // The effect and end months are plain six-character strings, so any ordering or range check on
    // them through this entity is textual unless a caller parses them.
    @Column(name = "effect_month", nullable = false, length = 6)
    @Setter(AccessLevel.PUBLIC)
    @Getter(AccessLevel.PUBLIC)
    private String effectMonth;
    @Column(name = "end_month", nullable = false, length = 6)
    @Setter(AccessLevel.PUBLIC)
    @Getter(AccessLevel.PUBLIC)
    private String endMonth;
    // Every amount column uses precision 11, scale 4, which means at most seven digits before the
    // point and four after, e.g. 1234567.1234. A BigDecimal outside that shape does not fit the
    // column.
    @Column(name = "material_cost", nullable = false, precision = 11, scale = 4)
    @Setter(AccessLevel.PUBLIC)
    @Getter(AccessLevel.PUBLIC)
    private BigDecimal materialCost;
    @Column(name = "other_cost", nullable = false, precision = 11, scale = 4)
    @Setter(AccessLevel.PUBLIC)
    @Getter(AccessLevel.PUBLIC)
    private BigDecimal otherCost;
    @Column(name = "re_other_cost", nullable = false, precision = 11, scale = 4)
    @Setter(AccessLevel.PUBLIC)
    @Getter(AccessLevel.PUBLIC)
    private BigDecimal reOtherCost;
    @Column(name = "item_price", nullable = false, precision = 11, scale = 4)
    @Setter(AccessLevel.PUBLIC)
    @Getter(AccessLevel.PUBLIC)
    private BigDecimal itemPrice;
    @Column(name = "process_cost", nullable = false, precision = 11, scale = 4)
    @Setter(AccessLevel.PUBLIC)
    @Getter(AccessLevel.PUBLIC)
    private BigDecimal processCost;
    @Column(name = "purchase_cost", nullable = false, precision = 11, scale = 4)
    @Setter(AccessLevel.PUBLIC)
    @Getter(AccessLevel.PUBLIC)
    private BigDecimal purchaseCost;
    @Column(name = "tool_cost", nullable = false, precision = 11, scale = 4)
    @Setter(AccessLevel.PUBLIC)
    @Getter(AccessLevel.PUBLIC)
    private BigDecimal toolCost;
    @Column(name = "package_cost", nullable = false, precision = 11, scale = 4)
    @Setter(AccessLevel.PUBLIC)
    @Getter(AccessLevel.PUBLIC)
    private BigDecimal packageCost;
    @Column(name = "manage_cost", nullable = false, precision = 11, scale = 4)
    @Setter(AccessLevel.PUBLIC)
    @Getter(AccessLevel.PUBLIC)
    private BigDecimal manageCost;
    @Column(name = "profits", nullable = false, precision = 11, scale = 4)
    @Setter(AccessLevel.PUBLIC)
    @Getter(AccessLevel.PUBLIC)
    private BigDecimal profits;
    // Mold cost is the last of the eleven amount columns, all sharing the same scale, so sums
    // across them keep four decimals.
    @Column(name = "mold_cost", nullable = false, precision = 11, scale = 4)
    @Setter(AccessLevel.PUBLIC)
    @Getter(AccessLevel.PUBLIC)
    private BigDecimal moldCost;
    // Material, calculation and expiry flags each hold a single character.
    @Column(name = "material_flag", nullable = false, length = 1)
    @Setter(AccessLevel.PUBLIC)
    @Getter(AccessLevel.PUBLIC)
    private String materialFlag;
    @Column(name = "cal_flag", nullable = false, length = 1)
    @Setter(AccessLevel.PUBLIC)
    @Getter(AccessLevel.PUBLIC)
    private String calFlag;
    @Column(name = "expire_flag", nullable = false, length = 1)
    @Setter(AccessLevel.PUBLIC)
    @Getter(AccessLevel.PUBLIC)
    private String expireFlag;
    /**
     * 备注
     */
    @Column(name = "remark", nullable = false, length = 256)
    @Setter(AccessLevel.PUBLIC)
    @Getter(AccessLevel.PUBLIC)
    private String remark;
    // The admit flag is another single character, spelled with a different suffix than the other
    // flags, so queries must use admitFlg exactly.
    @Column(name = "admit_flg", nullable = false, length = 1)
    @Setter(AccessLevel.PUBLIC)
    @Getter(AccessLevel.PUBLIC)
    private String admitFlg;
    // The lot number holds at most fourteen characters and, like every column here, is declared
    // not-null.
    @Column(name = "make_lot_no", nullable = false, length = 14)
    @Setter(AccessLevel.PUBLIC)
    @Getter(AccessLevel.PUBLIC)
    private String makeLotNo;
}
