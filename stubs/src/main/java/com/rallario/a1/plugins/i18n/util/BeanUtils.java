// Stand-in for the i18n plugin's bean helper: a new bean of another class with the same-named properties copied.
package com.rallario.a1.plugins.i18n.util;

public final class BeanUtils {

    private BeanUtils() {
    }

    /** A new targetType instance holding a shallow copy of the source's same-named readable properties. */
    public static <T> T convertBean(Object source, Class<T> targetType) {
        T target = org.springframework.beans.BeanUtils.instantiateClass(targetType);
        org.springframework.beans.BeanUtils.copyProperties(source, target);
        return target;
    }
}
