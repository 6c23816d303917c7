/*
 * Maps one supplier row of the pm_material_equipment_supplier_mast table, holding a supplier
 * number, supplier name, site id and person id. Hibernate writes only non-null columns on insert
 * and only changed columns on update, and fills the string key from its uuid generator when the
 * entity is saved. Equality and hash code cover the superclass state and these business fields but
 * not the key, so they stay the same when the key is assigned.
 */
package com.rallario.a1.cpms.common.entity;

import java.io.Serializable;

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

/** 机具设备供应商 */
@Entity
@Table(name = "pm_material_equipment_supplier_mast")
@DynamicInsert
@DynamicUpdate
@Getter
@Setter
@ToString(callSuper = true)
@EqualsAndHashCode(callSuper = true, exclude = "supplierDbid")
public class PmMaterialEquipmentSupplierMast extends AbstractEntity implements Serializable {

  /**
   * Fixed at 1 so serialized instances stay readable across builds while the field layout stays
   * compatible.
   */
  private static final long serialVersionUID = 1L;

  /** 数据库id */
  @Id
  @GeneratedValue(generator = "pm_material_equipment_supplier_mast_uuid")
  @GenericGenerator(name = "pm_material_equipment_supplier_mast_uuid", strategy = "uuid")
  @Column(name = "supplier_dbid", unique = true, nullable = false, length = 40)
  private String supplierDbid;

  /** 工地表的site_id，字符型 */
  @Column(name = "site_id", nullable = false, length = 4)
  private String siteId;

  /** 供应商编号 */
  @Column(name = "supplier", nullable = false, length = 5)
  private String supplier;

  /** 供应商名称 */
  @Column(name = "supplier_name", nullable = false, length = 100)
  private String supplierName;

  /** 人员ID */
  @Column(name = "person_id", nullable = false, length = 15)
  private String personId;
}
