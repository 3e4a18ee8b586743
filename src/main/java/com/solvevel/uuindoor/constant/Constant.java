/*
 * Holds mutable static globals DPI and CONTEXT, both unset at start, plus a fixed count.
 */
package com.solvevel.uuindoor.constant;

import android.content.Context;

public class Constant {
    public static float DPI = 0;
    public static Context CONTEXT = null;
    public static final int ENDPOINT_TRIANGLES_CNTS = 12;
}
