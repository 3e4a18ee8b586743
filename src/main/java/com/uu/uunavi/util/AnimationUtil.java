package com.uu.uunavi.util;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

/**
 * View animations shared by screens.
 */
public class AnimationUtil {

	/**
	 * Turns the view without end, once a second, from one angle to the other around a pivot given
	 * as fractions of its size (0.5, 0.5 is the centre); clearAnimation stops it.
	 */
	public static void startRotateAnimation(View view, float fromDegrees, float toDegrees, float pivotX, float pivotY) {
		RotateAnimation rotate = new RotateAnimation(fromDegrees, toDegrees, Animation.RELATIVE_TO_SELF, pivotX,
				Animation.RELATIVE_TO_SELF, pivotY);
		rotate.setDuration(1000);
		rotate.setRepeatCount(Animation.INFINITE);
		rotate.setInterpolator(new LinearInterpolator());
		view.startAnimation(rotate);
	}
}
