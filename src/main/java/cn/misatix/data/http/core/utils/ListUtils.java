/*
 * One null-safe check: true for a null or an empty list.
 */
package cn.misatix.data.http.core.utils;

import java.util.List;

public class ListUtils {

    public static boolean isNullOrEmpty(List<?> list) {
        return list == null || list.isEmpty();
    }
}
