/*
 * Base page for activities that need GPS fixes. It registers itself for GPS updates at least 1000
 * ms apart with no minimum distance while resumed, and removes them in onPause. Handling each fix
 * is left to subclasses through onLocationChanged.
 */
package com.uu.uunavi.uicell;

import android.content.Context;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import com.uu.uunavi.uicommon.UIActivity;

/**
 * 读GPS定位的页面（测速、GPS诊断）：显示时向系统申请GPS定位，离开时停止
 */
abstract class GpsFixPage extends UIActivity implements LocationListener {

	@Override
	protected void onResume() {
		super.onResume();
		// A RuntimeException from the location service, such as a missing provider or permission,
		// is only logged, so the page still opens without fixes.
		try {
			((LocationManager) getSystemService(Context.LOCATION_SERVICE))
					.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 0, this);
		} catch (RuntimeException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		((LocationManager) getSystemService(Context.LOCATION_SERVICE)).removeUpdates(this);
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
