/*
 * Holds one contract's detail rows and its remark as a serializable Lombok bean.
 */
package com.rallario.a1.cpms.common.madePdf.model;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

/**
 * 一份合同: 合同明细和备注
 */
@Data
public class ContractModel implements Serializable {

  private static final long serialVersionUID = 1L;
  private List<ContractResultModel> result;
  private String remark;

}
