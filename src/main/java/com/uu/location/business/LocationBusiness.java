package com.uu.location.business;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;

import com.uu.location.config.LocationConfig;
import com.uu.location.provider.LocationProviderListener;
import com.uu.location.provider.SystemLocationProvider;

/**
 * Runs the location provider for the module: fixes and provider events go to the module's
 * listener as they come; an error of the provider is kept until notifyError hands it on.
 */
public class LocationBusiness {
	public SystemLocationProvider provider;
	public ErrorNotifier errorNotifier;

	/**
	 * Starts listening at once.
	 */
	public LocationBusiness(Context context, LocationConfig.Settings settings, final LocationProviderListener listener) {
		errorNotifier = new ErrorNotifier(listener);
		provider = new SystemLocationProvider(context, settings, new LocationProviderListener() {
			@Override
			public void onLocationChanged(Location location) {
				listener.onLocationChanged(location);
			}

			@Override
			public void onProviderEnabled(String name) {
				listener.onProviderEnabled(name);
			}

			@Override
			public void onProviderDisabled(String name) {
				listener.onProviderDisabled(name);
			}

			@Override
			public void onStatusChanged(String name, int status, Bundle extras) {
				listener.onStatusChanged(name, status, extras);
			}

			@Override
			public void onError(Exception e) {
				errorNotifier.setError(e);
			}
		});
		startListening();
	}

	public final void startListening() {
		provider.start();
	}

	public final void stopListening() {
		provider.stop();
	}

	/**
	 * Holds the provider's last error for the module's observers.
	 */
	public static class ErrorNotifier {
		private final LocationProviderListener listener;
		private Exception error;

		ErrorNotifier(LocationProviderListener listener) {
			this.listener = listener;
		}

		synchronized void setError(Exception e) {
			error = e;
		}

		/**
		 * Hands the last error, if any, to the listener and forgets it.
		 */
		public final void notifyError() {
			Exception e;
			synchronized (this) {
				e = error;
				error = null;
			}
			if (e != null) {
				listener.onError(e);
			}
		}
	}
}
