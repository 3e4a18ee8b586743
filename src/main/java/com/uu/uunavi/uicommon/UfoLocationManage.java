/*
 * Listens for system GPS and network fixes. Each fix goes to the track recorder, this object's
 * stored location and DriveController, and then two UI messages are posted. start must be called
 * before any updates arrive, and stop removes them.
 */
package com.uu.uunavi.uicommon;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.amap.api.location.AMapLocation;
import com.uu.lib.map.DriveController;
import com.uu.uunavi.biz.track.TrackRecorder;

/**
 * 地图页面的定位：向系统申请GPS和网络定位，保存最新位置并转给 DriveController，告诉当前页面位置变了（消息1554）
 */
public class UfoLocationManage implements LocationListener {

	/** 最近一次有效的方向（度），未知时为-1 */
	public float bearing = -1;

	private final Context context;

	private Location location;

	public UfoLocationManage(Context context) {
		// The application context is kept, so this object does not hold a reference to an
		// activity.
		this.context = context.getApplicationContext();
	}

	/**
	 * 开始定位；没有定位权限或定位服务时什么也不做
	 */
	public void start() {
		LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		if (lm == null) {
			return;
		}
		// Each provider is handled inside its own try, so a SecurityException on GPS still lets
		// the network provider register.
		for (String provider : new String[] { LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER }) {
			try {
				if (lm.getAllProviders().contains(provider)) {
					// Updates come at most once a second with no minimum distance, and they are
					// delivered on the main looper.
					lm.requestLocationUpdates(provider, 1000, 0, this, Looper.getMainLooper());
					Location last = lm.getLastKnownLocation(provider);
					// A cached fix is used only as a seed when no location is stored yet, so an
					// older network fix does not replace a GPS fix that is already stored.
					if (last != null && location == null) {
						updateLocation(last);
					}
				}
			} catch (SecurityException e) {
				e.printStackTrace();
			}
		}
	}

	public void stop() {
		LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		if (lm != null) {
			// Removing this listener stops updates from both providers.
			lm.removeUpdates(this);
		}
	}

	public synchronized Location getLocation() {
		return location;
	}

	public synchronized Location getLastLocation() {
		return location;
	}

	public synchronized void updateLocation(Location newLocation) {
		if (newLocation == null) {
			return;
		}
		location = newLocation;
		// A fix without a bearing leaves the previous bearing in place.
		if (newLocation.hasBearing()) {
			bearing = newLocation.getBearing();
		}
	}

	@Override
	public void onLocationChanged(Location newLocation) {
		// The track recorder gets the fix first, wrapped as an AMapLocation. After that the stored
		// location and DriveController are updated, and only then are both messages posted, so
		// pages read the new position.
		TrackRecorder.getInstance().onLocation(new AMapLocation(newLocation));
		updateLocation(newLocation);
		DriveController.updateLocation(newLocation);
		UIActivity.PostME(1554);
		UIActivity.PostME(1557);
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}
}
