/*
 * postOnAnimation runs the runnable after a fixed 16 ms delay. extractHighByte returns bits 8 to
 * 15; for example, 0x1234 gives 0x12.
 */
package com.uu.uunavi.photoview;

import android.os.Build;
import android.view.View;

public class Compat {

	// 延迟约一帧（60fps）后执行
	public static void postOnAnimation(View view, Runnable runnable) {
		view.postDelayed(runnable, 16L);
	}

	public static int extractHighByte(int oldMeta) {
		if (Build.VERSION.SDK_INT >= 11) {
			return (oldMeta & 0xFF00) >> 8;
		}
		return (oldMeta & 0xFF00) >> 8;
	}
}
