package com.uu.common.util;

import android.content.Context;

/**
 * Screen unit conversions.
 */
public class UIUtil {

	/**
	 * Density-independent pixels to pixels, rounded to the nearest pixel.
	 */
	public static int dipToPx(Context context, float dip) {
		float density = context.getResources().getDisplayMetrics().density;
		return Math.round(dip * density);
	}
}
