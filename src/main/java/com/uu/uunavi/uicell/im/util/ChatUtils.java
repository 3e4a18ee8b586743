package com.uu.uunavi.uicell.im.util;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

import com.uu.engine.common.util.BitmapUtil;

/**
 * Helpers shared by the IM, SNS, mood and ask-life views.
 */
public class ChatUtils {

	/** A picture whose longer side exceeds this is read sampled down (the engine's bitmap limit). */
	public static final int MAX_IMAGE_SIZE = BitmapUtil.MAX_SIDE;

	/**
	 * Spins a loading icon about its centre, one turn a second, until its animation is cleared.
	 */
	public static void startLoadingAnimation(View icon) {
		RotateAnimation rotate = new RotateAnimation(0f, 360f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		rotate.setDuration(1000);
		rotate.setRepeatCount(Animation.INFINITE);
		rotate.setInterpolator(new LinearInterpolator());
		icon.startAnimation(rotate);
	}

	/** 距离（米）：不到1000米为“N米”，否则为一位小数的“N.N公里” */
	public static String formatDistance(int meters) {
		if (meters < 1000) {
			return meters + "米";
		}
		return String.format(java.util.Locale.US, "%.1f公里", meters / 1000.0);
	}
}
