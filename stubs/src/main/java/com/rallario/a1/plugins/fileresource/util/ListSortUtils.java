// Stand-in for the file-resource plugin's list helper: sorts beans in place by their properties.
package com.rallario.a1.plugins.fileresource.util;

import java.util.Comparator;
import java.util.List;

import org.apache.commons.beanutils.BeanComparator;

public final class ListSortUtils {

    private ListSortUtils() {
    }

    /** Ascending by the first property, ties by the next, and so on; null values go last. */
    public static <T> void sort(List<T> list, String[] propertyNames) {
        Comparator<T> comparator = (a, b) -> 0;
        for (String propertyName : propertyNames) {
            comparator = comparator.thenComparing(
                    new BeanComparator<T>(propertyName, Comparator.nullsLast(Comparator.naturalOrder())));
        }
        list.sort(comparator);
    }
}
