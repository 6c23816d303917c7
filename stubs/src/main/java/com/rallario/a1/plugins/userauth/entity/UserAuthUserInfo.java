// Stand-in for the user/auth plugin's user entity: a read-only view of sys_user.
package com.rallario.a1.plugins.userauth.entity;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

import org.hibernate.annotations.Immutable;

import lombok.Data;

/** Immutable: callers append extra addresses to mail on the returned rows, which must never be written back. */
@Entity
@Immutable
@Table(name = "sys_user")
@Data
public class UserAuthUserInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    @Id
    @Column(name = "user_id")
    private String userId;

    @Column(name = "site_id")
    private String siteId;

    @Column(name = "user_code")
    private String userCode;

    @Column(name = "person_id")
    private String personId;

    @Column(name = "mail")
    private String mail;

    @Column(name = "extend_list")
    private String extendList;

    @Column(name = "password")
    private String password;
}
