/*
 * Wraps the map library's MyLocationOverlay with two switches: while refresh is off, location
 * updates are dropped before reaching the base class, and while taps are off, taps report as not
 * handled. The Context is kept only to load replacement marker drawables.
 */
package com.uu.uunavi.uicell.base;

import android.content.Context;
import android.graphics.PointF;
import android.location.Location;

import com.solvevel.android.maps.MyLocationOverlay;

/**
 * 格子地图页面的我的位置图层：可暂停位置刷新、关掉点选，可换位置图标
 */
public class LocationOverlay extends MyLocationOverlay {

	private final Context context;

	/** 为 false 时不接收位置变化 */
	private boolean refreshEnabled = true;

	/** 为 false 时点选我的位置不处理 */
	private boolean tapEnabled = true;

	public LocationOverlay(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	public void onLocationChanged(Location location) {
		if (refreshEnabled) {
			super.onLocationChanged(location);
		}
	}

	@Override
	public boolean onTap(PointF point) {
		// While taps are off the base onTap is not called at all, and false is returned.
		return tapEnabled && super.onTap(point);
	}

	public void setRefreshEnabled(boolean enabled) {
		this.refreshEnabled = enabled;
	}

	public void setNeedUpdate(boolean needUpdate) {
		setRefreshEnabled(needUpdate);
	}

	/** 停止位置刷新，直到再打开 */
	public void stopUpdate() {
		setRefreshEnabled(false);
	}

	public void setTapEnabled(boolean enabled) {
		this.tapEnabled = enabled;
	}

	/** 换成资源 resId 的位置图标 */
	public void setLocationIcon(int resId) {
		changeMarker(context.getResources().getDrawable(resId));
	}
}
