/*
 * Builds a drop-down map from the MstCode rows the service returns for a site and code id, using
 * getKey1 as the key and getCodeData1 as the value.
 */
package com.rallario.a1.cpms.common.utils;

import com.rallario.a1.cpms.common.entity.MstCode;
import com.rallario.a1.cpms.common.service.DropDownListService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import org.springframework.stereotype.Component;

/**
 * 获取下拉框工具类
 */

@Component
public class DropdownListUtil {

    @Inject
    private DropDownListService dropDownListService;

    /**
     * 获取下拉框
     *
     * @param siteId
     * @param codeId
     * @return
     */
    public Map<String, String> getDropDownList(String siteId, String codeId) {
        // A HashMap keeps no row order, and when two rows share a key1, the later row's value
        // wins.
        Map<String, String> dropDownMap = new HashMap<>();
        List<MstCode> mstCodeList = dropDownListService.getDropDownList(siteId, codeId);
        // 循环装入map
        for (MstCode mstCodeListModel : mstCodeList) {
            dropDownMap.put(mstCodeListModel.getKey1(), mstCodeListModel.getCodeData1());
        }
        return dropDownMap;
    }
}
