/*
 * Maps a row of sys_parameter_info, pairing a parameter type with a string value for a site, as a
 * JPA entity with a Hibernate uuid key. Under DynamicInsert and DynamicUpdate, only non-null
 * columns are inserted and only changed columns are updated.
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
 * システムパラメータ情報
 */
@Entity
@Table(name = "sys_parameter_info")
@DynamicInsert
@DynamicUpdate
public class SysParameterInfo extends AbstractEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Surrogate key from the uuid strategy. Site and parameter type are not part of the key and no
     * unique constraint ties them together, so the mapping allows more than one row for the same
     * site and type, and lookups by them need queries.
     */
    @Id
    @GeneratedValue(generator = "sys_parameter_info_uuid")
    @GenericGenerator(name = "sys_parameter_info_uuid", strategy = "uuid")
    @Column(name = "system_parameter_id", unique = true, nullable = false, length = 40)
    private String systemParameterId;

    @Column(name = "site_id", length = 40)
    private String siteId;

    @Column(name = "parameter_type_id", length = 40)
    private String parameterTypeId;

    /**
     * The value is stored as text of up to 256 characters; callers convert it to numbers or flags
     * themselves.
     */
    @Column(name = "parameter_value", length = 256)
    private String parameterValue;


    public String getSystemParameterId() {
        return this.systemParameterId;
    }

    public String getSiteId() {
        return this.siteId;
    }

    public String getParameterTypeId() {
        return this.parameterTypeId;
    }

    public String getParameterValue() {
        return this.parameterValue;
    }

    public void setSystemParameterId(String systemParameterId) {
        this.systemParameterId = systemParameterId;
    }

    public void setSiteId(String siteId) {
        this.siteId = siteId;
    }

    public void setParameterTypeId(String parameterTypeId) {
        this.parameterTypeId = parameterTypeId;
    }

    public void setParameterValue(String parameterValue) {
        this.parameterValue = parameterValue;
    }
}
