/*
 * Maps each row of the pm_finish_approve_process_temporary table to a JPA entity keyed by a
 * generated string id, with the site, approval number and process flag as required codes of up to
 * four characters. DynamicInsert and DynamicUpdate make Hibernate put only non-null columns in
 * each INSERT and only changed columns in each UPDATE.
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

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

/**
 *
 * PmFinishApproveProcessTemporary Entity.
 *
 */
@Entity
@Table(name = "pm_finish_approve_process_temporary")
@DynamicInsert
@DynamicUpdate
@Data
@ToString(callSuper = true)
@EqualsAndHashCode(callSuper = true, exclude = "finishApproveDbid")
public class PmFinishApproveProcessTemporary extends AbstractEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Hibernate fills this id with a 32-character hex uuid on persist, which fits the 40-character
     * column. Equality ignores the id, so the hash code stays the same when the id is assigned.
     */
    @Id
    @GeneratedValue(generator = "pm_finish_approve_process_temporary_uuid")
    @GenericGenerator(name = "pm_finish_approve_process_temporary_uuid", strategy = "uuid")
    @Column(name = "finish_approve_dbid", unique = true, nullable = false, length = 40)
    private String finishApproveDbid;

    @Column(name = "site_id", nullable = false, length = 4)
    private String siteId;

    @Column(name = "approve_no", nullable = false, length = 4)
    private String approveNo;

    @Column(name = "process_flag", nullable = false, length = 4)
    private String processFlag;
}
