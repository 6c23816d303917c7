package com.rallario.a1.cpms.common.model.common;

import java.io.Serializable;

/**
 * 代码信息Model.
 *
 */
public class UploadPathMapModel implements Serializable {

    /**
     * serialVersionUID.
     */
    private static final long serialVersionUID = 1L;

    /***
     * 构造UploadPathMapModel.
     * @param codeDbid codeDbid
     * @param codeData2 codeData2
     * @param codeData1 codeData1
     */
    public UploadPathMapModel(String codeDbid, String codeData2, String codeData1) {
        // getFileIUploadpath passes mst.codeData1 as the second argument, so that column lands in
        // codeData2 and mst.codeData2 lands in codeData1.
        this.codeDbid = codeDbid;
        this.codeData2 = codeData2;
        this.codeData1 = codeData1;
    }

    /**
     * 代码DBID.
     */
    private String codeDbid;

    /**
     * 参数value.
     */
    private String value;

    /**
     * 上传路径.
     */
    private String codeData2;

    /**
     * 代码名称1.
     */
    private String codeData1;


    /**
     * 获得codeDbid.
     *
     * @return codeDbid
     */
    public String getCodeDbid() {
        return codeDbid;
    }

    /**
     * 获得value.
     *
     * @return value
     */
    public String getValue() {
        // Null unless setValue was called, since the constructor never sets it.
        return value;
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
     * 获得codeData1.
     *
     * @return codeData1
     */
    public String getCodeData1() {
        return codeData1;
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
     * 设置 value.
     *
     * @param value
     *            value
     */
    public void setValue(String value) {
        this.value = value;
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

    /**
     * 设置 codeData1.
     *
     * @param codeData1
     *            codeData1
     */
    public void setCodeData1(String codeData1) {
        this.codeData1 = codeData1;
    }

}
