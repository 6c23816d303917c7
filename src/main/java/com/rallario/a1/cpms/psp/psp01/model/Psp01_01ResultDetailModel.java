/*
 * Holds one row of detail results as a Lombok data bean; its three LocalDateTime fields are
 * written to and read from JSON with the pattern "yyyy-MM-dd HH:mm:ss", and each is paired with a
 * String field of its own.
 */
package com.rallario.a1.cpms.psp.psp01.model;

import com.fasterxml.jackson.annotation.JsonFormat;
import lombok.Data;

import java.math.BigDecimal;
import java.time.LocalDateTime;

/**
 * Lombok generates getters, setters, equals, hashCode and toString for every field; with no final
 * fields, the only constructor is the no-argument one.
 */
@Data
public class Psp01_01ResultDetailModel {
    /**
     * As a primitive int, rowNo is 0 until set and can never be null.
     */
    private int rowNo;
    /**
     * Primitive boolean defaults to false, and Lombok names its getter isChecked rather than
     * getChecked.
     */
    private boolean checked;
    /**立项编号*/
    private String approveNo;
    /**合同编号*/
    private String contractNo;
    /**供应商*/
    private String supplier;
    /**供应商名称*/
    private String supplierName;
    /**申请物品数量*/
    private BigDecimal itemPoints;
    /**备注*/
    private String remark;
    /**审计-提交日期*/
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss")
    private LocalDateTime commitDatetime;
    /**审计-提交日期用于下载excel*/
    private String commitDatetimeDown;
    /**审计-提交人*/
    private String commitAuthor;
    /**立项日期*/
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss")
    private LocalDateTime newApproveDatetime;
    /**立项日期用于下载excel*/
    private String newApproveDatetimeDown;
    /**合同状态*/
    private String contractStatus;
    /**创建日期*/
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss")
    private LocalDateTime contractCreateDatetime;
    /**创建日期用于下载excel*/
    private String contractCreateDatetimeDown;
    /**创建人*/
    private String contractCreateAuthor;
    /**
     * Like checked, this defaults to false and gets the getter isStatusFlag.
     */
    private boolean statusFlag;
    /**新增商品*/
    private String newItemFlag;
    /**退货申请*/
    private String returnStatus;
    private String filePathInvalid;
    /**立项DBID*/
    private String approveDbid;
}
