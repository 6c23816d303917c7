package com.rallario.a1.cpms.common.repository;

import com.rallario.a1.cpms.common.model.SupplierValuelistModel;

import java.util.List;

/**
 * 供应商名.
 *
 */
public interface ISuppilerValueListRepository {

    /**
     * 按siteid和 名称查列表.
     *
     * @param siteId
     *            siteId
     * @param userGroupCode
     *            userGroupCode
     * @return List<SupplierValuelistModel>
     */
    List<SupplierValuelistModel> getSupplierList(String siteId, String userGroupCode);

    /**
     * 按siteid和 名称查列表.
     *
     * @param siteId
     *            siteId
     * @param supplier
     *            supplier
     * @return List<SupplierValuelistModel>
     */
    List<SupplierValuelistModel> getSupplierNameList(String siteId, String supplier);

    /**
     * 按siteid和 名称查列表.
     *
     * @param siteId
     *            siteId
     * @param supplierName
     *            supplierName
     * @return List<SupplierValuelistModel>
     */
    List<SupplierValuelistModel> getSupplierNameListForName(String siteId, String supplierName);
}
