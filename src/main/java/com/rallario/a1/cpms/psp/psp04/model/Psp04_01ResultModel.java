/*
 * Holds search conditions for the contract process listing as plain strings, plus the list of
 * matching detail rows; Lombok's @Data generates the getters the repository reads, and date bounds
 * must be eight-digit YYYYMMDD text.
 */
package com.rallario.a1.cpms.psp.psp04.model;

import java.util.List;

import lombok.Data;

@Data
public class Psp04_01ResultModel {

  /** 協力会社確定日(FROM)*/
  private String supplierConfirmDatetimeFrom;

  /** 協力会社確定日(TO)*/
  private String supplierConfirmDatetimeTo;

  /** 申請日時(FROM)*/
  private String applyDatetimeFrom;

  /** 申請日時(TO)*/
  private String applyDatetimeTo;

  /** 契約番号(FROM)*/
  private String contractNoFrom;

  /** 契約番号(TO)*/
  private String contractNoTo;

  /** 公印使用日(FROM)*/
  private String useSealDatetimeFrom;

  /** 公印使用日(TO)*/
  private String useSealDatetimeTo;

  /** 公印使用状態*/
  private String useSealStatus;

  /** 協力会社検索*/
  private String supplier;

  /** 契約番号検索*/
  private String contractNoScan;

  private List<Psp04_01ResultDetailModel> result;
}
