/*
 * Only the two scale callbacks do any work; rotate, turn and tap are left empty, so this gesture
 * only zooms the photo.
 */
package com.uu.uunavi.uicell.traveldialy.actor;

import com.solvevel.android.maps.gesture.MultiTouchGestureDetector;

/**
 * Two fingers on the photo zoom it (from half to three times its size) as they move apart or together.
 */
class MultiTouchGestureListener implements MultiTouchGestureDetector.IMultiGestureListener {

	private final NoteSamplePhoto photo;

	MultiTouchGestureListener(NoteSamplePhoto photo) {
		this.photo = photo;
	}

	/**
	 * The photo's scale when the pinch began. Each onScale is relative to this value, not to the
	 * previous step.
	 */
	private float startScale = 1.0F;

	@Override
	public void onScaleBegin(float distance) {
		photo.pinchDistance = distance;
		startScale = photo.scale;
	}

	@Override
	public void onScale(float distance) {
		// Guards the division below, since a zero starting distance would give infinity or NaN.
		if (photo.pinchDistance <= 0) {
			return;
		}
		// Example: start at 1.5 with the fingers 200 px apart, now 300 px apart: 1.5 × 300 / 200 =
		// 2.25, inside the 0.5–3 clamp.
		float scale = startScale * distance / photo.pinchDistance;
		photo.setScale(Math.max(0.5F, Math.min(3.0F, scale)));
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
