/*
 * JPA entity holding one row of pm_item_price_contract_detail, with Lombok generating accessors,
 * equals/hashCode and toString that also include the superclass fields. Because of DynamicInsert
 * and DynamicUpdate, Hibernate writes only non-null columns on insert and only changed columns on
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
* 商品価格契約明細テーブル(pm_item_price_contract_detail)
*/


@Entity
@Table(name = "pm_item_price_contract_detail")
@DynamicInsert
@DynamicUpdate
@Data
@EqualsAndHashCode(callSuper = true, exclude = "priceContractDbid")
@ToString(callSuper = true)
public class PmItemPriceContractDetail extends AbstractEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Hibernate's "uuid" strategy assigns a 32-character hex string on persist, within the
     * 40-character column; it is left out of equals/hashCode so an entity's equality does not
     * change when the id is filled in.
     */
    @Id
    @GeneratedValue(generator = "pm_item_price_contract_detail_uuid")
    @GenericGenerator(name = "pm_item_price_contract_detail_uuid", strategy = "uuid")
    @Column(name = "price_contract_dbid", unique = true, nullable = false, length = 40)
    private String priceContractDbid;

    /**
     * Every column below is declared non-null, so a new row needs all of them set before insert.
     */
    @Column(name = "site_id", nullable = false, length = 4)
    private String siteId;
    @Column(name = "approve_no", nullable = false, length = 12)
    private String approveNo;
    @Column(name = "contract_no", nullable = false, length = 10)
    private String contractNo;
    @Column(name = "supplier", nullable = false, length = 4)
    private String supplier;
    @Column(name = "itemno", nullable = false, length = 30)
    private String itemno;
    @Column(name = "effect_ymd", nullable = false, length = 8)
    private String effectYmd;
    @Column(name = "expire_ymd", nullable = false, length = 8)
    private String expireYmd;
    @Column(name = "period_type", nullable = false, length = 1)
    private String periodType;
    @Column(name = "change_reason", nullable = false, length = 100)
    private String changeReason;
    /**
     * Precision 11 with scale 4 allows up to seven integer digits, e.g. 1234567.1234; the same
     * limit applies to the two amounts below.
     */
    @Column(name = "mold_cost", nullable = false, precision = 11, scale = 4)
    private BigDecimal moldCost;
    @Column(name = "except_mold_cost", nullable = false, precision = 11, scale = 4)
    private BigDecimal exceptMoldCost;
    @Column(name = "price_total", nullable = false, precision = 11, scale = 4)
    private BigDecimal priceTotal;

}
