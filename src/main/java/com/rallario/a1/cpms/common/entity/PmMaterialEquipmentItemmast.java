/*
 * Maps each row of pm_material_equipment_itemmast to a JPA entity with only a site, an item number
 * and an item name. Like the item master, it is keyed by a Hibernate-generated UUID string and
 * writes only non-null columns on insert and only changed columns on update.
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

import lombok.AccessLevel;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * Equality ignores the generated key, so two instances loaded from different rows with the same
 * site, number and name (and equal inherited state) are equal.
 */
@Entity
@Table(name = "pm_material_equipment_itemmast")
@DynamicInsert
@DynamicUpdate
@ToString(callSuper = true)
@EqualsAndHashCode(callSuper = true, exclude = {"itemnoDbid"})
public class PmMaterialEquipmentItemmast extends AbstractEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * ITEMNO 主键
     */
    @Id
    @GeneratedValue(generator = "pm_material_equipment_itemmast_uuid")
    @GenericGenerator(name = "pm_material_equipment_itemmast_uuid", strategy = "uuid")
    @Column(name = "itemno_dbid", unique = true, nullable = false, length = 40)
    @Setter(AccessLevel.PUBLIC)
    @Getter(AccessLevel.PUBLIC)
    private String itemnoDbid;
    @Column(name = "site_id", nullable = false, length = 4)
    @Setter(AccessLevel.PUBLIC)
    @Getter(AccessLevel.PUBLIC)
    private String siteId;
    // Here too only the key is declared unique, so this mapping lets item numbers repeat.
    @Column(name = "itemno", nullable = false, length = 30)
    @Setter(AccessLevel.PUBLIC)
    @Getter(AccessLevel.PUBLIC)
    private String itemno;
    // The item name holds at most one hundred characters.
    @Column(name = "item_name", nullable = false, length = 100)
    @Setter(AccessLevel.PUBLIC)
    @Getter(AccessLevel.PUBLIC)
    private String itemName;
}
