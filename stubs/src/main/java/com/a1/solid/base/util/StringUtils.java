// Stand-in for the maker's framework (not served by any registry): the string helpers the project calls.
package com.a1.solid.base.util;


public final class StringUtils {

    private StringUtils() {
    }

    public static boolean equals(CharSequence a, CharSequence b) {
        return org.apache.commons.lang3.StringUtils.equals(a, b);
    }

    public static boolean isEmpty(CharSequence cs) {
        return cs == null || cs.length() == 0;
    }

    public static boolean isNotEmpty(CharSequence cs) {
        return !isEmpty(cs);
    }

    /** null, empty, or only white space (the full-width space included). */
    public static boolean isBlankText(CharSequence cs) {
        return cs == null || cs.toString().replace('\u3000', ' ').isBlank();
    }

    public static boolean isNotBlankText(CharSequence cs) {
        return !isBlankText(cs);
    }

    public static String join(Object[] elements) {
        return org.apache.commons.lang3.StringUtils.join(elements, ",");
    }

    public static String join(String delimiter, Iterable<?> elements) {
        return org.apache.commons.lang3.StringUtils.join(elements, delimiter);
    }

    public static String[] split(String s, String separatorChars) {
        return org.apache.commons.lang3.StringUtils.split(s, separatorChars);
    }

    public static String[] split(String s, char separatorChar) {
        return org.apache.commons.lang3.StringUtils.split(s, separatorChar);
    }

    public static String toString(Object obj) {
        return obj == null ? "" : obj.toString();
    }

}
