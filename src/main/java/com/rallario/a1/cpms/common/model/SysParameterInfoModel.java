/*
 * Serializable holder for one system parameter: a site code, the parameter's ID, its type and its
 * value, all plain strings. Hand-written getters and setters read and write them with no checks,
 * so null and empty values pass through unchanged.
 */
package com.rallario.a1.cpms.common.model;

import java.io.Serializable;

public class SysParameterInfoModel implements Serializable {
    /**
     * A fixed version ID keeps previously serialized instances readable after a recompile; change
     * it only when old serialized forms must be rejected.
     */
    private static final long serialVersionUID = 1L;

    private String siteId;//系统码
    private String systemParameterId;//参数ID
    private String parameterTypeId;//参数类型：供应商、日历、商品条码等
    private String parameterValue;//参数值

    public String getSiteId() {
        return siteId;
    }

    public String getSystemParameterId() {
        return systemParameterId;
    }

    public String getParameterTypeId() {
        return parameterTypeId;
    }

    public String getParameterValue() {
        return parameterValue;
    }

    public void setSiteId(String siteId) {
        this.siteId = siteId;
    }

    public void setSystemParameterId(String systemParameterId) {
        this.systemParameterId = systemParameterId;
    }

    public void setParameterTypeId(String parameterTypeId) {
        this.parameterTypeId = parameterTypeId;
    }

    public void setParameterValue(String parameterValue) {
        this.parameterValue = parameterValue;
    }
}
