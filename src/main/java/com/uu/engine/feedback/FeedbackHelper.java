/*
 * Gives short haptic feedback by asking the system vibrator service on each call.
 */
package com.uu.engine.feedback;

import android.content.Context;
import android.os.Vibrator;

/**
 * 触感反馈：开始录音等时短振一下
 */
public class FeedbackHelper {

	private final Context context;

	public FeedbackHelper(Context context) {
		this.context = context;
	}

	/** 振动 millis 毫秒；没有振动器时什么也不做 */
	public void vibrate(long millis) {
		Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
		// Devices with no vibrator, or no service, are skipped, so the call is always harmless
		// there.
		if (vibrator != null && vibrator.hasVibrator()) {
			vibrator.vibrate(millis);
		}
	}
}
