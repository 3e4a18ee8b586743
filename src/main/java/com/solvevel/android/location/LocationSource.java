/*
 * Each provider has at most one registered listener, and start and stop check whether gpsListener
 * or netListener is null. A repeated start is therefore ignored, and a stop with no listener does
 * nothing. Callbacks arrive on the main looper whichever thread calls start. The static gpsStarted
 * and gpsStatus flags are shared by every instance.
 */
package com.solvevel.android.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.solvevel.android.log.PrintLog;

/**
 * Starts and stops the system's GPS and network location providers and hands their fixes to
 * SolvevelLocationManager. GPS fixes go on only while gpsStatus is set.
 * No Baidu location library is in this build: startBaidu/stopBaidu have no provider to start.
 */
class LocationSource {
	/**
	 * Set only after the GPS request succeeds, and cleared by stopGps.
	 */
	static volatile boolean gpsStarted = false;
	/**
	 * Clearing this mutes GPS fixes without unregistering the listener; status and provider
	 * enable/disable callbacks still pass through.
	 */
	static volatile boolean gpsStatus = true;

	private final LocationManager manager;
	private LocationListener gpsListener;
	private LocationListener netListener;

	LocationSource(Context context) {
		manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	private static LocationListener forwarder(final boolean gps) {
		return new LocationListener() {
			public void onLocationChanged(Location location) {
				// Network fixes always pass; GPS fixes pass only while gpsStatus is true.
				if (!gps || gpsStatus)
					SolvevelLocationManager.LocationChanged(location);
			}

			public void onStatusChanged(String provider, int status, Bundle extras) {
				SolvevelLocationManager.StatusChanged(provider, status, extras);
			}

			public void onProviderEnabled(String provider) {
				SolvevelLocationManager.onProviderEnabled(provider);
			}

			public void onProviderDisabled(String provider) {
				SolvevelLocationManager.onProviderDisabled(provider);
			}
		};
	}

	void startGps() {
		if (gpsListener != null || manager == null)
			return;
		try {
			gpsListener = forwarder(true);
			// Minimum interval 1000 ms and minimum distance 0 m, so every fix is forwarded, at
			// most about one per second.
			manager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 0, gpsListener, Looper.getMainLooper());
			gpsStarted = true;
		} catch (RuntimeException e) {
			gpsListener = null;
			PrintLog.e("solvevel", "gps not started: " + e);
		}
	}

	void stopGps() {
		if (gpsListener != null)
			manager.removeUpdates(gpsListener);
		gpsListener = null;
		gpsStarted = false;
	}

	/**
	 * interval is the network provider's minimum time between fixes in milliseconds, with no
	 * distance threshold.
	 */
	void startNet(int interval) {
		if (netListener != null || manager == null)
			return;
		try {
			netListener = forwarder(false);
			manager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, interval, 0, netListener,
					Looper.getMainLooper());
		} catch (RuntimeException e) {
			netListener = null;
			PrintLog.e("solvevel", "network location not started: " + e);
		}
	}

	void stopNet() {
		if (netListener != null)
			manager.removeUpdates(netListener);
		netListener = null;
	}

	void startBaidu() {
		PrintLog.w("solvevel", "no Baidu location provider in this build");
	}

	void stopBaidu() {
	}
}
