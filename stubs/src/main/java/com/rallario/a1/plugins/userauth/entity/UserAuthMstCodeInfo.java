// Stand-in for the user/auth plugin's code-table entity, mapped onto mst_code (read by IMstCodeInfoRepository).
package com.rallario.a1.plugins.userauth.entity;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.Data;

@Entity
@Table(name = "mst_code")
@Data
public class UserAuthMstCodeInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    @Id
    @Column(name = "code_dbid")
    private String codeDbid;

    @Column(name = "site_id")
    private String siteId;

    @Column(name = "code_id")
    private String codeId;

    @Column(name = "key1")
    private String key1;

    @Column(name = "key2")
    private String key2;

    @Column(name = "code_data1")
    private String codeData1;

    @Column(name = "code_data2")
    private String codeData2;
}
