/*
 * At pinch start it records the finger distance and the page's scale. Each move derives a new
 * scale from the distance ratio and writes the photo's scaled size and centred position into the
 * page's fields, then redraws. The fitted size is worked out only while imageRect is null, once
 * per photo.
 */
package com.uu.uunavi.uicell.aroundThing.askLift;

import android.graphics.Rect;
import android.graphics.RectF;

import com.solvevel.android.maps.gesture.MultiTouchGestureDetector;

/**
 * Two fingers on the editor zoom the photo between its fitted size and four times that, about the
 * screen's centre; at the fitted size the pager turns pages again.
 */
final class MultiTouchListener implements MultiTouchGestureDetector.IMultiGestureListener {

	private final CellAskLifeEditPhoto page;
	private float startDistance;

	MultiTouchListener(CellAskLifeEditPhoto page) {
		this.page = page;
	}

	@Override
	public void onScaleBegin(float distance) {
		// The pinch scales relative to this distance and to zoomScale, so a second pinch continues
		// from the current zoom.
		startDistance = distance;
		page.zoomScale = page.scale;
	}

	@Override
	public void onScale(float distance) {
		if (page.currentBitmap == null || page.currentBitmap.isRecycled() || startDistance <= 0) {
			return;
		}
		int width = page.currentBitmap.getWidth();
		int height = page.currentBitmap.getHeight();
		if (page.imageRect == null) {
			// With a 1080-wide screen, 1600-high content and a 2000x1000 bitmap, fit = min(0.54,
			// 1.6) = 0.54, giving 1080x540.
			float fit = Math.min((float) page.screenWidth / width, (float) page.contentHeight / height);
			page.fitWidth = (int) (width * fit);
			page.fitHeight = (int) (height * fit);
			page.imageRect = new Rect(0, 0, width, height);
		}
		// With zoomScale 1.5 and fingers going from 200 to 400 px apart, the scale is 3.0. At 600
		// px it would be 4.5, which is clamped to 4.0.
		page.scale = Math.max(1.0f, Math.min(4.0f, page.zoomScale * distance / startDistance));
		page.zoomed = page.scale > 1.0f;
		page.scaledWidth = (int) (page.fitWidth * page.scale);
		page.scaledHeight = (int) (page.fitHeight * page.scale);
		// A photo wider than the screen gets a negative offset. For example, 2160 wide on 1080
		// gives -540, so it overhangs both sides equally.
		page.offsetX = (page.screenWidth - page.scaledWidth) / 2;
		page.offsetY = (page.contentHeight - page.scaledHeight) / 2;
		page.imageRectF = new RectF(page.offsetX, page.offsetY, page.offsetX + page.scaledWidth,
				page.offsetY + page.scaledHeight);
		page.refreshCurrentBitmap();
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
