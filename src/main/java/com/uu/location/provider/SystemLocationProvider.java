package com.uu.location.provider;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.uu.location.config.LocationConfig;

/**
 * Asks the platform's LocationManager for fixes from each configured provider and hands them to
 * the listener. A failure to ask (no permission, no such provider) goes to the listener's onError.
 */
public class SystemLocationProvider {
	private final LocationManager locationManager;
	private final LocationConfig.Settings settings;
	private final LocationProviderListener listener;
	private boolean running;
	private boolean closed;

	private final LocationListener platformListener = new LocationListener() {
		@Override
		public void onLocationChanged(Location location) {
			listener.onLocationChanged(location);
		}

		@Override
		public void onProviderEnabled(String provider) {
			listener.onProviderEnabled(provider);
		}

		@Override
		public void onProviderDisabled(String provider) {
			listener.onProviderDisabled(provider);
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
			listener.onStatusChanged(provider, status, extras);
		}
	};

	public SystemLocationProvider(Context context, LocationConfig.Settings settings, LocationProviderListener listener) {
		this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		this.settings = settings;
		this.listener = listener;
	}

	/**
	 * Starts the updates; does nothing once closed or while running.
	 */
	public final synchronized void start() {
		if (closed || running || locationManager == null) {
			return;
		}
		running = true;
		for (String provider : settings.providers) {
			try {
				locationManager.requestLocationUpdates(provider, settings.minTimeMs, settings.minDistanceM,
						platformListener, Looper.getMainLooper());
			} catch (Exception e) {
				listener.onError(e);
			}
		}
	}

	/**
	 * Stops the updates; start may resume them.
	 */
	public final synchronized void stop() {
		if (!running) {
			return;
		}
		running = false;
		try {
			locationManager.removeUpdates(platformListener);
		} catch (Exception e) {
			listener.onError(e);
		}
	}

	/**
	 * Stops the updates for good.
	 */
	public final synchronized void close() {
		stop();
		closed = true;
	}

	public final synchronized boolean isRunning() {
		return running;
	}
}
