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
		CellSnsEditPhoto a = activity;
		if (a.zoomLevel <= 1.0f || a.currentBitmap == null || a.scale <= 0) {
			return false;
		}
		// 手指移动的像素换成图片上的像素
		int dx = (int) (distanceX / (a.scale * a.zoomLevel));
		int dy = (int) (distanceY / (a.scale * a.zoomLevel));
		int width = a.cropRight - a.cropLeft;
		int height = a.cropBottom - a.cropTop;
		a.cropLeft = Math.max(0, Math.min(a.bitmapWidth - width, a.cropLeft + dx));
		a.cropTop = Math.max(0, Math.min(a.bitmapHeight - height, a.cropTop + dy));
		a.cropRight = a.cropLeft + width;
		a.cropBottom = a.cropTop + height;
		a.clipRect = new Rect(a.cropLeft, a.cropTop, a.cropRight, a.cropBottom);
		a.redrawZoomedBitmap();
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
