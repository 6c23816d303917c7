/*
 * Declares the lookup that returns, for one site id, the price contract rows still awaiting
 * confirmation.
 */
package com.rallario.a1.cpms.pzt.pzt05.repository;

import com.rallario.a1.cpms.pzt.pzt05.model.Pzt05_01ResultDetailModel;

import java.util.List;

/**
 * <p>
 * 合同确认Repository
 * </p>
 *
 * @Class Name IPzt05_01Repository
 *
 */

public interface IPzt05_01Repository {
    public List<Pzt05_01ResultDetailModel> getDetailList(String siteId);

}
