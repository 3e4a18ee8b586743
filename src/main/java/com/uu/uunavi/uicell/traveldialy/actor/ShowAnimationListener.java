package com.uu.uunavi.uicell.traveldialy.actor;

import android.view.View;
import android.view.animation.Animation;

/**
 * The calendar slides in: it is shown from the start of the animation.
 */
class ShowAnimationListener implements Animation.AnimationListener {

	private final NoteCalendarActor actor;

	ShowAnimationListener(NoteCalendarActor actor) {
		this.actor = actor;
	}

	@Override
	public void onAnimationStart(Animation animation) {
		actor.setVisibility(View.VISIBLE);
	}

	@Override
	public void onAnimationEnd(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
