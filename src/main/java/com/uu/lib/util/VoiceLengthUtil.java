/*
 * Turns a voice clip's length in seconds into its bubble width in pixels.
 */
package com.uu.lib.util;

import android.content.Context;

/**
 * 语音气泡的宽度随语音的长度变：1秒 70dp，每多1秒加 6dp，最宽 220dp
 */
public class VoiceLengthUtil {

	public static int getBubbleWidth(Context context, int seconds) {
		// Example: 5 s gives 70 + 6 × 4 = 94 dp, 0 or fewer seconds give 70 dp, and from 26 s on
		// the width stays at 220 dp.
		float dp = Math.min(220f, 70f + 6f * Math.max(0, seconds - 1));
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
