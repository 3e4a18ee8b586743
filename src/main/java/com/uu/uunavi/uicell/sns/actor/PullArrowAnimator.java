package com.uu.uunavi.uicell.sns.actor;

import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

/**
 * The pull-down arrow of an SNS pull list: turned with the drag, spun while refreshing, stopped
 * when the refresh ends.
 */
final class PullArrowAnimator {

	private PullArrowAnimator() {
	}

	/** Spins the arrow about its centre, one turn a second, until cleared. */
	static void startArrowAnimation(ImageView arrow) {
		RotateAnimation spin = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		spin.setDuration(1000);
		spin.setRepeatCount(Animation.INFINITE);
		spin.setInterpolator(new LinearInterpolator());
		arrow.startAnimation(spin);
	}

	/** Turns the arrow from one angle to another (degrees) and leaves it there. */
	static void startArrowAnimation(ImageView arrow, int fromDegrees, int toDegrees) {
		RotateAnimation turn = new RotateAnimation(fromDegrees, toDegrees, Animation.RELATIVE_TO_SELF,
				0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		turn.setDuration(0);
		turn.setFillAfter(true);
		arrow.startAnimation(turn);
	}

	static void clearArrowAnimation(ImageView arrow) {
		arrow.clearAnimation();
	}
}
