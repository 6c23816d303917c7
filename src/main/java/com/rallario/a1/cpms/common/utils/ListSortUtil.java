package com.rallario.a1.cpms.common.utils;

import java.util.List;

/**
 * List排序
 */
public class ListSortUtil {

    protected ListSortUtil() {
    }

    /**
     * Sorts the list in place by the named bean properties and returns it. flags[i] true sorts
     * propertyNames[i] descending. The sort is stable and nulls come first.
     *
     * @param list 对象列表
     * @param propertyNames 属性名
     * @param flags 是否降序
     * @return 排序后的列表
     */
    public static <T> List<T> sort(List<T> list, final String[] propertyNames, final boolean[] flags) {
        list.sort((a, b) -> {
            for (int i = 0; i < propertyNames.length; i++) {
                int c = compare(BeanUtil.getPropertyValue(a, propertyNames[i]),
                        BeanUtil.getPropertyValue(b, propertyNames[i]));
                if (c != 0) {
                    return flags[i] ? -c : c;
                }
            }
            return 0;
        });
        return list;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static int compare(Object a, Object b) {
        if (a == null || b == null) {
            return a == b ? 0 : (a == null ? -1 : 1);
        }
        if (a instanceof Comparable) {
            return ((Comparable) a).compareTo(b);
        }
        return a.toString().compareTo(b.toString());
    }
}
