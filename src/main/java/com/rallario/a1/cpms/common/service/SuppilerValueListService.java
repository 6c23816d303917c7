/*
 * Passes supplier lookups straight to ISuppilerValueListRepository and adds no logic of its own.
 * Each method forwards the supplier text and sysOwnerCd unchanged and returns the repository's
 * list as is.
 */
package com.rallario.a1.cpms.common.service;

import com.rallario.a1.cpms.common.model.SupplierValuelistModel;
import com.rallario.a1.cpms.common.repository.ISuppilerValueListRepository;

import java.util.List;

import javax.inject.Inject;

import org.springframework.stereotype.Service;

/**
 * @ClassName: SuppilerValueListService
 * @Description: 供应商列表资源处理
 */
@Service
public class SuppilerValueListService {

    /**
     * Spring injects the repository implementation, and every method delegates to it.
     */
    @Inject
    private ISuppilerValueListRepository suppilerValueListRepositoryImpl;

    /**
     * 获取供应商编码list
     *
     * @param supplier
     * @param sysOwnerCd
     * @return
     */
    public List<SupplierValuelistModel> getSupplierValueList(String supplier, String sysOwnerCd) {
        // Returns the repository's list without filtering or reshaping it; the same holds for the
        // two methods below.
        return suppilerValueListRepositoryImpl.getSupplierList(supplier, sysOwnerCd);
    }

    /**
     * 获取供应商名称
     *
     * @param supplier
     * @param sysOwnerCd
     * @return
     */
    public List<SupplierValuelistModel> getSupplierNameList(String supplier, String sysOwnerCd) {
        return suppilerValueListRepositoryImpl.getSupplierNameList(supplier, sysOwnerCd);
    }

    /**
     * 根据供应商名称回显数据
     *
     * @param supplier
     * @param sysOwnerCd
     * @return
     */
    public List<SupplierValuelistModel> getSupplierNameListForName(String supplier, String sysOwnerCd) {
        return suppilerValueListRepositoryImpl.getSupplierNameListForName(supplier, sysOwnerCd);
    }

}
