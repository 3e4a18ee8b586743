package com.uu.uunavi.uicell.aroundThing.mood;

import android.graphics.Rect;
import android.graphics.RectF;

import com.solvevel.android.maps.gesture.MultiTouchGestureDetector;

/**
 * Pinching in the mood photo editor zooms the current photo by how far the fingers moved apart
 * (1 to 4 times, from the zoom at the start of the pinch): the photo is fitted to the screen and its centre part, 1/zoom of it, is
 * drawn there. Rotating is not handled.
 */
final class MultiTouchHandler implements MultiTouchGestureDetector.IMultiGestureListener {

	private static final float MAX_ZOOM = 4.0f;

	private final CellMoodEditPhoto page;
	private float startZoom = 1.0f;
	private float startDistance;

	MultiTouchHandler(CellMoodEditPhoto page) {
		this.page = page;
	}

	@Override
	public void onScaleBegin(float distance) {
		startZoom = page.zoom;
		startDistance = distance;
	}

	@Override
	public void onScale(float distance) {
		if (page.sourceBitmap == null || page.sourceBitmap.isRecycled() || startDistance <= 0) {
			return;
		}
		page.zoom = Math.max(1.0f, Math.min(MAX_ZOOM, startZoom * distance / startDistance));
		int width = page.sourceBitmap.getWidth();
		int height = page.sourceBitmap.getHeight();
		float fit = Math.min((float) page.screenWidth / width, (float) page.screenHeight / height);
		page.fitWidth = (int) (width * fit);
		page.fitHeight = (int) (height * fit);
		float left = (page.screenWidth - page.fitWidth) / 2f;
		float top = (page.screenHeight - page.fitHeight) / 2f;
		page.dstRect = new RectF(left, top, left + page.fitWidth, top + page.fitHeight);
		page.cropLeft = (int) ((width - width / page.zoom) / 2);
		page.cropTop = (int) ((height - height / page.zoom) / 2);
		page.srcRect = new Rect(page.cropLeft, page.cropTop, width - page.cropLeft, height - page.cropTop);
		page.redraw();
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
