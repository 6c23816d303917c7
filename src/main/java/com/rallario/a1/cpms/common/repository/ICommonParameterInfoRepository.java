package com.rallario.a1.cpms.common.repository;

import org.springframework.stereotype.Repository;

/***
 * 共通参数信息DB操作类.
 *
 */
@Repository
public interface ICommonParameterInfoRepository {

    /***
     * 按供应商Id取得GM员工ID.
     *
     * @param supplier
     *            供应商Id
     * @param siteId
     *            siteId
     * @return 员工ID
     */
    public String getGMUserIdBySupplierId(String siteId, String supplier);

    /***
     * 在人员表中按供应商Id取得GM员工ID.
     *
     * @param supplier
     *            供应商Id
     * @param siteId
     *            siteId
     * @return 员工ID
     */
    public String getGMUserIdBySupplierIdInMstPerson(String siteId, String supplier);
}
