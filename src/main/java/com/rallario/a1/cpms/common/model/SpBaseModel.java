/*
 * Serializable base bean that receives the status, SQL code, error code, message and flags that a
 * stored procedure returns. Lombok's @Data generates its accessors.
 */
package com.rallario.a1.cpms.common.model;

import lombok.Data;

import java.io.Serializable;

/**
 * 带有公共信息的 model 基类
 * 用于接收执行存储过程后返回的状态和消息
 */
@Data
public class SpBaseModel implements Serializable {
    private static final long serialVersionUID = 1L;

    /*
     * 存储过程返回的状态
     */
    private Number rnStatus;

    /*
     * 当存在执行sql发送错误的时候，告知后台有错误发生
     */
    private String rsSqlCode;
    /*
     * 存储过程返回的错误代码
     */
    private String rsErrCode;
    /*
     * 存储过程返回的错误信息
     */
    private String rsErrMsg;
    /*
     * 更新状态位
     */
    private String rsRepairStatus;
    /*
     * 更新人的userId
     */
    private String rsUpdateAuthor;
    /*
     * 数据是否存在的标志
     */
    private String rsExistsFlag;

    /**
     * Keeps a public no-argument constructor so the bean can be created empty and then filled
     * through its setters.
     */
    public SpBaseModel() {
    }

}
