/*
 * Holds one contract price detail row for PDF output; its field names match the column aliases of
 * the contract detail query, and Lombok's @Data generates accessors, equals, hashCode and
 * toString.
 */
package com.rallario.a1.cpms.common.madePdf.model;

import java.io.Serializable;
import java.math.BigDecimal;

import lombok.Data;

@Data
public class ContractResultModel implements Serializable {

  private static final long serialVersionUID = 1L;
  private String itemno;
  private String supplier;
  private String itemName;
  private String supplierName;
  private String changeReason;
  private BigDecimal moldCost;
  private BigDecimal exceptMoldCost;
  private BigDecimal priceTotal;
  private String effectPeriod;
  private String periodType;

}
