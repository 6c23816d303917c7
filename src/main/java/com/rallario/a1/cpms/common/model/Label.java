/*
 * Describes one spreadsheet-style cell, which may be merged, by its start row and column, the row
 * and column it spans to, a value and a cell type. Every overload delegates to the six-argument
 * constructor. An omitted end coordinate is set to the start, so the cell covers only itself. An
 * omitted type becomes CellType.TEXT.
 */
package com.rallario.a1.cpms.common.model;

import lombok.Data;

@Data
public class Label {
    private int rowNum;
    private int colNum;
    private int spanToRow;
    private int spanToCol;
    private Object value;
    private CellType celltype;

    /**
     * No check here makes the span ends lie at or after the start.
     */
    public Label(int rowNum, int colNum, int spanToRow, int spanToCol, Object value, CellType celltype) {
        this.rowNum = rowNum;
        this.colNum = colNum;
        this.value = value;
        this.celltype = celltype;
        this.spanToRow = spanToRow;
        this.spanToCol = spanToCol;

    }

    /**
     * Spans rows only: for example, (2, 3, 5, v, t) covers rows 2 to 5 in column 3.
     */
    public Label(int rowNum, int colNum, int spanToRow, Object value, CellType celltype) {
        this(rowNum, colNum, spanToRow, colNum, value, celltype);
    }

    public Label(int rowNum, int colNum, int spanToRow, int spanToCol, Object value) {
        this(rowNum, colNum, spanToRow, spanToCol, value, CellType.TEXT);
    }

    public Label(int rowNum, int colNum, Object value, CellType celltype) {
        this(rowNum, colNum, rowNum, colNum, value, celltype);
    }

    public Label(int rowNum, int colNum, int spanToRow, Object value) {
        this(rowNum, colNum, spanToRow, colNum, value, CellType.TEXT);
    }

    public Label(int rowNum, int colNum, Object value) {
        this(rowNum, colNum, rowNum, colNum, value, CellType.TEXT);
    }

    /**
     * Fixes the row at 0, so the cell always sits in the first row.
     */
    public Label(int colNum, Object value) {
        this(0, colNum, 0, colNum, value, CellType.TEXT);
    }
}
