/*
 * Waits for the calendar's slide-out animation to finish, then hides the actor. The start and
 * repeat callbacks do nothing.
 */
package com.uu.uunavi.uicell.traveldialy.actor;

import android.view.View;
import android.view.animation.Animation;

/**
 * The calendar slides out: it is hidden when the animation ends.
 */
class HideAnimationListener implements Animation.AnimationListener {

	private final NoteCalendarActor actor;

	HideAnimationListener(NoteCalendarActor actor) {
		this.actor = actor;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// GONE rather than INVISIBLE, so the actor no longer takes up layout space.
		actor.setVisibility(View.GONE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
