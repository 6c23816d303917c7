/*
 * Maps one special-price material row of pm_material_special_price: a site, supplier and item
 * number linked through specialItemnoDbid to a special item record, with six-character effective
 * and expiring months, class, quality, standard, tracked raw material, cost and remark. Hibernate
 * writes only non-null columns on insert and only changed columns on update, and fills the
 * 32-character uuid key when the entity is saved. Equality and hash code skip that key, so an
 * entity held in a hash set keeps its hash code once saved. materialCost holds at most 11 digits
 * with 4 after the point, so the largest value is 9999999.9999.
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

/** 特企物料 */
@Entity
@Table(name = "pm_material_special_price")
@DynamicInsert
@DynamicUpdate
@Getter
@Setter
@ToString(callSuper = true)
@EqualsAndHashCode(callSuper = true, exclude = "materialSpecialDbid")
public class PmMaterialSpecialPrice extends AbstractEntity implements Serializable {

  /**
   * Fixed at 1 so serialized instances stay compatible while the field layout does.
   */
  private static final long serialVersionUID = 1L;

  /** 特企物料身份ID */
  @Id
  @GeneratedValue(generator = "pm_material_special_price_uuid")
  @GenericGenerator(name = "pm_material_special_price_uuid", strategy = "uuid")
  @Column(name = "material_special_dbid", unique = true, nullable = false, length = 40)
  private String materialSpecialDbid;

  /** 工地表的site_id，字符型 */
  @Column(name = "site_id", nullable = false, length = 4)
  private String siteId;

  /** 特企物料表单库身份ID */
  @Column(name = "special_itemno_dbid", nullable = false, length = 40)
  private String specialItemnoDbid;

  /** 供应商ID */
  @Column(name = "supplier", nullable = false, length = 4)
  private String supplier;

  /** 物料编号 */
  @Column(name = "itemno", nullable = false, length = 30)
  private String itemno;

  /** 生效月份 */
  @Column(name = "effect_month", nullable = false, length = 6)
  private String effectMonth;

  /** 失效月份 */
  @Column(name = "expire_month", nullable = false, length = 6)
  private String expireMonth;

  /** 物料大类 */
  @Column(name = "material_class", nullable = false, length = 40)
  private String materialClass;

  /** 物料品质 */
  @Column(name = "material_quality", nullable = false, length = 40)
  private String materialQuality;

  /** 物料规格 */
  @Column(name = "material_standard", nullable = false, length = 40)
  private String materialStandard;

  /** 目标原材物料 */
  @Column(name = "track_raw_material", nullable = false, length = 40)
  private String trackRawMaterial;

  /** 物料成本 */
  @Column(name = "material_cost", nullable = false, precision = 11, scale = 4)
  private BigDecimal materialCost;

  /** 备注 */
  @Column(name = "remark", nullable = false, length = 256)
  private String remark;
}
