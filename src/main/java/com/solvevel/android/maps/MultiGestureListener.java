/*
 * Turns pinch gestures into map zoom and a plain tap into a zoom-out; the rotate and turn
 * callbacks do nothing. onScaleBegin stores the finger distance and the zoom level at touch-down.
 * Each onScale then derives a new scale from those two values and the current distance, clamped to
 * the view's limits. Long-click is switched off for the length of the pinch and switched back on
 * in onScaleEnd.
 */
package com.solvevel.android.maps;

import com.solvevel.android.maps.datamanage.LevelManage;
import com.solvevel.android.maps.gesture.MultiTouchGestureDetector.IMultiGestureListener;

/**
 * 手势交互类，处理多点触控手势。
 */
public class MultiGestureListener implements IMultiGestureListener {
	double zoomTouchDown;
	float length1;

	private MapView mMapView;
	boolean isLongClick = false;

	public MultiGestureListener(MapView view) {
		mMapView = view;
	}

	/**
	 * Example: fingers 200 apart at the start and 400 now give half of the touch-down scale.
	 */
	private double calcMapScale(double length1, double length2,
			double zoomTouchDown) {
		return LevelManage.levelToScale(zoomTouchDown) * (length1 / length2);
	}

	@Override
	public void onRotate(float length1) {
	}

	@Override
	public void onRotateBegin(float length1) {

	}

	@Override
	public void onRotateEnd() {
	}

	// 同时拉伸缩放
	@Override
	public void onScale(float length2) {
		double scale = calcMapScale(length1, length2, zoomTouchDown);

		if (scale < mMapView.getMinMapScale()) {
			scale = mMapView.getMinMapScale();
		} else if (scale > mMapView.getMaxMapScale()) {
			scale = mMapView.getMaxMapScale();
		}
		// The controller is called only when the clamped scale differs from the current one.
		if (mMapView.drawParameter.mapScale != scale) {
			try {
				mMapView.getController().zoomFixing(scale);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	@Override
	public void onScaleBegin(float length1) {
		// Remembers that long-click was on, so onScaleEnd turns it back on only in that case.
		if (mMapView.isLongClickEnabled) {
			isLongClick = mMapView.isLongClickEnabled;
			mMapView.isLongClickEnabled = false;
		}
		this.length1 = length1;
		double mapScale = mMapView.getController().getMapScale();
		zoomTouchDown = LevelManage.scaleToLevel(mapScale);

	}

	@Override
	public void onScaleEnd() {
		if (isLongClick) {
			mMapView.isLongClickEnabled = true;
			isLongClick = false;
		}
	}

	@Override
	public void onTapped() {
		if (mMapView.isTapZoomEnabled) {
			try {
				mMapView.getController().zoomOut();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onTurn(float length1) {

	}

	@Override
	public void onTurnBegin() {
	}

	@Override
	public void onTurnEnd() {
	}
}
