package com.uu.uunavi.uicell.aroundThing.askLift;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * One finger on the editor: a tap shows the title bar (hidden again after 3s) or hides it; a
 * drag moves a zoomed photo, never past the screen's edges.
 */
final class SingleTouchListener implements GestureDetector.OnGestureListener {

	private final CellAskLifeEditPhoto page;

	SingleTouchListener(CellAskLifeEditPhoto page) {
		this.page = page;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return true;
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		if (page.titleBar.getVisibility() == View.VISIBLE) {
			page.hideControls();
		} else {
			page.viewMode = 2;
			page.titleBar.setVisibility(View.VISIBLE);
			page.scheduleHideControls();
		}
		return true;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		if (!page.zoomed || page.imageRectF == null) {
			return false;
		}
		float dx = clamp(-distanceX, page.screenWidth - page.imageRectF.right, -page.imageRectF.left);
		float dy = clamp(-distanceY, page.contentHeight - page.imageRectF.bottom, -page.imageRectF.top);
		page.imageRectF.offset(dx, dy);
		page.refreshCurrentBitmap();
		return true;
	}

	/** The move, kept so that the photo still covers the screen (min &lt;= 0 &lt;= max when larger). */
	private static float clamp(float move, float min, float max) {
		if (min > max) {
			return 0;
		}
		return Math.max(min, Math.min(max, move));
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		return false;
	}
}
