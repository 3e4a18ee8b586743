package com.uu.uunavi.uicell.aroundThing.askLift;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * One finger on the preview: a tap shows the bars (hidden again after 3s) or hides them; a drag
 * moves a zoomed photo, never past the screen's edges.
 */
final class PreviewPhotoSingleTouchListener implements GestureDetector.OnGestureListener {

	private final CellAskLifePreviewPhoto page;

	PreviewPhotoSingleTouchListener(CellAskLifePreviewPhoto page) {
		this.page = page;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return true;
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		if (page.titleBar.getVisibility() == View.VISIBLE) {
			page.hideChrome();
		} else {
			page.viewMode = 2;
			page.titleBar.setVisibility(View.VISIBLE);
			page.bottomBar.setVisibility(View.VISIBLE);
			page.restartHideTimer();
		}
		return true;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		if (!page.zoomed || page.dstRect == null) {
			return false;
		}
		float dx = clamp(-distanceX, page.screenWidth - page.dstRect.right, -page.dstRect.left);
		float dy = clamp(-distanceY, page.contentHeight - page.dstRect.bottom, -page.dstRect.top);
		page.dstRect.offset(dx, dy);
		page.renderPhoto();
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
