package com.rallario.a1.cpms.psr.psr12.model;

import com.fasterxml.jackson.annotation.JsonFormat;
import lombok.Data;

import java.math.BigDecimal;
import java.time.LocalDateTime;

/**
 * 作业ID：PSR12_01_画面制御用　承認履歴詳細データ格納モデル
 * 機能説明：画面制御用　承認履歴詳細データ格納
 *
 */
@Data
public class Psr12_01ResultDetailModel {

    /** 行番号 */
    private int rowNo;

    /** 選択 */
    private boolean checked;

    /** 受付番号 */
    private String approveNo;

    /** 合同契約番号 */
    private String contractNo;

    /** 供給者ID */
    private String supplier;

    /** 供給者名称 */
    private String supplierName;

    /** 評価点 */
    private BigDecimal itemPoints;

    /** 備考 */
    private String remark;

    /** 合同契約提出日時 */
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss")
    private LocalDateTime commitDatetime;

    /** 合同契約提出日時(下り用) */
    private String commitDatetimeDown;

    /** 合同契約提出人 */
    private String commitAuthor;

    /** 新設受付日時 */
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss")
    private LocalDateTime newApproveDatetime;

    /** 新設受付日時(下り用) */
    private String newApproveDatetimeDown;

    /** 合同契約ステータス */
    private String contractStatus;

    /** 合同契約作成日時 */
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss")
    private LocalDateTime contractCreateDatetime;

    /** 合同契約作成日時(下り用) */
    private String contractCreateDatetimeDown;

    /** 合同契約作成人 */
    private String contractCreateAuthor;

    /** 供給者評価ステータス：ステータス列の表示フラグ(アイコン) */
    private boolean statusFlag;

    /** 新規品目受付判定 */
    private String newItemFlag;

    /** 差し戻しステータス */
    private String returnStatus;

    /** 承認DBID */
    private String approveDbid;

    /** 無効ファイル保存パス */
    private String filePathInvalid;

    /** 無効日時 */
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss")
    private LocalDateTime invalidDatetime;

    /** 無効年月日(下り用) */
    private String invalidDatetimeDown;

}
