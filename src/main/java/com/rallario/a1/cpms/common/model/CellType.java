/*
 * Lists cell data kinds for spreadsheet columns, each mapped to a numeric code 1 through 6.
 */
package com.rallario.a1.cpms.common.model;

public enum CellType {
    /**
     * 文字
     */
    TEXT(1),

    /**
     * 数值
     */
    NUMBER(2),

    /**
     * 日期
     */
    DATE(3),

    /**
     * 日期时间
     */
    DATETIME(4),

    /**
     * 时间
     */
    TIME(5),

    /**
     * 图片
     */
    IMAGE(6);

    private Integer code;

    private CellType(Integer code) {
        this.code = code;
    }

    /**
     * Returns the code, such as "3" for DATE, rather than the constant name.
     */
    public String toString() {
        return this.code.toString();
    }

    public int intValue() {
        return this.code.intValue();
    }
}
