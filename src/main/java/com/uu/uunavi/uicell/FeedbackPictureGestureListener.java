/*
 * Pans the zoomed picture with one finger. onDown records the touch point, and onScroll moves
 * dstRect by the finger's travel, clamped so no edge leaves the screen, then redraws. Panning is
 * ignored unless viewState is 2, which FeedbackPictureMultiGestureListener sets only after a zoom
 * above 1. dstRect stays null until a pinch has built it.
 */
package com.uu.uunavi.uicell;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * 放大后单指拖动图（不拖出屏幕）
 */
class FeedbackPictureGestureListener implements GestureDetector.OnGestureListener {

	private final CellFeedbackPictureViewPager pager;

	FeedbackPictureGestureListener(CellFeedbackPictureViewPager pager) {
		this.pager = pager;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		pager.touchDownX = (int) e.getX();
		pager.touchDownY = (int) e.getY();
		return true;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		if (pager.viewState != 2 || pager.dstRect == null) {
			return false;
		}
		// distanceX is the old position minus the new one, so it is negated to follow the finger's
		// direction.
		float dx = clamp(-distanceX, pager.dstRect.left, pager.dstRect.right, pager.screenWidth);
		float dy = clamp(-distanceY, pager.dstRect.top, pager.dstRect.bottom, pager.screenHeight);
		pager.dstRect.offset(dx, dy);
		pager.renderPage();
		return true;
	}

	/** 比屏幕大的一边只能移到边缘贴着屏幕边为止；比屏幕小的一边不动 */
	private static float clamp(float d, float start, float end, int screen) {
		if (end - start <= screen) {
			return 0;
		}
		// Example: the screen is 1080 wide and the picture spans -200 to 1400. A move of +300
		// would bring the left edge to 100, so the move is cut to 200 and the left edge rests at
		// 0.
		if (start + d > 0) {
			return -start;
		}
		// Example: with the same picture, a move of -400 would bring the right edge to 1000. The
		// move becomes 1080 - 1400 = -320, so the right edge lands on 1080.
		if (end + d < screen) {
			return screen - end;
		}
		return d;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		return false;
	}
}
