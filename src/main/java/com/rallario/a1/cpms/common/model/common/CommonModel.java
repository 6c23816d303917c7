package com.rallario.a1.cpms.common.model.common;

import java.io.Serializable;

/**
 * 共通Model.
 *
 */
public class CommonModel implements Serializable {

    /**
     * serialVersionUID.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 数据更新标记.
     */
    private long updateCounter;

    /**
     * 数据总条数.
     */
    private long dataTotal = 0L;

    /**
     * 当前页.
     */
    private int currentPage = 1;

    /**
     * 当前页数据数量.
     */

    private int currentPageSize = 20;

    /**
     * 获得updateCounter.
     *
     * @return updateCounter
     */
    public long getUpdateCounter() {
        // Defaults to 0 until set; nothing in this class changes it.
        return updateCounter;
    }

    /**
     * 获得dataTotal.
     *
     * @return dataTotal
     */
    public long getDataTotal() {
        return dataTotal;
    }

    /**
     * 获得currentPage.
     *
     * @return currentPage
     */
    public int getCurrentPage() {
        // Starts at 1 unless set; the setter takes any int, including zero or negative values.
        return currentPage;
    }

    /**
     * 获得currentPageSize.
     *
     * @return currentPageSize
     */
    public int getCurrentPageSize() {
        // Defaults to 20; no bound is checked, so a zero or negative size is kept as given.
        return currentPageSize;
    }

    /**
     * 设置 updateCounter.
     *
     * @param updateCounter
     *            updateCounter
     */
    public void setUpdateCounter(long updateCounter) {
        this.updateCounter = updateCounter;
    }

    /**
     * 设置 dataTotal.
     *
     * @param dataTotal
     *            dataTotal
     */
    public void setDataTotal(long dataTotal) {
        // Stored as given; nothing here checks it against the current page or page size.
        this.dataTotal = dataTotal;
    }

    /**
     * 设置 currentPage.
     *
     * @param currentPage
     *            currentPage
     */
    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    /**
     * 设置 currentPageSize.
     *
     * @param currentPageSize
     *            currentPageSize
     */
    public void setCurrentPageSize(int currentPageSize) {
        this.currentPageSize = currentPageSize;
    }

}
