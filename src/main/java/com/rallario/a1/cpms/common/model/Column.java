/*
 * Describes how one spreadsheet column is laid out, typed, sized and converted. Each shorter
 * constructor delegates to a longer one. Missing trailing arguments default to null, width
 * defaults to 0, auto-resize to false, row offset to 0 and type to TEXT. The merge fields are set
 * by no constructor and change only through setters. Because explicit constructors exist, Lombok
 * adds no no-argument constructor.
 */
package com.rallario.a1.cpms.common.model;

import java.util.Map;

import lombok.Data;

/**
 * Excel列结构类
 */
@Data
public class Column {

    /**
     * 偏移行数
     */
    private int rowOffset;

    /**
     * 列号
     */
    private int colNum;

    /**
     * 获取值的属性名称
     */
    private String propertyName;

    /**
     * 单元格数据类型
     */
    private CellType colType;

    /**
     * 列宽
     */
    private int colWidth;

    /**
     * 是否自动调整列宽
     */
    private boolean isAutoResize;

    /**
     * code转换集合
     */
    private Map<String, String> dataMap;

    /**
     * 格式化参数
     */
    private String format;

    /**
     * 格式化map
     */
    private Map<String, String> formatDataMap;

    /**
     * 格式key
     */
    private String formatKey;

    /**
     * 合并单元格
     */
    private boolean rowMerge = false;

    /**
     * 合并单元格key
     */
    private String rowMergeKey;

    /**
     * Only this constructor assigns fields; every overload ends here.
     */
    public Column(int rowOffset, int colNum, String propertyName, CellType colType, int colWidth,
            boolean isAutoResize, Map<String, String> dataMap, String format, Map<String, String> formatDataMap,
            String formatKey) {
        this.rowOffset = rowOffset;
        this.colNum = colNum;
        this.propertyName = propertyName;
        this.colType = colType;
        this.colWidth = colWidth;
        this.isAutoResize = isAutoResize;
        this.dataMap = dataMap;
        this.format = format;
        this.formatDataMap = formatDataMap;
        this.formatKey = formatKey;
    }

    /**
     * Leaves formatKey null.
     */
    public Column(int rowOffset, int colNum, String propertyName, CellType colType, int colWidth,
            boolean isAutoResize, Map<String, String> dataMap, String format, Map<String, String> formatDataMap) {
        this(rowOffset, colNum, propertyName, colType, colWidth, isAutoResize, dataMap, format, formatDataMap, null);
    }

    /**
     * Leaves formatDataMap and formatKey null.
     */
    public Column(int rowOffset, int colNum, String propertyName, CellType colType, int colWidth,
            boolean isAutoResize, Map<String, String> dataMap, String format) {
        this(rowOffset, colNum, propertyName, colType, colWidth, isAutoResize, dataMap, format, null);
    }

    /**
     * Leaves format, formatDataMap and formatKey null.
     */
    public Column(int rowOffset, int colNum, String propertyName, CellType colType, int colWidth,
            boolean isAutoResize, Map<String, String> dataMap) {
        this(rowOffset, colNum, propertyName, colType, colWidth, isAutoResize, dataMap, null);
    }

    /**
     * Leaves dataMap and all format settings null.
     */
    public Column(int rowOffset, int colNum, String propertyName, CellType colType, int colWidth,
            boolean isAutoResize) {
        this(rowOffset, colNum, propertyName, colType, colWidth, isAutoResize, null);
    }

    /**
     * 创建列，不设置列宽
     *
     * @param rowOffset   偏移行数
     * @param colNum      列号
     * @param propertyName 获取值的属性名称
     * @param colType     列数据类型
     * @param isAutoResize 是否自适应列宽
     */
    public Column(int rowOffset, int colNum, String propertyName, CellType colType, boolean isAutoResize) {
        // A width of 0 means no explicit column width is given.
        this(rowOffset, colNum, propertyName, colType, 0, isAutoResize);
    }

    /**
     * Uses width 0 and no auto-resize.
     */
    public Column(int rowOffset, int colNum, String propertyName, CellType colType) {
        this(rowOffset, colNum, propertyName, colType, 0, false);
    }

    /**
     * Row offset is 0. This overload differs from the three-argument one below by taking a
     * CellType rather than an int as the first argument.
     */
    public Column(int colNum, String propertyName, CellType colType) {
        this(0, colNum, propertyName, colType, 0, false);
    }

    /**
     * Here both leading ints are positional, row offset then column number, and the type is TEXT.
     */
    public Column(int rowOffset, int colNum, String propertyName) {
        this(rowOffset, colNum, propertyName, CellType.TEXT, 0, false);
    }

    /**
     * For example, new Column(3, "name") yields row offset 0, column 3, TEXT, width 0, no
     * auto-resize and null maps and format.
     */
    public Column(int colNum, String propertyName) {
        this(0, colNum, propertyName, CellType.TEXT, 0, false);
    }

}
