/*
 * Wraps Apache Commons BeanUtils and PropertyUtils so callers get unchecked exceptions: each
 * helper logs the failure and rethrows it as a RuntimeException naming the objects involved.
 */
package com.rallario.a1.cpms.common.utils;

import java.lang.reflect.InvocationTargetException;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.commons.beanutils.PropertyUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Extending BeanUtils lets the helpers call inherited static methods such as copyProperties
 * unqualified.
 */
public class BeanUtil extends BeanUtils {

    private static final Logger log = LoggerFactory.getLogger(BeanUtil.class);

    /**
     * 转换Dto VO
     * @param fromBean
     * @param toBean
     */
    public static void convertBean(Object fromBean, Object toBean) {
        try {
            // BeanUtils.copyProperties takes (destination, source), hence the reversed order. Copy
            // failures are logged and rethrown unchecked.
            copyProperties(toBean, fromBean);
        } catch (IllegalAccessException | InvocationTargetException e1) {
            log.error(e1.toString(), e1);
            throw new RuntimeException("Can't copy properties of Object " + fromBean
                    + " to Object " + toBean, e1);
        }
    }

    /**
     * PropertyUtils reads the value without type conversion. name may use its nested, indexed or
     * mapped syntax, such as a.b or list[0].
     */
    public static Object getPropertyValue(Object o, String name) {
        try {
            return PropertyUtils.getProperty(o, name);
        } catch (Exception e) {
            log.error(e.toString(), e);
            throw new RuntimeException("Can't get property " + name
                    + " of Object " + o, e);
        }
    }

    /**
     * PropertyUtils.setProperty does no type conversion, so value must already have the property's
     * type, or the failure is rethrown unchecked.
     */
    public static void setPropertyValue(Object o, String name, Object value) {
        try {
            PropertyUtils.setProperty(o, name, value);
        } catch (Exception e) {
            log.error(e.toString(), e);
            throw new RuntimeException("Can't set property " + name
                    + " of Object " + o, e);
        }
    }




}
