package com.uu.uunavi.uicell.aroundThing.askLift;

import com.solvevel.android.maps.gesture.MultiTouchGestureDetector;

/**
 * Two fingers zoom the shown picture between half and four times its size; below its size it
 * springs back when the fingers lift (the page's onTouchEvent).
 */
final class PictureMultiTouchListener implements MultiTouchGestureDetector.IMultiGestureListener {

	private final CellAskLifeSourcePictureLook page;
	private float startDistance;

	PictureMultiTouchListener(CellAskLifeSourcePictureLook page) {
		this.page = page;
	}

	@Override
	public void onScaleBegin(float distance) {
		startDistance = distance;
		page.scaleFactor = page.zoomRatio;
	}

	@Override
	public void onScale(float distance) {
		if (startDistance <= 0) {
			return;
		}
		float ratio = Math.max(0.5f, Math.min(4f, page.scaleFactor * distance / startDistance));
		page.isZoomed = ratio > 1;
		page.applyZoom(ratio);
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
