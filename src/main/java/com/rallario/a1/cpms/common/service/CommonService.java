/*
 * Builds an Excel download of a list screen from JSON maps sent by the client. The download name
 * comes from a public constant on CommonDownloadConstants whose name is the upper-cased function
 * ID. Each column description that has a title becomes a header label, a typed column and a
 * fixed-column index. These lists, together with the function ID, the search condition as JSON and
 * the optional loop list name, go to the exporter. The exporter fills the xlsx template and
 * returns the download.
 */
package com.rallario.a1.cpms.common.service;

import com.a1.solid.base.io.download.DownloadResponseAdapter;
import com.rallario.a1.cpms.common.constants.CommonDownloadConstants;
import com.rallario.a1.cpms.common.model.CellType;
import com.rallario.a1.cpms.common.model.Column;
import com.rallario.a1.cpms.common.model.Label;
import com.rallario.a1.cpms.common.utils.JsonBinaryMap;
import com.rallario.a1.cpms.common.utils.ListSortUtil;
import com.rallario.a1.cpms.common.utils.NumberUtils;
import com.rallario.a1.cpms.common.utils.XlsxCommonExcelExporterUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.inject.Inject;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Service;

/**
 * *
 * <p>
 * <pre>
 * 业务名：共通Service
 * 功能描述：如下
 * 1、共通一览画面Excel导出
 * </pre>
 */
@Service
public class CommonService {

    /**
     * Writes the workbook from the template path and the parameter map built in getExcelFileData.
     */
    @Inject
    private XlsxCommonExcelExporterUtils xlsxCommonExcelExporterUtils;

    /**
     *
     * <pre>
     * 描述：excel文件名
     * </pre>
     *
     * @param columns 列表氏名
     * @param mapData 下拉清单
     * @param condition 検索条件
     * @param functionId 処理方法
     * @param loopListName ループ列表氏名
     */
    public DownloadResponseAdapter getExcelFileData(JsonBinaryMap columns, JsonBinaryMap mapData,
                                                    JsonBinaryMap condition, String functionId, String loopListName) throws NoSuchFieldException,
        SecurityException, IllegalArgumentException, IllegalAccessException {
        // Holds zero or one name: a null or empty loopListName gives an empty list, which is still
        // passed under "loopListName".
        List<String> loopListNameParameter = new ArrayList<>();
        if (StringUtils.isNotEmpty(loopListName)) {
            loopListNameParameter.add(loopListName);
        }
        // Key in mapData of a format map that every right-aligned (NUMBER) column receives; only
        // those columns are given it.
        String FORMAT_DATA = "formatData";

        // 文件名从CommonDownloadConstants中与functionId同名的常量取得
        Field fileNameField = CommonDownloadConstants.class.getField(functionId.toUpperCase());
        // getField finds only public fields, so a function ID with no matching constant throws
        // NoSuchFieldException, and a null ID throws NullPointerException. The value's toString
        // becomes the base name, and ".xlsx" is added when generating. toUpperCase() uses the
        // default locale.
        String downloadFileName = fileNameField.get(new CommonDownloadConstants()).toString();

        List<Column> columnList = new ArrayList<>();
        List<Label> Labels = new ArrayList<>();
        List<String> OtherPropsList = new ArrayList<>();

        // Order matters for readers of "others": index 0 is the function ID and index 1 is the
        // search condition as a JSON string.
        OtherPropsList.add(functionId);
        OtherPropsList.add(condition.getJsonString());
        // Counts only titled columns, so labels and columns get contiguous indexes even when
        // untitled entries are skipped. For example, headers [A, untitled, B] give indexes 0 and
        // 1.
        int colCount = 0;
        // Stays 0 throughout, so every label is created with 0 as its third argument.
        int maxLevel = 0;
        List<Map> headerlist = columns.asList();
        // Null when the client sent no format data.
        Map formatDataMap = mapData.containsProp(FORMAT_DATA) ? mapData.getMap(FORMAT_DATA) : null;
        Map dataMap = null;
        List<Integer> fixedColList = new ArrayList<>();
        for (Map<String, Object> col : headerlist) {
            // Untitled entries add nothing: no label, no column and no fixed-column index.
            if (col.get("title") == null) {
                continue;
            }
            // Every titled entry must carry "property", "fixedColIndex" and "width"; calling
            // toString on a missing one throws NullPointerException.
            String prop = col.get("property").toString();
            // Per-column lookup map, stored in mapData under the column's property name, or null
            // when there is none; it is reassigned on each pass.
            dataMap = mapData.containsProp(prop) ? mapData.getMap(prop) : null;
            Object textAlign = col.get("align");
            String format = col.get("format") != null ? col.get("format").toString() : null;
            // One entry per titled column, so this list stays parallel to columnList and Labels.
            fixedColList.add(NumberUtils.toInteger(col.get("fixedColIndex").toString()));
            String formatKey = col.get("formatKey") != null ? col.get("formatKey").toString() : null;
            // Each header "<br/>" becomes a CRLF line break inside the cell, and each "&nbsp;"
            // becomes a plain space.
            Labels.add(new Label(0, colCount, maxLevel, col.get("title").toString().replaceAll("<br/>", "\r\n")
                .replace("&nbsp;", " ")));

            // Alignment picks the cell type. "right" gives NUMBER, and only this branch also
            // passes format, formatDataMap and formatKey. "center" with format "ymd" gives DATE,
            // and any other "center" gives DATETIME. A missing or other alignment gives TEXT.
            if ("right".equals(textAlign)) {
                columnList.add(new Column(0, colCount, prop, CellType.NUMBER, NumberUtils.toInt(col.get("width")
                    .toString()), false, dataMap, format, formatDataMap, formatKey));
            } else if ("center".equals(textAlign)) {
                if ("ymd".equals(format)) {
                    columnList.add(new Column(0, colCount, prop, CellType.DATE, NumberUtils.toInt(col.get("width")
                        .toString()), false, dataMap));
                } else {
                    columnList.add(new Column(0, colCount, prop, CellType.DATETIME, NumberUtils.toInt(col.get("width")
                        .toString()), false, dataMap));
                }

            } else {
                columnList.add(new Column(0, colCount, prop, CellType.TEXT, NumberUtils.toInt(col.get("width")
                    .toString()), false, dataMap));
            }
            colCount++;
        }
        Labels = ListSortUtil.sort(Labels, new String[]{"rowNum"}, new boolean[]{false});

        // Keys under which the exporter receives the lists; the fixed-column list is in header
        // order.
        Map<String, List<?>> parameters = new HashMap<>();
        parameters.put("columns", columnList);
        parameters.put("labels", Labels);
        parameters.put("others", OtherPropsList);
        parameters.put("fixedColIndex", fixedColList);
        parameters.put("loopListName", loopListNameParameter);

        // The same template and a Chinese locale are used for every function ID; only the file
        // name and the parameters differ.
        return xlsxCommonExcelExporterUtils.generate("/excel/templete.xlsx", parameters, downloadFileName
            + ".xlsx", new Locale("zh"));
    }

}
