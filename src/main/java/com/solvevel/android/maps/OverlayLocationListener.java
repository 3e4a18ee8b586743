/*
 * The point is copied into the overlay's own object under that object's lock. The flag and the
 * render request let the next frame pick it up; no render is requested while no view is attached.
 */
package com.solvevel.android.maps;

import com.solvevel.android.util.GeoPoint;

/**
 * 我的位置变化时，把新位置交给轨迹图层，使它补画上一点到当前位置之间的图标
 */
class OverlayLocationListener implements LocationPointListener {
	private SimpleIconOverlay overlay;

	OverlayLocationListener(SimpleIconOverlay overlay) {
		this.overlay = overlay;
	}

	public void onPointChanged(GeoPoint point) {
		synchronized (overlay.mCurrentPoint) {
			overlay.mCurrentPoint.copyFrom(point);
		}
		overlay.mIsLocationChanged = true;
		if (overlay.mapView != null) {
			overlay.mapView.requestRender();
		}
	}
}
