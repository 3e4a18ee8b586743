/*
 * Converts density-independent pixels to pixels.
 */
package com.solvevel.uuindoor.floor;

import android.content.Context;

/**
 * dp 与 px 的换算.
 */
public class DisplayUtil {

    public static int dip2px(Context context, float dipValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // The value is scaled by screen density and then rounded; for example 10 dp at density 1.5
        // gives 15 + 0.5 = 15.5, which truncates to 15.
        return (int) (dipValue * scale + 0.5f);
    }
}
