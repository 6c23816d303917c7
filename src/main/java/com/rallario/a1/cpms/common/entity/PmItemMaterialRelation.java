/*
 * Maps each row of pm_item_material_relation to a JPA entity with a generated string id. A row
 * ties an item number and supplier at a site to a material class, quality and standard, an effect
 * and expire month, and a set of ratio, quota, weight, price, tax and cost figures. Lombok
 * generates accessors, toString and equality over every field except the id, together with those
 * of AbstractEntity. Hibernate writes only non-null columns on insert and only changed columns on
 * update.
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

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

/**
 *
 * PmItemMaterialRelation Entity.
 *
 */
@Entity
@Table(name = "pm_item_material_relation")
@DynamicInsert
@DynamicUpdate
@Data
@ToString(callSuper = true)
@EqualsAndHashCode(callSuper = true, exclude = "materialRelationDbid")
public class PmItemMaterialRelation extends AbstractEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Hibernate's uuid generator fills this on persist. Because it is left out of equals and
     * hashCode, an entity keeps the same hash code across a save.
     */
    @Id
    @GeneratedValue(generator = "pm_item_material_relation_uuid")
    @GenericGenerator(name = "pm_item_material_relation_uuid", strategy = "uuid")
    @Column(name = "material_relation_dbid", unique = true, nullable = false, length = 40)
    private String materialRelationDbid;

    @Column(name = "site_id", nullable = false, length = 4)
    private String siteId;

    @Column(name = "itemno", nullable = false, length = 30)
    private String itemno;

    @Column(name = "supplier", nullable = false, length = 4)
    private String supplier;

    @Column(name = "material_class", nullable = false, length = 40)
    private String materialClass;

    @Column(name = "material_quality", nullable = false, length = 40)
    private String materialQuality;

    @Column(name = "material_standard", nullable = false, length = 40)
    private String materialStandard;

    /**
     * Both month columns are stored as text of up to six characters rather than as a date type.
     */
    @Column(name = "effect_month", nullable = false, length = 6)
    private String effectMonth;

    @Column(name = "expire_month", nullable = false, length = 6)
    private String expireMonth;

    @Column(name = "track_raw_material", nullable = false, length = 40)
    private String trackRawMaterial;

    /**
     * Every decimal column here has precision 11 and scale 4, so it holds at most seven digits
     * before the point and four after, for example 1234567.8901.
     */
    @Column(name = "wave_cal_ratio", nullable = false, precision = 11, scale = 4)
    private BigDecimal waveCalRatio;

    @Column(name = "use_quota", nullable = false, precision = 11, scale = 4)
    private BigDecimal useQuota;

    @Column(name = "material_price", nullable = false, precision = 11, scale = 4)
    private BigDecimal materialPrice;

    @Column(name = "re_material_weight", nullable = false, precision = 11, scale = 4)
    private BigDecimal reMaterialWeight;

    @Column(name = "re_material_price", nullable = false, precision = 11, scale = 4)
    private BigDecimal reMaterialPrice;

    @Column(name = "tax_rate", nullable = false, precision = 11, scale = 4)
    private BigDecimal taxRate;

    @Column(name = "carry_cost", nullable = false, precision = 11, scale = 4)
    private BigDecimal carryCost;

    @Column(name = "material_cost", nullable = false, precision = 11, scale = 4)
    private BigDecimal materialCost;

    /**
     * Like every other column here, the remark is required, so a value of up to 256 characters
     * must be supplied.
     */
    @Column(name = "remark", nullable = false, length = 256)
    private String remark;
}
