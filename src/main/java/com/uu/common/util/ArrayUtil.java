/*
 * Holds only an empty generic nested class with no members.
 */
package com.uu.common.util;

public class ArrayUtil {

    public static class ArrayCopy<T> {
    }
}
