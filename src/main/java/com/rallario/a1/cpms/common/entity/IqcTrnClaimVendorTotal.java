/*
 * JPA entity mapping one row of iqc_trn_claim_vendor_total, keyed by a composite id of owner code
 * and claim number. Lombok generates accessors, and its equals, hashCode and toString include the
 * state inherited from AbstractEntity. Hibernate builds each INSERT and UPDATE from the current
 * field values rather than from a fixed column list.
 */
package com.rallario.a1.cpms.common.entity;

import com.rallario.a1.cpms.common.entity.id.IqcTrnClaimVendorTotalId;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

import javax.persistence.AttributeOverride;
import javax.persistence.AttributeOverrides;
import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

import org.hibernate.annotations.DynamicInsert;
import org.hibernate.annotations.DynamicUpdate;

@Entity
@Table(name = "iqc_trn_claim_vendor_total")
@DynamicInsert
@DynamicUpdate
@Data
@ToString(callSuper = true)
@EqualsAndHashCode(callSuper = true)
public class IqcTrnClaimVendorTotal extends AbstractEntity implements Serializable {

    /**
     * Fixed serialization version; Java serialization treats any instance written with the same
     * value as compatible.
     */
    private static final long serialVersionUID = 1L;

    // Fields
    @EmbeddedId
    @AttributeOverrides({
            // Maps the embedded id's two properties onto the table's key columns; together,
            // sys_owner_cd (at most 4 characters) and claim_no (at most 30) identify a row.
            @AttributeOverride(name = "sysOwnerCd", column = @Column(name = "sys_owner_cd", nullable = false,
                    length = 4)),
            @AttributeOverride(name = "claimNo", column = @Column(name = "claim_no", nullable = false, length = 30)) })
    private IqcTrnClaimVendorTotalId iqcTrnClaimVendorTotalId;

    /**
     * Year-month is kept as a 6-character string, not a date type.
     */
    @Column(name = "claim_ym", nullable = false, length = 6)
    private String claimYm;

    @Column(name = "supplier", nullable = false, length = 4)
    private String supplier;

    /**
     * No scale is given, so JPA's default scale of 0 applies: a generated schema holds these
     * amounts and quantities as whole numbers of up to 14 digits.
     */
    @Column(name = "claim_qty", nullable = false, precision = 14)
    private BigDecimal claimQty;

    @Column(name = "paid_qty", nullable = false, precision = 14)
    private BigDecimal paidQty;

    @Column(name = "confirm_paid_qty", nullable = false, precision = 14)
    private BigDecimal confirmPaidQty;

    @Column(name = "original_claim_amount", nullable = false, precision = 14)
    private BigDecimal originalClaimAmount;

    @Column(name = "parts_cost", nullable = false, precision = 14)
    private BigDecimal partsCost;

    @Column(name = "other_cost", nullable = false, precision = 14)
    private BigDecimal otherCost;

    @Column(name = "claim_amount_total", nullable = false, precision = 14)
    private BigDecimal claimAmountTotal;

    @Column(name = "reduced_amount_total", nullable = false, precision = 14)
    private BigDecimal reducedAmountTotal;

    @Column(name = "paid_amount_total", nullable = false, precision = 14)
    private BigDecimal paidAmountTotal;

    @Column(name = "final_paid_amount", nullable = false, precision = 14)
    private BigDecimal finalPaidAmount;

    @Column(name = "supply_confirm_amount", nullable = false, precision = 14)
    private BigDecimal supplyConfirmAmount;

    @Column(name = "cjym_confirm_amount", nullable = false, precision = 14)
    private BigDecimal cjymConfirmAmount;

    /**
     * Like claimYm, the claim date is a fixed-width string, here 8 characters.
     */
    @Column(name = "claim_date", nullable = false, length = 8)
    private String claimDate;

    @Column(name = "supplier_qty_confirm_status", nullable = false, length = 1)
    private String supplierQtyConfirmStatus;

    @Column(name = "supplier_amonut_confirm_status", nullable = false, length = 1)
    private String supplierAmonutConfirmStatus;

    @Column(name = "supplier_user_id", nullable = false, length = 20)
    private String supplierUserId;

    /**
     * JPA applies length only to string columns, so 29 has no effect on this Date. The three
     * confirmation timestamps are nullable, so a new row can be saved before any confirmation time
     * is set.
     */
    @Column(name = "supplier_confirm_datetime", length = 29)
    private Date supplierConfirmDatetime;

    @Column(name = "pinqing_user_id", nullable = false, length = 20)
    private String pinqingUserId;

    @Column(name = "pinqing_confirm_status", nullable = false, length = 1)
    private String pinqingConfirmStatus;

    @Column(name = "pinqing_confirm_datetime", length = 29)
    private Date pinqingConfirmDatetime;

    @Column(name = "purchase_user_id", nullable = false, length = 20)
    private String purchaseUserId;

    @Column(name = "purchase_amount_confirm_status", nullable = false, length = 1)
    private String purchaseAmountConfirmStatus;

    @Column(name = "purchase_confirm_datetime", length = 29)
    private Date purchaseConfirmDatetime;

    /**
     * Status and flag columns are single-character codes, and every one is required.
     */
    @Column(name = "dissent_flag", nullable = false, length = 1)
    private String dissentFlag;

    @Column(name = "submit_flag", nullable = false, length = 1)
    private String submitFlag;

    @Column(name = "claim_carry_status", nullable = false, length = 1)
    private String claimCarryStatus;

    /**
     * With no length given, JPA's default of 255 applies when the schema is generated. Both reason
     * texts may be null.
     */
    @Column(name = "supplier_reason")
    private String supplierReason;

    @Column(name = "cjym_reason")
    private String cjymReason;

}
