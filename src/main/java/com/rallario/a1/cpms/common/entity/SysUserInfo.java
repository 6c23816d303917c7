/*
 * Maps rows of the sys_user table to a JPA entity keyed by user_id. Lombok @Data generates the
 * accessors, equals, hashCode and toString over all four columns.
 */
package com.rallario.a1.cpms.common.entity;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.Data;

/**
 * ユーザー情報 (sys_user)
 */
@Entity
@Table(name = "sys_user")
@Data
public class SysUserInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * No generator is declared, so the caller must assign userId before persisting.
     */
    @Id
    @Column(name = "user_id", unique = true, nullable = false, length = 40)
    private String userId;

    @Column(name = "site_id", length = 40)
    private String siteId;

    @Column(name = "user_code", length = 40)
    private String userCode;

    @Column(name = "phone", length = 40)
    private String phone;

}
