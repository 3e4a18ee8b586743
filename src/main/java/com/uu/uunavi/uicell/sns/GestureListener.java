/*
 * Pans a zoomed picture by moving the crop window over the bitmap and redrawing, and a single tap
 * flips the title bar.
 */
package com.uu.uunavi.uicell.sns;

import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * 编辑图片页的单指手势：放大时拖动看图的别处（不出图片的边）；单击显示或收起标题栏（显示后3秒自动收起）
 */
class GestureListener extends GestureDetector.SimpleOnGestureListener {

	private final CellSnsEditPhoto activity;

	GestureListener(CellSnsEditPhoto activity) {
		this.activity = activity;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		// No panning at a zoom of 1 or below, before a bitmap exists, or with a zero scale, which
		// would divide by zero.
		if (activity.zoomLevel <= 1.0f || activity.currentBitmap == null || activity.scale <= 0) {
			return false;
		}
		// 手指移动的像素换成图片上的像素
		int dx = (int) (distanceX / (activity.scale * activity.zoomLevel));
		// Example: scale 0.5 and zoom 2 give a divisor of 1, so a 30px finger move shifts the
		// window by 30 bitmap pixels; the int cast truncates, so moves under one bitmap pixel are
		// lost.
		int dy = (int) (distanceY / (activity.scale * activity.zoomLevel));
		int width = activity.cropRight - activity.cropLeft;
		int height = activity.cropBottom - activity.cropTop;
		// Clamping keeps the window inside the bitmap at its size: with bitmapWidth 1000 and width
		// 400, cropLeft stays within 0..600.
		activity.cropLeft = Math.max(0, Math.min(activity.bitmapWidth - width, activity.cropLeft + dx));
		activity.cropTop = Math.max(0, Math.min(activity.bitmapHeight - height, activity.cropTop + dy));
		activity.cropRight = activity.cropLeft + width;
		activity.cropBottom = activity.cropTop + height;
		activity.clipRect = new Rect(activity.cropLeft, activity.cropTop, activity.cropRight, activity.cropBottom);
		activity.redrawZoomedBitmap();
		return true;
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		if (activity.titleBar.getVisibility() == View.VISIBLE) {
			activity.hideControls();
		} else {
			activity.titleBar.setVisibility(View.VISIBLE);
			activity.controlState = 2;
			activity.scheduleHideControls();
		}
		return true;
	}
}
