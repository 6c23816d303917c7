package com.rallario.a1.cpms.common.repository;

import com.rallario.a1.cpms.common.model.CodeValueModel;

/***
 * 代码值名称查询.
 */
public interface ICodeValueRepository {

    /**
     * 按照物料编码查询物料名称.
     *
     * @param siteId
     *            siteId
     * @param itemno
     *            itemno
     * @return 物料名称
     */
    CodeValueModel getItemName(String siteId, String itemno);

    /**
     * 按照供应商编码查询供应商名称.
     *
     * @param siteId
     *            siteId
     * @param supplierId
     *            supplierId
     * @return 供应商名称
     */
    CodeValueModel getSupplierName(String siteId, String supplierId);

}
