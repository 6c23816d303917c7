/*
 * Resolves the GM user id for a supplier within a site using two repository lookups. The
 * person-table lookup runs first, and the supplier-level lookup runs only when the first result is
 * null, empty or whitespace.
 */
package com.rallario.a1.cpms.common.utils;

import com.rallario.a1.cpms.common.repository.ICommonParameterInfoRepository;

import javax.inject.Inject;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Component;

@Component
public class GMUserBySupplierUtil {

    /**
     * 公共接口 repository层
     */
    @Inject
    private ICommonParameterInfoRepository commonParameterInfoRepositoryImpl;

    /**
     * 根据供应商编号获取GM用户编号<br>
     * 先从人员信息中查找，未找到时取供应商的GM
     *
     * @param siteId 当前用户所在工地编号
     * @param supplier 供应商编号
     * @return GM用户编号
     */
    public String getGMUserIdBySupplierId(String siteId, String supplier) {
        String userId = commonParameterInfoRepositoryImpl.getGMUserIdBySupplierIdInMstPerson(siteId, supplier);
        // The fallback's result is returned as is, even when it is blank too.
        if (StringUtils.isBlank(userId)) {
            // 取供应商的GM
            userId = commonParameterInfoRepositoryImpl.getGMUserIdBySupplierId(siteId, supplier);
        }
        return userId;
    }
}
