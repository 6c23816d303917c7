/*
 * Holds one approval row of the result: supplier, approval number and status, item points, commit
 * time and author, annotation and file path.
 */
package com.rallario.a1.cpms.psr.psr09.model;

import com.fasterxml.jackson.annotation.JsonFormat;

import java.math.BigDecimal;
import java.time.LocalDateTime;

import lombok.Data;

/**
 * 返回参数
 */
@Data
public class Psr09_01ResultDetailModel {

	private String approveDbid;
	private int rowNo;
	private String supplier;
	private String supplierName;
	private String approveNo;
	private String approveStatus;
	private BigDecimal itemPoints;

	/**
	 * Jackson writes this time as text in the given pattern.
	 */
	@JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss")
	private LocalDateTime commitDatetime;
	private String commitDatetimeDown;
	private String commitAuthor;
	private String commitName;
	private String annotation;
	private String filePath;

}
