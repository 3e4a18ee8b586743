/*
 * Bar width grows with duration and is converted from dp to pixels by screen density; e.g. 10
 * seconds gives 60 + 4 × 9 = 96 dp, and 0 or fewer seconds count as 1.
 */
package com.uu.lib.common;

import android.content.Context;

/**
 * 语音条的宽度随时长变长：1秒 60dp，每多一秒加 4dp，最长 200dp
 */
public class AudioBarUtils {

	public static int getAudioBarWidth(Context context, int seconds) {
		float density = context.getResources().getDisplayMetrics().density;
		int dp = Math.min(200, 60 + 4 * Math.max(0, seconds - 1));
		return (int) (dp * density);
	}
}
