/*
 * Works on the viewer's shared zoom state: srcRect is the shown part of the picture in picture
 * pixels, and zoomRatio is set by the page's multi-touch listener. A drag offsets srcRect and asks
 * the page to redraw; the other gestures are ignored.
 */
package com.uu.uunavi.uicell.aroundThing.askLift;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * One finger on a zoomed picture moves the shown part of it, never past its edges.
 */
final class PictureGestureListener implements GestureDetector.OnGestureListener {

	private final CellAskLifeSourcePictureLook page;

	PictureGestureListener(CellAskLifeSourcePictureLook page) {
		this.page = page;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return page.isZoomed;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		if (!page.isZoomed || page.srcRect == null || page.zoomRatio <= 1) {
			return false;
		}
		// Finger distance becomes picture pixels, so a 40-pixel drag at zoom 2 moves srcRect by
		// 20. The clamp keeps srcRect inside imageWidth by imageHeight: with left at 10, a move
		// left stops at 10.
		int dx = (int) (distanceX / page.zoomRatio);
		int dy = (int) (distanceY / page.zoomRatio);
		dx = Math.max(-page.srcRect.left, Math.min(page.imageWidth - page.srcRect.right, dx));
		dy = Math.max(-page.srcRect.top, Math.min(page.imageHeight - page.srcRect.bottom, dy));
		page.srcRect.offset(dx, dy);
		page.redrawBigImage();
		return true;
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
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
