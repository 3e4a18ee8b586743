/*
 * Turns the change in two-finger distance into zoom for the head-photo viewer. Rotation, turn and
 * tap events are ignored.
 */
package com.uu.uunavi.uicell.im;

import com.solvevel.android.maps.gesture.MultiTouchGestureDetector;

/**
 * 头像大图的两指缩放：缩放比跟着两指距离变，限在0.2到5倍之间
 */
class PhotoMultiGestureListener implements MultiTouchGestureDetector.IMultiGestureListener {

	private final CellIMLookHeadPhoto activity;

	PhotoMultiGestureListener(CellIMLookHeadPhoto activity) {
		this.activity = activity;
	}

	@Override
	public void onScaleBegin(float distance) {
		// zoomLevel holds the previous finger distance, not a scale. onScale divides by it.
		activity.zoomLevel = distance;
	}

	@Override
	public void onScale(float distance) {
		// Zero means there is no baseline yet (onScaleEnd resets it to zero). So this event only
		// records a baseline, which avoids dividing by zero.
		if (activity.zoomLevel <= 0) {
			activity.zoomLevel = distance;
			return;
		}
		// Scale grows by the ratio of the distances: at zoom 1.0, fingers moving from 100 px to
		// 150 px give 1.5. The baseline is updated even when the result is rejected as out of
		// range.
		float zoom = activity.zoomScale * distance / activity.zoomLevel;
		activity.zoomLevel = distance;
		if (zoom < 0.2f || zoom > 5f) {
			return;
		}
		activity.applyZoom(zoom);
	}

	@Override
	public void onScaleEnd() {
		activity.zoomLevel = 0;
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
