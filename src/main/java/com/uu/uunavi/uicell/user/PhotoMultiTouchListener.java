/*
 * Turns a two-finger pinch in the album viewer into a zoom. onScaleBegin records the viewer's
 * zoomRatio and the finger distance, and each onScale applies that ratio scaled by how much the
 * distance has changed since then. The rotate, turn, tap and end callbacks do nothing.
 */
package com.uu.uunavi.uicell.user;

import com.solvevel.android.maps.gesture.MultiTouchGestureDetector;

/**
 * 看相册图片时的两指缩放：按两指距离与开始时之比放大或缩小当前图片（从开始缩放时的比例算起）；旋转等不处理
 */
class PhotoMultiTouchListener implements MultiTouchGestureDetector.IMultiGestureListener {

	private final CellUserDetailPhotoLook activity;
	private float startRatio = 1.0f;
	private float startDistance;

	PhotoMultiTouchListener(CellUserDetailPhotoLook activity) {
		this.activity = activity;
	}

	@Override
	public void onScaleBegin(float distance) {
		startRatio = activity.zoomRatio;
		startDistance = distance;
	}

	@Override
	public void onScale(float distance) {
		if (startDistance > 0) {
			// For example, starting at ratio 1.5 with the fingers 200 px apart and spreading them
			// to 300 px applies 1.5 * 300 / 200 = 2.25. The guard avoids dividing by a zero start
			// distance.
			activity.applyZoom(startRatio * distance / startDistance);
		}
	}

	@Override
	public void onScaleEnd() {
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
