package com.rallario.a1.cpms.ipsm.ipsm02.model;

import com.fasterxml.jackson.annotation.JsonFormat;

import java.math.BigDecimal;
import java.time.LocalDateTime;

import lombok.Data;

/**
 * 检索结果一览表Model
 * 
 */
@Data
public class Ipsm02_01ResultDetailModel {

	/*序号*/
	private int rowNo;
	/*索引*/
	private String index;
    /*供应商编号*/
    private String supplier;
    
    /*供应商名称*/
    private String supplierName;
    
    /*纯点数*/
    private BigDecimal itemPoints;

    /*承认状态*/
    private String approveStatus;
    
    /*价格制作日*/
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss")
    private LocalDateTime priceMakeDatetime;
    
    /*价格制作日*/
    private String priceMakeDatetimeDown;
    
    /*承认书编号*/
    private String approveNo;
    
    /*承认书提交日*/
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss")
    private LocalDateTime commitDatetime;
    
    /*承认书提交日*/
    private String commitDatetimeDown;
    
    /*承认书提交者*/
    private String commitAuthor;
    
    /*承认书提交者*/
    private String commitName;
    
    /*材料批量*/
    private String makeLotNo;
    
    /*流水表单Id*/
    private String formId;
    
    /*流水表单名称*/
    private String formName;
    
    /*背景色*/
    private String bgColor;
    
    /* 任务Id */
    private String taskId;
    
    /* 是否勾选 */
    private boolean checked=false;
    
    /* 完成按钮的处理类型 */
    private String accomplishType;
    
}
