package com.uu.uunavi.uicell.aroundThing.askLift.actor;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;

/**
 * Touches on the full picture go to its tap detector and to the viewer's own gestures (pinch and
 * drag); they are not consumed, so the picture's long press (save) still fires.
 */
final class PhotoTouchListener implements View.OnTouchListener {

	private final AskLifePhotoViewPagerItem item;

	PhotoTouchListener(AskLifePhotoViewPagerItem item) {
		this.item = item;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		item.gestureDetector.onTouchEvent(event);
		if (item.context instanceof Activity) {
			((Activity) item.context).onTouchEvent(event);
		}
		return false;
	}
}
