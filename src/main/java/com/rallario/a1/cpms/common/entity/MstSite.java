/*
 * JPA entity for mst_site rows. It adds a generated site id, a site code and a description to the
 * audit columns and version-checked counter inherited from AbstractEntity, and only changed or
 * non-null columns go into the generated SQL.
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

/**
 * 物件.
 *
 */
@Entity
@Table(name = "mst_site")
@DynamicInsert
@DynamicUpdate
public class MstSite extends AbstractEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * デフォルトコンストラクタ.
     */
    public MstSite(
    ) {}

    /**
     * Hibernate's uuid generator fills this when a new row is persisted, so a fresh instance holds
     * null until then.
     */
    @Id
    @GeneratedValue(generator = "mst_site_uuid")
    @GenericGenerator(name = "mst_site_uuid", strategy = "uuid")
    @Column(name = "site_id", unique = true, nullable = false, length = 40)
    private String siteId;

    /**
     * Unlike siteId, this column is neither unique nor required in the mapping.
     */
    @Column(name = "site_code", length = 40)
    private String siteCode;

    @Column(name = "description", length = 256)
    private String description;

    public String getSiteId() {
        return siteId;
    }

    public String getSiteCode() {
        return siteCode;
    }

    public String getDescription() {
        return description;
    }

    public void setSiteId(String siteId) {
        this.siteId = siteId;
    }

    public void setSiteCode(String siteCode) {
        this.siteCode = siteCode;
    }

    public void setDescription(String description) {
        this.description = description;
    }

}
