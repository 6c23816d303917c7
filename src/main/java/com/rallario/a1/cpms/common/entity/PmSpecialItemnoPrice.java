/*
 * Maps one row of pm_special_itemno_price: an item number and supplier for a site, with an effect
 * and expire month and an item price split into material and other cost. Each row also carries two
 * one-character flags, a file path, a lot number and a remark. Lombok generates the accessors,
 * toString and equals/hashCode at compile time. Hibernate writes only the non-null columns on
 * insert and only the changed columns on update.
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

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Entity
@Getter
@Setter
@ToString(callSuper = true)
@EqualsAndHashCode(callSuper = true, exclude = "specialItemnoDbid")
@Table(name = "pm_special_itemno_price")
@DynamicInsert
@DynamicUpdate
public class PmSpecialItemnoPrice extends AbstractEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    @Id
    @GeneratedValue(generator = "pm_special_itemno_price_uuid")
    @GenericGenerator(name = "pm_special_itemno_price_uuid", strategy = "uuid")
    @Column(name = "special_itemno_dbid", unique = true, nullable = false, length = 40)
    private String specialItemnoDbid;

    @Column(name = "site_id", nullable = false, length = 4)
    private String siteId;

    @Column(name = "itemno", nullable = false, length = 30)
    private String itemno;

    @Column(name = "supplier", nullable = false, length = 4)
    private String supplier;

    @Column(name = "effect_month", nullable = false, length = 6)
    private String effectMonth;

    @Column(name = "expire_month", nullable = false, length = 6)
    private String expireMonth;

    @Column(name = "item_price", nullable = false, precision = 11, scale = 4)
    private BigDecimal itemPrice;

    @Column(name = "material_cost", nullable = false, precision = 11, scale = 4)
    private BigDecimal materialCost;

    @Column(name = "other_cost", nullable = false, precision = 11, scale = 4)
    private BigDecimal otherCost;

    @Column(name = "cal_flag", nullable = false, length = 1)
    private String calFlag;

    @Column(name = "admit_flg", nullable = false, length = 1)
    private String admitFlg;

    /**
     * No length is given, so the column takes the JPA default of 255 characters.
     */
    @Column(name = "file_path", nullable = false)
    private String filePath;

    @Column(name = "make_lot_no", nullable = false, length = 14)
    private String makeLotNo;

    @Column(name = "remark", nullable = false, length = 256)
    private String remark;

}
