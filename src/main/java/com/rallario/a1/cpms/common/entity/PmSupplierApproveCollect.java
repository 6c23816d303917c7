/*
 * Maps one row of the pm_supplier_approve_collect table to a JPA entity that Hibernate loads and
 * saves. Lombok generates the accessors, toString and equals/hashCode, which include
 * AbstractEntity's fields. With DynamicInsert and DynamicUpdate, an insert writes only non-null
 * properties and an update writes only changed ones.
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
 * 供应商价格审批信息汇总表
 */
@Entity
@Table(name = "pm_supplier_approve_collect")
@DynamicInsert
@DynamicUpdate
@Data
@ToString(callSuper = true)
@EqualsAndHashCode(callSuper = true, exclude = "approveDbid")
public class PmSupplierApproveCollect extends AbstractEntity implements Serializable {

  private static final long serialVersionUID = 1L;

  /**
   * Hibernate's uuid generator fills the key when the entity is persisted, giving a 32-character
   * hex string that fits the 40-character column. The key is null before saving and is left out of
   * equals and hashCode, so two instances with the same column values compare equal whether or not
   * they have been saved.
   */
  @Id
  @GeneratedValue(generator = "pm_supplier_approve_collect_uuid")
  @GenericGenerator(name = "pm_supplier_approve_collect_uuid", strategy = "uuid")
  @Column(name = "approve_dbid", unique = true, nullable = false, length = 40)
  private String approveDbid;

  @Column(name = "site_id", nullable = false, length = 4)
  private String siteId;

  @Column(name = "approve_no", nullable = false, length = 14)
  private String approveNo;

  @Column(name = "contract_no", nullable = false, length = 6)
  private String contractNo;

  @Column(name = "supplier", nullable = false, length = 4)
  private String supplier;

  /**
   * As a primitive int this is never null, so DynamicInsert always includes it and an unset value
   * is written as 0.
   */
  @Column(name = "item_points", nullable = false)
  private int itemPoints;

  @Column(name = "commit_author", nullable = false, length = 40)
  private String commitAuthor;

  /**
   * The length attribute applies only to string columns, so it has no effect on this date mapping
   * or on newApproveDatetime.
   */
  @Column(name = "commit_datetime", length = 29)
  private Date commitDatetime;

  @Column(name = "approve_flag", nullable = false, length = 2)
  private String approveFlag;

  @Column(name = "approve_status", nullable = false, length = 2)
  private String approveStatus;

  @Column(name = "new_approve_datetime", length = 29)
  private Date newApproveDatetime;

  @Column(name = "new_approve_author", nullable = false, length = 40)
  private String newApproveAuthor;

  @Column(name = "file_path", nullable = false)
  private String filePath;

  @Column(name = "new_item_flag", length = 1)
  private String newItemFlag;

  @Column(name = "file_path_Invalid", nullable = false)
  private String filePathInvalid;

}
