package com.uu.uunavi.biz.location;

import android.location.LocationListener;
import android.os.Bundle;

/**
 * 位置变化监听：LocationManager relays each new fix to onLocationChanged; provider events are
 * not relayed, so they are ignored here.
 */
public abstract class LocationChangeListener implements LocationListener {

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
