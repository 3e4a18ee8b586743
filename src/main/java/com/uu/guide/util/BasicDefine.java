/*
 * Declares an empty public class with no fields or methods.
 */
package com.uu.guide.util;

public class BasicDefine {
}
