/*
 * Holds string checks. isNotBlank is false for null and for any string that trims to empty, such
 * as "  ".
 */
package com.uu.common.util;

public class ValueUtil {
    /**
     * 判断字符串是否非空
     * 
     * @param str
     *            目标字符串
     * @return true表示目标字符串非空，否则false
     */
    public static boolean isNotBlank(String str) {
        if (str != null && !str.trim().equals("")) {
            return true;
        }
        return false;
    }
}
