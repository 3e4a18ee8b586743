/*
 * Writes the preview's shared zoom state (scale, zoomed, fit and scaled sizes, srcRect, dstRect)
 * and asks the page to render. The single-touch listener then moves dstRect, and the touch
 * listener reads zoomed. Each gesture scales from the scale held when it began.
 */
package com.uu.uunavi.uicell.aroundThing.askLift;

import android.graphics.Rect;
import android.graphics.RectF;

import com.solvevel.android.maps.gesture.MultiTouchGestureDetector;

/**
 * Two fingers on the preview zoom the photo between its fitted size and four times that, about
 * the screen's centre; at the fitted size the pager turns pages again.
 */
final class PreviewPhotoMultiTouchListener implements MultiTouchGestureDetector.IMultiGestureListener {

	private final CellAskLifePreviewPhoto page;
	private float startDistance;
	private float startScale;

	PreviewPhotoMultiTouchListener(CellAskLifePreviewPhoto page) {
		this.page = page;
	}

	@Override
	public void onScaleBegin(float distance) {
		startDistance = distance;
		startScale = page.scale;
	}

	@Override
	public void onScale(float distance) {
		if (page.currentBitmap == null || page.currentBitmap.isRecycled() || startDistance <= 0) {
			return;
		}
		int width = page.currentBitmap.getWidth();
		int height = page.currentBitmap.getHeight();
		// The fitted size is worked out on the first zoom of a photo; a page change sets srcRect
		// back to null, so the next photo gets its own. A 1000x500 photo on a 720x1000 area fits
		// at 0.72, giving 720x360.
		if (page.srcRect == null) {
			float fit = Math.min((float) page.screenWidth / width, (float) page.contentHeight / height);
			page.fitWidth = (int) (width * fit);
			page.fitHeight = (int) (height * fit);
			page.srcRect = new Rect(0, 0, width, height);
		}
		page.scale = Math.max(1f, Math.min(4f, startScale * distance / startDistance));
		page.zoomed = page.scale > 1f;
		page.scaledWidth = (int) (page.fitWidth * page.scale);
		page.scaledHeight = (int) (page.fitHeight * page.scale);
		// dstRect is centred, so that 720x360 photo at scale 2 (1440x720) starts at left -360, top
		// 140.
		float left = (page.screenWidth - page.scaledWidth) / 2f;
		float top = (page.contentHeight - page.scaledHeight) / 2f;
		page.dstRect = new RectF(left, top, left + page.scaledWidth, top + page.scaledHeight);
		page.renderPhoto();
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
