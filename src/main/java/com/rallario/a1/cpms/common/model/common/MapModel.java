package com.rallario.a1.cpms.common.model.common;

import java.io.Serializable;

/**
 * 代码信息Model.
 *
 */
public class MapModel implements Serializable {

    /**
     * serialVersionUID.
     */
    private static final long serialVersionUID = 1L;

    /***
     * 构造MapModel.
     * @param codeDbid codeDbid
     * @param codeData1 codeData1
     * @param codeData2 codeData2
     */
    public MapModel(String codeDbid, String codeData1, String codeData2) {
        // The JPQL constructor expressions in IMstCodeInfoRepository call this with codeDbid,
        // codeData1, codeData2 in that order, so reordering or retyping these parameters breaks
        // those queries.
        this.codeDbid = codeDbid;
        this.codeData1 = codeData1;
        this.codeData2 = codeData2;
    }

    /**
     * 代码DBID.
     */
    private String codeDbid;

    /**
     * 代码名称1.
     */
    private String codeData1;

    /**
     * 代码名称2.
     */
    private String codeData2;

    /**
     * 获得codeDbid.
     *
     * @return codeDbid
     */
    public String getCodeDbid() {
        return codeDbid;
    }

    /**
     * 获得codeData1.
     *
     * @return codeData1
     */
    public String getCodeData1() {
        return codeData1;
    }

    /**
     * 获得codeData2.
     *
     * @return codeData2
     */
    public String getCodeData2() {
        return codeData2;
    }

    /**
     * 设置 codeDbid.
     *
     * @param codeDbid
     *            codeDbid
     */
    public void setCodeDbid(String codeDbid) {
        this.codeDbid = codeDbid;
    }

    /**
     * 设置 codeData1.
     *
     * @param codeData1
     *            codeData1
     */
    public void setCodeData1(String codeData1) {
        this.codeData1 = codeData1;
    }

    /**
     * 设置 codeData2.
     *
     * @param codeData2
     *            codeData2
     */
    public void setCodeData2(String codeData2) {
        this.codeData2 = codeData2;
    }

}
