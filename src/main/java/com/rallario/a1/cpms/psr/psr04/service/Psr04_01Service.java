/*
 * Builds the period type drop-down for a site. With a supplier in the conditions, it lists only
 * the period types used by that supplier's items. Without one, it lists every PERIOD_TYPE code of
 * the site.
 */
package com.rallario.a1.cpms.psr.psr04.service;

import com.rallario.a1.cpms.common.entity.MstCode;
import com.rallario.a1.cpms.common.repository.IMstCodeRepository;
import com.rallario.a1.cpms.psr.psr04.model.Psr04_01ResultModel;
import com.rallario.a1.cpms.psr.psr04.repository.IPsr04_01Repository;

import java.util.List;

import javax.inject.Inject;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Service;

@Service
public class Psr04_01Service {

  @Inject
  private IPsr04_01Repository psr04_01RepositoryImpl;
  @Inject
  private IMstCodeRepository mstCodeRepositoryImpl;

  /**
   * 取得期间类型下拉列表，有供货商时按供货商筛选。
   * @param psr04_01ResultModel 检索条件
   * @param siteId siteId
   * @return List
   */
  public List<MstCode> getDropDownValueList(Psr04_01ResultModel psr04_01ResultModel, String siteId) {
    List<MstCode> dropDownValueList = null;

    // A null, empty or whitespace-only supplier counts as absent and goes to the else branch, so
    // the repository never receives a blank supplier.
    if (StringUtils.isNotBlank(psr04_01ResultModel.getSupplier())) {
      dropDownValueList = psr04_01RepositoryImpl.getDropDownValueList(siteId,
          psr04_01ResultModel.getSupplier());
    } else {
      // Code rows are read for the site under code id "PERIOD_TYPE", sorted by key1.
      dropDownValueList = mstCodeRepositoryImpl.findBySiteIdAndCodeIdOrderByKey1(siteId,
          "PERIOD_TYPE");
    }

    return dropDownValueList;
  }
}
