/*
 * Process-wide singleton that relays location events from a LocationBusiness to registered
 * LocationObserver objects. start() builds the business with a listener that forwards each
 * callback to every non-null observer, and the other methods do nothing to the business until
 * start() has run. The observer list is guarded by locking on the list itself, so adding an
 * observer waits for any dispatch in progress.
 */
package com.uu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;

import com.uu.common.CommonModule;
import com.uu.location.business.LocationBusiness;
import com.uu.location.config.LocationConfig;
import com.uu.location.provider.LocationProviderListener;

import java.util.ArrayList;
import java.util.List;

public class LocationModule {
	public static boolean enabled = false;

	private LocationManager locationManager = null;
	private Context context;
	private static volatile LocationModule instance = null;

	/*
	 * 通知者
	 */
	private List<LocationObserver> observers = new ArrayList<LocationObserver>();

	private LocationBusiness business = null;

	private LocationModule() {

	}

	/**
	 * The check outside the lock reads a volatile field, so another thread sees the instance only
	 * after its construction is visible.
	 */
	public static LocationModule getInstance() {
		if (instance == null) {
			synchronized (LocationModule.class) {
				if (instance == null) {
					instance = new LocationModule();
				}
			}
		}
		return instance;
	}

	/**
	 * Each call builds a new LocationBusiness from CommonModule's context and LocationConfig's
	 * settings, which replaces any earlier one, and always returns true.
	 */
	public final boolean start() {
		context = CommonModule.getInstance().getContext();
		business = new LocationBusiness(context, LocationConfig.getInstance().getSettings(), new LocationProviderListener() {
			@Override
			public final void onLocationChanged(Location location) {
				synchronized (observers) {
					for (LocationObserver listener : observers) {
						if (listener != null) {
							listener.onLocationChanged(location);
						}
					}
				}
			}

			@Override
			public final void onProviderEnabled(String provider) {
				synchronized (observers) {
					for (LocationObserver listener : observers) {
						if (listener != null) {
							listener.onProviderEnabled(provider);
						}
					}
				}
			}

			@Override
			public final void onProviderDisabled(String provider) {
				synchronized (observers) {
					for (LocationObserver listener : observers) {
						if (listener != null) {
							listener.onProviderDisabled(provider);
						}
					}
				}
			}

			@Override
			public final void onStatusChanged(String provider, int status, Bundle extras) {
				synchronized (observers) {
					for (LocationObserver listener : observers) {
						if (listener != null) {
							listener.onStatusChanged(provider, status, extras);
						}
					}
				}
			}

			@Override
			public final void onError(Exception e) {
				synchronized (observers) {
					for (LocationObserver listener : observers) {
						if (listener != null) {
							listener.onError(e);
						}
					}
				}
			}
		});

		return true;
	}

	public final void addObserver(LocationObserver listener) {
		synchronized (observers) {
			// Duplicates are skipped by equals, so an observer is notified once per event.
			if (!observers.contains(listener)) {
				observers.add(listener);
			}
		}
	}

	public final void stopProvider() {
		if (business != null) {
			// Reads the field once, so the null check and the call use the same object.
			LocationBusiness current = business;
			if (current.provider != null) {
				current.provider.stop();
			}
		}
	}

	/**
	 * Closes the provider if there is one, then sends onStopped to each observer even when start()
	 * has not run.
	 */
	public final void notifyStopped() {
		if (business != null) {
			LocationBusiness current = business;
			if (current.provider != null) {
				current.provider.close();
			}
		}
		synchronized (observers) {
			for (LocationObserver listener : observers) {
				if (listener != null) {
					listener.onStopped();
				}
			}
		}
	}

	public final void startListening() {
		if (business != null) {
			business.startListening();
		}
	}

	public final void stopListening() {
		if (business != null) {
			business.stopListening();
		}
	}

	/**
	 * Forwards to the business's error notifier and does nothing before start().
	 */
	public final void notifyError() {
		if (business != null) {
			LocationBusiness current = business;
			if (current.errorNotifier != null) {
				current.errorNotifier.notifyError();
			}
		}
	}
}
