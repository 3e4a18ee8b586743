/*
 * Pinch zoom for CellSnsEditPhoto. The begin event records the finger distance and the current
 * zoom. Each scale event scales against that starting point. applyZoom turns zoomLevel into a crop
 * of the bitmap and a rectangle on the screen, then asks the activity to redraw. The rotate, turn
 * and tap callbacks are empty.
 */
package com.uu.uunavi.uicell.sns;

import android.graphics.Rect;
import android.graphics.RectF;

import com.solvevel.android.maps.gesture.MultiTouchGestureDetector;

/**
 * 编辑图片页的双指缩放：按两指距离的变化放大（取图片中间的一块铺满）或缩小（整张图缩在屏幕中间），
 * 0.5 到 4 倍；松手时小于原大的回到原大。放大时翻页器不翻页
 */
class MultiTouchListener implements MultiTouchGestureDetector.IMultiGestureListener {

	private final CellSnsEditPhoto activity;

	/**
	 * Finger distance at the start of the pinch; 0 or less makes onScale return early, so it never
	 * divides by zero.
	 */
	private float startDistance;

	private float startZoom;

	MultiTouchListener(CellSnsEditPhoto activity) {
		this.activity = activity;
	}

	@Override
	public void onScaleBegin(float distance) {
		startDistance = distance;
		startZoom = activity.zoomLevel;
	}

	@Override
	public void onScale(float distance) {
		if (startDistance <= 0 || activity.currentBitmap == null) {
			return;
		}
		// Example: starting at zoom 1 with 100 px, fingers at 250 px give 2.5; at 500 px they give
		// 5, which is clamped to 4.
		float zoom = startZoom * distance / startDistance;
		activity.zoomLevel = Math.max(0.5f, Math.min(4.0f, zoom));
		applyZoom(activity);
	}

	@Override
	public void onScaleEnd() {
		// Only zooms below 1 snap back to 1; anything from 1 to 4 stays.
		if (activity.zoomLevel < 1.0f && activity.currentBitmap != null) {
			activity.zoomLevel = 1.0f;
			applyZoom(activity);
		}
	}

	/** 按 zoomLevel 定出要画的那块图（clipRect）和画在屏幕上的位置（destRect），再重画 */
	static void applyZoom(CellSnsEditPhoto a) {
		int w = a.bitmapWidth;
		int h = a.bitmapHeight;
		if (w <= 0 || h <= 0) {
			return;
		}
		float zoom = a.zoomLevel;
		// The scale fits the whole bitmap on the screen and keeps its aspect ratio; for example
		// 2000x1000 on a 1000x1000 screen gives 0.5, fitW 1000 and fitH 500.
		a.scale = Math.min((float) a.screenWidth / w, (float) a.screenHeight / h);
		float fitW = w * a.scale;
		float fitH = h * a.scale;
		if (zoom >= 1.0f) {
			// At zoom 1 or more the crop is the centred 1/zoom part of the bitmap, drawn into the
			// same fitted rectangle; with w 2000 and zoom 2, cropLeft is 500 and cropRight 1500.
			a.cropLeft = (int) ((w - w / zoom) / 2);
			a.cropRight = (int) (w - (w - w / zoom) / 2);
			a.cropTop = (int) ((h - h / zoom) / 2);
			a.cropBottom = (int) (h - (h - h / zoom) / 2);
			a.destRect = new RectF((a.screenWidth - fitW) / 2, (a.screenHeight - fitH) / 2,
					(a.screenWidth + fitW) / 2, (a.screenHeight + fitH) / 2);
		} else {
			// Below 1 the whole bitmap is drawn into the fitted rectangle shrunk by zoom around
			// the screen centre; zoom 0.5 with fitW 1000 gives a box 500 px wide.
			a.cropLeft = 0;
			a.cropTop = 0;
			a.cropRight = w;
			a.cropBottom = h;
			a.destRect = new RectF((a.screenWidth - fitW * zoom) / 2, (a.screenHeight - fitH * zoom) / 2,
					(a.screenWidth + fitW * zoom) / 2, (a.screenHeight + fitH * zoom) / 2);
		}
		a.clipRect = new Rect(a.cropLeft, a.cropTop, a.cropRight, a.cropBottom);
		// True only above 1. PagerTouchListener returns this value, which keeps the pager from
		// turning pages.
		a.zooming = zoom > 1.0f;
		a.redrawZoomedBitmap();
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
