/*
 * Declares a lookup returning one site's new-item rows, each as a Pzt06_01ResultDetailModel.
 */
package com.rallario.a1.cpms.pzt.pzt06.repository;

import com.rallario.a1.cpms.pzt.pzt06.model.Pzt06_01ResultDetailModel;

import java.util.List;

public interface IPzt06_01Repository {
    public List<Pzt06_01ResultDetailModel> getDetailList(String siteId);
}
