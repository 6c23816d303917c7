/*
 * Holds one approval-submission result row, the element type returned by
 * IPsr12_03Repository.getDetailList. Lombok's @Data supplies its accessors. commitDatetime is
 * exchanged with JSON as formatted text.
 */
package com.rallario.a1.cpms.psr.psr12.model;

import com.fasterxml.jackson.annotation.JsonFormat;
import lombok.Data;

import java.math.BigDecimal;
import java.time.LocalDateTime;

@Data
public class Psr12_03ResultDetailModel {

    private String approveDbid;                                                              // 主键

    /**
     * Primitive int, so a row that never sets it reads as 0 rather than null.
     */
    private int rowNo;                                                              // 行号

    private String supplier;                                                 // 供应商

    private String supplierName;                                            // 供应商名称

    private String approveNo;                                                 // 提交编号

    private String approveStatus;                                             // 审核状态

    private BigDecimal itemPoints;                                          // 合同物料点数

    /**
     * Jackson reads and writes this value as year-month-day hour:minute:second text in exactly
     * this pattern, so input in any other layout fails to parse.
     */
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss")
    private LocalDateTime commitDatetime;                                             // 提交日期时间

    private String commitDatetimeDown;                                            // 提交日期时间

    private String commitAuthor;                                              // 提交人

    private String commitName;                                              // 提交人姓名

    private String annotation;                                                // 备注信息

    private String filePath;                                                  // 文件路径

    /**
     * Primitive boolean, so it starts false, and Lombok names its getter isChecked.
     */
    private boolean checked;                                                            // 选中状态

}
