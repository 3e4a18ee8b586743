package com.uu.uunavi.uicell.sns.actor;

import com.solvevel.android.maps.gesture.MultiTouchGestureDetector;

/**
 * Moment picture viewer: two fingers zoom the current picture by the change of their distance,
 * from half size to four times; letting go below full size springs back (onTouchEvent).
 */
class MultiTouchListener implements MultiTouchGestureDetector.IMultiGestureListener {

	private final SnsSourcePictureLook activity;

	private float startDistance;

	private float startScale;

	MultiTouchListener(SnsSourcePictureLook activity) {
		this.activity = activity;
	}

	@Override
	public void onScaleBegin(float distance) {
		startDistance = distance;
		startScale = activity.zoomScale;
	}

	@Override
	public void onScale(float distance) {
		if (startDistance > 0) {
			float scale = startScale * distance / startDistance;
			activity.applyZoom(Math.max(0.5f, Math.min(4.0f, scale)));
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
