/*
 * Forwards each call to DensityUtil; formatSpeed there prints negative speeds as 0.
 */
package com.uu.uunavi.uicommon;

import android.content.Context;

/**
 * 导航界面用到的尺寸与速度显示
 */
public class DisplayUtil {

	public static int dipToPx(Context context, float dip) {
		return DensityUtil.dip2px(context, dip);
	}

	public static int getStatusBarHeight(Context context) {
		return DensityUtil.getStatusBarHeight(context);
	}

	public static String formatSpeed(long speed) {
		return DensityUtil.formatSpeed(speed);
	}
}
