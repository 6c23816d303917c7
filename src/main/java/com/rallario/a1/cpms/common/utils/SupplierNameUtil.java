/*
 * Turns supplier lookups from the supplier value list service into maps from supplier code to
 * supplier name; the two methods differ only in which service query they call. A code that appears
 * twice keeps the name from its last row, because HashMap.put overwrites.
 */
package com.rallario.a1.cpms.common.utils;

import com.rallario.a1.cpms.common.model.SupplierValuelistModel;
import com.rallario.a1.cpms.common.service.SuppilerValueListService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import org.springframework.stereotype.Component;

@Component
public class SupplierNameUtil {
    @Inject
    private SuppilerValueListService suppilerValueListService;

    /**
     * Both parameters are passed unchanged to the service, and the map is empty when the service
     * returns no rows.
     */
    public Map<String, String> getSupplierNameList(String supplier, String sysOwnerCd) {
        Map<String, String> SupplierNameMap = new HashMap<String, String>();
        List<SupplierValuelistModel> supplierNameList = suppilerValueListService.getSupplierNameList(supplier, sysOwnerCd);
        for (SupplierValuelistModel SupplierValuelistModel : supplierNameList) {
            SupplierNameMap.put(SupplierValuelistModel.getSupplierCd(), SupplierValuelistModel.getSupplierNm());
        }
        return SupplierNameMap;
    }

    /**
     * Builds the same code-to-name mapping, but over the rows returned by
     * getSupplierNameListForName.
     */
    public Map<String, String> getSupplierOrgNameList(String supplier, String sysOwnerCd) {
        Map<String, String> SupplierNameMap = new HashMap<String, String>();
        List<SupplierValuelistModel> supplierNameList = suppilerValueListService.getSupplierNameListForName(supplier, sysOwnerCd);
        for (SupplierValuelistModel SupplierValuelistModel : supplierNameList) {
            SupplierNameMap.put(SupplierValuelistModel.getSupplierCd(), SupplierValuelistModel.getSupplierNm());
        }
        return SupplierNameMap;
    }


}
