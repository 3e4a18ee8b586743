/*
 * Pinch-zooms the current page. onScaleBegin remembers the zoom at the start of the gesture.
 * onScale multiplies that value by the gesture's scale, clamps it to 1 to 4, rebuilds srcRect and
 * a dstRect centred on the screen, and redraws. onScaleEnd sets viewState to 2 only when the
 * picture stays enlarged, which turns on panning and page locking. The zooming flag covers the
 * time between begin and end.
 */
package com.uu.uunavi.uicell;

import android.graphics.Rect;
import android.graphics.RectF;

import com.solvevel.android.maps.gesture.MultiTouchGestureDetector;

/**
 * 双指缩放当前的图（原大小到4倍）：图居中画在屏幕上，放大后进入拖动状态；只注册了缩放，旋转与翻转不用
 */
class FeedbackPictureMultiGestureListener implements MultiTouchGestureDetector.IMultiGestureListener {

	private final CellFeedbackPictureViewPager pager;

	private float startScale = 1;

	FeedbackPictureMultiGestureListener(CellFeedbackPictureViewPager pager) {
		this.pager = pager;
	}

	@Override
	public void onScaleBegin(float scale) {
		pager.zooming = true;
		startScale = pager.zoomScale;
	}

	@Override
	public void onScale(float scale) {
		if (pager.pageBitmap == null || pager.pageBitmap.isRecycled()) {
			return;
		}
		// Example: a start of 2 and a gesture of 3 gives 6, clamped to 4. A start of 1 and a
		// gesture of 0.5 gives 0.5, raised to 1.
		pager.zoomScale = Math.max(1, Math.min(4, startScale * scale));
		pager.displayWidth = (int) (pager.baseWidth * pager.zoomScale);
		pager.displayHeight = (int) (pager.baseHeight * pager.zoomScale);
		pager.srcRect = new Rect(0, 0, pager.imageWidth, pager.imageHeight);
		// Centring again on each step drops any earlier pan. A picture larger than the screen gets
		// a negative left and top.
		float left = (pager.screenWidth - pager.displayWidth) / 2f;
		float top = (pager.screenHeight - pager.displayHeight) / 2f;
		pager.dstRect = new RectF(left, top, left + pager.displayWidth, top + pager.displayHeight);
		pager.renderPage();
	}

	@Override
	public void onScaleEnd() {
		pager.zooming = false;
		pager.viewState = pager.zoomScale > 1 ? 2 : 1;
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
