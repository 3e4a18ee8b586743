/*
 * Turns the change in two-finger distance into zoom for the chat photo viewer. Rotation, turn and
 * tap events are ignored.
 */
package com.uu.uunavi.uicell.im;

import com.solvevel.android.maps.gesture.MultiTouchGestureDetector;

/**
 * 聊天图片的两指缩放：缩放比跟着两指距离变，限在0.2到5倍之间
 */
class PhotoMultiTouchListener implements MultiTouchGestureDetector.IMultiGestureListener {

	private final CellIMChatPhotoLook activity;

	PhotoMultiTouchListener(CellIMChatPhotoLook activity) {
		this.activity = activity;
	}

	@Override
	public void onScaleBegin(float distance) {
		// lastScale stores the finger distance at the start of the gesture, not a zoom factor.
		activity.lastScale = distance;
	}

	@Override
	public void onScale(float distance) {
		// A zero or negative baseline, as left by onScaleEnd, only records the current distance,
		// so the division below never uses zero.
		if (activity.lastScale <= 0) {
			activity.lastScale = distance;
			return;
		}
		// Zoom is multiplied by the distance ratio: 2.0 with fingers going from 200 px to 100 px
		// gives 1.0. The baseline moves on every event, even when setZoom is skipped.
		float zoom = activity.zoomScale * distance / activity.lastScale;
		activity.lastScale = distance;
		if (zoom < 0.2f || zoom > 5f) {
			return;
		}
		activity.setZoom(zoom);
	}

	@Override
	public void onScaleEnd() {
		activity.lastScale = 0;
	}

	@Override
	public void onRotateBegin(float rotate) {
	}

	@Override
	public void onRotate(float rotate) {
	}

	@Override
	public void onRotateEnd() {
	}

	@Override
	public void onTurnBegin() {
	}

	@Override
	public void onTurn(float turn) {
	}

	@Override
	public void onTurnEnd() {
	}

	@Override
	public void onTapped() {
	}
}
