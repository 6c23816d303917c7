package com.rallario.a1.cpms.psm.psm01.model;

import com.fasterxml.jackson.annotation.JsonFormat;

import java.math.BigDecimal;
import java.time.LocalDateTime;

import lombok.Data;

/**
 * 【采购_项目信息管理】メーカー別お見積書保留検索 画面一览。
 *
 */
@Data
public class Psm01_01ResultDetailModel {

    /** 行番号 **/
    private int rowNo;

    /** 錯乱防止（行選択） */
    private boolean checked;

    /** 製造メーカー **/
    private String supplier;

    /** 製造メーカー名称 **/
    private String supplierName;


    /** 合計 **/
    private BigDecimal itemPoints;


    /** 見積書承認状態 **/
    private String approveStatus;

    /** 現在の承認状態 **/
    private String nowApproveStatus;

    /** 存儲路径 **/
    private String filePath;

    /** 見積書作成日時 **/
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss")
    private LocalDateTime priceMakeDatetime;

    /** 見積書作成日時下載用 **/
    private String priceMakeDatetimeDown;

    /** 見積書番号 **/
    private String approveNo;

    /** 見積書承認提出日時 **/
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss")
    private LocalDateTime commitDatetime;

    /** 見積書承認提出日時 下載用**/
    private String commitDatetimeDown;

    /** 見積書承認提出者 **/
    private String commitName;

    /** 見積書承認提出フラグ **/
    private Boolean isCommit;

    /** 見積書作成者 **/
    private String createName;

    /** 見積書作成フラグ **/
    private Boolean isCreate;

    /** 版数 */
    private String makeLotNo;

    /** 見積書承認DBID */
    private String supplierApproveDbid;

    /** 右クリック下載用 */
    private int supplierNumber;

    /** 最大版数 */
    private String maxApproveNo;

    /** 【试作】按钮的显示标志 */
    private String trialFlag;

    /** 【承认】按钮的显示标志 */
    private String approveFlag;

    /** 【AMSL品質管理課】的显示标志 */
    private String roleId;

}
