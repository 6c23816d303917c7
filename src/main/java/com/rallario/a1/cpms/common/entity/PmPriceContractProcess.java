/*
 * Maps one row of the pm_price_contract_process table to a JPA entity that records a price
 * contract's progress through successive stages, each kept as a datetime, a one-character status
 * and an author column. Lombok generates the accessors, equals, hashCode and toString, and
 * Hibernate fills in the UUID key when the row is first persisted.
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
 * DynamicInsert and DynamicUpdate make Hibernate build SQL per statement, inserting only non-null
 * properties and updating only changed ones, so database defaults apply to fields left null.
 * Equality and hashing cover the superclass state and every field except the key, so a new unsaved
 * instance can equal a stored row with the same values.
 */
@Entity
@Table(name = "pm_price_contract_process")
@DynamicInsert
@DynamicUpdate
@Data
@ToString(callSuper = true)
@EqualsAndHashCode(callSuper = true, exclude = "contractProcessDbid")
public class PmPriceContractProcess extends AbstractEntity implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Callers need not set this key, because the Hibernate uuid generator assigns a 32-character
	 * hexadecimal string on persist, which fits the 40-character column.
	 */
	@Id
	@GeneratedValue(generator = "pm_price_contract_process_uuid") //指定对应的generator名
	@GenericGenerator(name = "pm_price_contract_process_uuid", strategy = "uuid") // 使用uuid
	@Column(name = "contract_process_dbid", unique = true, nullable = false, length = 40)
	private String contractProcessDbid;

	@Column(name = "site_id", nullable = false, length = 4)
	private String siteId;

	@Column(name = "contract_no", nullable = false, length = 10)
	private String contractNo;

    @Column(name = "supplier", nullable = false, length = 4)
    private String supplier;

	@Column(name = "item_points", nullable = false)
	private int itemPoints;

	@Column(name = "contract_status", nullable = false, length = 1)
	private String contractStatus;

	/**
	 * Stage datetimes are nullable, whereas the status and author columns beside them are mapped
	 * as not null.
	 */
	@Column(name = "contract_create_datetime", length = 29)
	private Date contractCreateDatetime;

	@Column(name = "contract_create_author", nullable = false, length = 40)
	private String contractCreateAuthor;

    @Column(name = "supplier_confirm_datetime", length = 29)
    private Date supplierConfirmDatetime;

    @Column(name = "supplier_confirm_status", nullable = false, length = 1)
    private String supplierConfirmStatus;

    @Column(name = "supplier_confrim_author", nullable = false, length = 40)
    private String supplierConfrimAuthor;

    @Column(name = "application_datetime", length = 29)
    private Date applicationDatetime;

    @Column(name = "application_status", nullable = false, length = 1)
    private String applicationStatus;

    @Column(name = "application_author", nullable = false, length = 40)
    private String applicationAuthor;

    @Column(name = "use_seal_datetime", length = 29)
    private Date useSealDatetime;

    @Column(name = "use_seal_status", nullable = false, length = 1)
    private String useSealStatus;

    @Column(name = "use_seal_author", nullable = false, length = 40)
    private String useSealAuthor;

    @Column(name = "contract_return_datetime", length = 29)
    private Date contractReturnDatetime;

    @Column(name = "contract_return_author", nullable = false, length = 40)
    private String contractReturnAuthor;

    @Column(name = "contract_return_status", nullable = false, length = 1)
    private String contractReturnStatus;

    @Column(name = "remark", nullable = false, length = 256)
    private String remark;

    @Column(name = "file_flag", nullable = false, length = 1)
    private String fileFlag;

    @Column(name = "file_path")
    private String filePath;
}
