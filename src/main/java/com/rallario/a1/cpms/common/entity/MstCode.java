/*
 * JPA entity for one row of the mst_code code master, identified by a generated UUID and carrying
 * a site id, a code id, two lookup keys, six free data slots, an order index and a type. Lombok
 * @Data supplies getters, setters, equals, hashCode and toString. It does not extend
 * AbstractEntity, so its audit columns are its own nullable fields, with java.util.Date timestamps
 * and a plain Integer update_count that has no @Version check.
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
 * Hibernate builds each INSERT from non-null fields only, so column defaults apply, and builds
 * each UPDATE from changed fields only. Because codeDbid is excluded from equals and hashCode, two
 * rows with identical content compare equal whether or not they have been saved.
 */
@Entity
@Table(name = "mst_code")
@DynamicInsert
@DynamicUpdate
@Data
@ToString
public class MstCode implements Serializable {

    /**
     * Kept at 1; change it only if a field change must stop older serialized instances from being
     * read.
     */
    private static final long serialVersionUID = 1L;

    /** デフォルトコンストラクタ. */
    public MstCode() {
    }

    /** code_dbid. */
    @Id
    @GeneratedValue(generator = "mst_code_uuid")
    @GenericGenerator(name = "mst_code_uuid", strategy = "uuid")
    @Column(name = "code_dbid", unique = true, nullable = false, length = 64)
    @EqualsAndHashCode.Exclude
    private String codeDbid;

    /** site_id. */
    @Column(name = "site_id", length = 64)
    private String siteId;

    /** code_id. */
    @Column(name = "code_id", nullable = false, length = 10)
    private String codeId;

    /** description. */
    @Column(name = "description", length = 50)
    private String description;

    /** key1. */
    @Column(name = "key1", length = 40)
    private String key1;

    /** key2. */
    @Column(name = "key2", length = 40)
    private String key2;

    /** mainten_flag. */
    @Column(name = "mainten_flag", nullable = false, length = 1)
    private String maintenFlag;

    /** code_data1. */
    @Column(name = "code_data1", length = 256)
    private String codeData1;

    /** code_data2. */
    @Column(name = "code_data2", length = 256)
    private String codeData2;

    /** code_data3. */
    @Column(name = "code_data3", length = 256)
    private String codeData3;

    /** code_data4. */
    @Column(name = "code_data4", length = 256)
    private String codeData4;

    /** code_data5. */
    @Column(name = "code_data5", length = 256)
    private String codeData5;

    /** code_data6. */
    @Column(name = "code_data6", length = 256)
    private String codeData6;

    /** order_index. */
    @Column(name = "order_index")
    private Integer orderIndex;

    /** code_type. */
    @Column(name = "code_type", length = 10)
    private String codeType;

    /** update_count. */
    @Column(name = "update_count")
    private Integer updateCount;

    /** created_by. */
    @Column(name = "created_by", length = 40)
    private String createdBy;

    /** date_created. */
    @Column(name = "date_created", length = 29)
    private Date dateCreated;

    /** last_updated_by. */
    @Column(name = "last_updated_by", length = 40)
    private String lastUpdatedBy;

    /** last_updated. */
    @Column(name = "last_updated", length = 29)
    private Date lastUpdated;

}
