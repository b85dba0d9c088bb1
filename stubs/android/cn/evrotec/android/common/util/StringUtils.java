/*
 * Stand-in for the maker's utility library cn.evrotec.android.common.util, which no registry
 * serves: only the members the app calls.
 */
package cn.evrotec.android.common.util;

public final class StringUtils {
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
