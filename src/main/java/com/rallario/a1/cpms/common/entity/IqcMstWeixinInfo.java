package com.rallario.a1.cpms.common.entity;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.Data;

/**
 * 微信用户信息 (iqc_mst_weixin_info). Only the table is used (truncateTable), so only the key is
 * mapped.
 */
@Entity
@Table(name = "iqc_mst_weixin_info")
@Data
public class IqcMstWeixinInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    @Id
    @Column(name = "id", length = 40)
    private String id;

}
