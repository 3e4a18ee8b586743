package com.uu.uunavi.uicell.aroundThing.mood;

import android.graphics.Rect;
import android.graphics.RectF;

import com.solvevel.android.maps.gesture.MultiTouchGestureDetector;

/**
 * Pinching in the mood photo preview zooms the current photo by how far the fingers moved apart
 * (1 to 4 times, from the zoom at the start of the pinch): the photo is fitted to the screen and its centre part, 1/zoom of it, is
 * drawn there. Rotating is not handled.
 */
final class PreviewPinchListener implements MultiTouchGestureDetector.IMultiGestureListener {

	private static final float MAX_ZOOM = 4.0f;

	private final CellMoodPreviewPhoto page;
	private float startDistance;

	PreviewPinchListener(CellMoodPreviewPhoto page) {
		this.page = page;
	}

	@Override
	public void onScaleBegin(float distance) {
		page.touchActive = true;
		page.pinchScale = page.zoomFactor;
		startDistance = distance;
	}

	@Override
	public void onScale(float distance) {
		if (page.currentBitmap == null || page.currentBitmap.isRecycled() || startDistance <= 0) {
			return;
		}
		page.zoomFactor = Math.max(1.0f, Math.min(MAX_ZOOM, page.pinchScale * distance / startDistance));
		int width = page.currentBitmap.getWidth();
		int height = page.currentBitmap.getHeight();
		float fit = Math.min((float) page.screenWidth / width, (float) page.screenHeight / height);
		page.scaledWidth = (int) (width * fit);
		page.scaledHeight = (int) (height * fit);
		float left = (page.screenWidth - page.scaledWidth) / 2f;
		float top = (page.screenHeight - page.scaledHeight) / 2f;
		page.dstRect = new RectF(left, top, left + page.scaledWidth, top + page.scaledHeight);
		page.offsetX = (int) ((width - width / page.zoomFactor) / 2);
		page.offsetY = (int) ((height - height / page.zoomFactor) / 2);
		page.srcRect = new Rect(page.offsetX, page.offsetY, width - page.offsetX, height - page.offsetY);
		page.redrawCurrent();
	}

	@Override
	public void onScaleEnd() {
		page.touchActive = false;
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
