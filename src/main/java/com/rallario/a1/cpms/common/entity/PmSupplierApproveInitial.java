/*
 * Maps one row of the pm_supplier_approve_initial table to a JPA entity that Hibernate loads and
 * saves. Lombok generates the accessors, toString and equals/hashCode, and all of them take in
 * AbstractEntity's fields. DynamicInsert makes an insert write only non-null properties, and
 * DynamicUpdate makes an update write only the columns that changed.
 */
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

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

/**
 * 供应商价格审批信息表（初期契约用）
 *
 */
@Entity
@Table(name = "pm_supplier_approve_initial")
@DynamicInsert
@DynamicUpdate
@Data
@ToString(callSuper = true)
@EqualsAndHashCode(callSuper = true, exclude = "supplierApproveDbid")
public class PmSupplierApproveInitial extends AbstractEntity implements Serializable {

  private static final long serialVersionUID = 1L;

  /**
   * Hibernate's uuid strategy generates the key on persist. The key is excluded from equals and
   * hashCode, so comparisons rest on the mapped columns and the inherited fields, and an unsaved
   * copy can equal a stored row.
   */
  @Id
  @GeneratedValue(generator = "pm_supplier_approve_initial_uuid")
  @GenericGenerator(name = "pm_supplier_approve_initial_uuid", strategy = "uuid")
  @Column(name = "supplier_approve_dbid", unique = true, nullable = false, length = 40)
  private String supplierApproveDbid;


  @Column(name = "site_id", nullable = false, length = 4)
  private String siteId;

  @Column(name = "make_lot_no", nullable = false, length = 14)
  private String makeLotNo;

  @Column(name = "make_month", nullable = false, length = 6)
  private String makeMonth;

  @Column(name = "supplier", nullable = false, length = 4)
  private String supplier;


  /**
   * This field and itemPoints are primitive ints, so they default to 0 and, never being null, are
   * always part of the INSERT.
   */
  @Column(name = "serial_no", nullable = false)
  private int serialNo;

  /**
   * Length is ignored for date columns; it matters only for strings.
   */
  @Column(name = "price_make_datetime", length = 29)
  private Date priceMakeDatetime;

  @Column(name = "item_points", nullable = false)
  private int itemPoints;

  /**
   * commitAuthor, commitDatetime and approveNo may be null. Under DynamicInsert a null field is
   * left out of the INSERT, so any database default for that column applies instead.
   */
  @Column(name = "commit_author", length = 40)
  private String commitAuthor;

  @Column(name = "commit_datetime", length = 29)
  private Date commitDatetime;

  @Column(name = "commit_status", nullable = false, length = 1)
  private String commitStatus;

  @Column(name = "approve_flag", nullable = false, length = 1)
  private String approveFlag;

  @Column(name = "approve_no", length = 12)
  private String approveNo;

  @Column(name = "file_path", nullable = false)
  private String filePath;

  @Column(name = "trial_flag", nullable = false)
  private String trialFlag;

  @Column(name = "new_item_flag", length = 1)
  private String newItemFlag;

  @Column(name = "cal_section_no", length = 6)
  private String calSectionNo;
}
