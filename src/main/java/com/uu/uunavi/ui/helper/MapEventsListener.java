/*
 * Adapts CommonMapView callbacks to abstract gesture methods. A map click becomes onSingleTap with
 * -1 screen coordinates, and a move or a zoom becomes onStatusChangeFinish with MOVE or ZOOM. The
 * remaining CommonMapView callbacks have empty bodies, so a subclass overrides only those it
 * needs. The other abstract methods are not called from this class and must be driven by whatever
 * owns the subclass.
 */
package com.uu.uunavi.ui.helper;

import com.uu.common.geometry.bean.GeoPoint;
import com.uu.uunavi.ui.widget.CommonMapView;
import com.uu.view.MapPickPOI;

/**
 * 地图手势与状态的回调：把地图View的事件转给点击、状态改变等回调
 */
public abstract class MapEventsListener implements CommonMapView.CommonMapViewListener {

	public abstract boolean onDoubleTap(GeoPoint position, int positionOnScreenX, int positionOnScreenY);

	public abstract boolean onLongPress(GeoPoint position, int positionOnScreenX, int positionOnScreenY);

	public abstract boolean onRotate(int pivotOnScreenX, int pivotOnScreenY, float rotateAngle);

	public abstract boolean onScale(int position, float distance);

	public abstract boolean onSingleTap(GeoPoint position, int positionOnScreenX, int positionOnScreenY);

	public abstract void onStatusChangeFinish(StatusChangeReason reason);

	public abstract void onSwipe(int pivotOnScreenX, int pivotOnScreenY, int direction, int velocity);

	/** 单击地图；屏幕坐标未知时为-1 */
	@Override
	public void onMapClick(GeoPoint pixel) {
		onSingleTap(pixel, -1, -1);
	}

	@Override
	public void onMapMoved() {
		// Moves and zooms go to one handler, and the reason tells the subclass which one happened.
		onStatusChangeFinish(StatusChangeReason.MOVE);
	}

	@Override
	public void onMapZoomed() {
		onStatusChangeFinish(StatusChangeReason.ZOOM);
	}

	@Override
	public void onPoiPicked(MapPickPOI poi) {
	}

	@Override
	public void onPoiDeselected(MapPickPOI poi) {
	}

	@Override
	public void onMapReady() {
	}

	@Override
	public void onTouchDown() {
	}

	@Override
	public void onTouchUp() {
	}

	@Override
	public void onMapGesture() {
	}

	@Override
	public void onMapFling() {
	}
}
