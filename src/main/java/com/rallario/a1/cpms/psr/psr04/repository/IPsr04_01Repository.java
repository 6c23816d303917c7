package com.rallario.a1.cpms.psr.psr04.repository;

import com.rallario.a1.cpms.common.entity.MstCode;

import java.util.List;

/**
 * Lists the period types in use on a site's items, filtered by supplier.
 */
public interface IPsr04_01Repository {

  /**
   * 按供货商取得期间类型下拉列表。
   * @param siteId siteId
   * @param supplier supplier
   * @return List
   */
  List<MstCode> getDropDownValueList(String siteId, String supplier);

}
