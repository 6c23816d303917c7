/*
 * Declares the lookup for new-item pricing detail rows of one site, with optional item, supplier
 * and flag filters.
 */
package com.rallario.a1.cpms.psr.psr07.repository;

import com.rallario.a1.cpms.psr.psr07.model.Psr07_01ResultDetailModel;

import java.util.List;

public interface IPsr07_01Repository {

    List<Psr07_01ResultDetailModel> findAllDetail(String siteId, String itemno, String supplier, String calFlag);

}
