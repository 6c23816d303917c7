/*
 * Holds one row of an approval result list: supplier, approval number and status, item points and
 * commit details, plus per-row selection and disable flags; Lombok @Data generates the accessors,
 * equals, hashCode and toString.
 */
package com.rallario.a1.cpms.psm.psm02.model;

import com.fasterxml.jackson.annotation.JsonFormat;
import lombok.Data;

import java.math.BigDecimal;
import java.time.LocalDateTime;

@Data
public class Psm02_01ResultDetailModel {
	private String approveDbid;
	private boolean checked;
	private int rowNo;
	private String supplier;
	private String supplierName;
	private String approveNo;
	private String approveStatus;
	private BigDecimal itemPoints;
	/**
	 * Jackson writes and reads this value as text in the yyyy-MM-dd HH:mm:ss pattern.
	 */
	@JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss")
	private LocalDateTime commitDatetime;
	private String commitDatetimeDown;
	private String commitAuthor;
	private String commitName;
	/**
	 * Starts as false rather than null, so unset rows read as enabled.
	 */
	private Boolean disable = false;
	private String annotation;
	private String FormId;
	private String filePath;
	private String approveFlag;
	private String accomplishType;
}
