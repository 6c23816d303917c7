package com.rallario.a1.cpms.common.utils;

import org.apache.commons.lang3.StringUtils;

/**
 * 数值转换 (toInt: commons-lang3, 0 for blank or bad input)
 */
public class NumberUtils extends org.apache.commons.lang3.math.NumberUtils {

    /**
     * 字符串转Integer, null for a blank string.
     *
     * @param str 字符串
     * @return Integer
     */
    public static Integer toInteger(String str) {
        return StringUtils.isBlank(str) ? null : Integer.valueOf(str.trim());
    }
}
