/*
 * A process-wide hub that fans location fixes out to registered guide businesses. start subscribes
 * one listener with RouteMatchModule. Each fix is handed to the ThreadModule pool, whose task
 * walks the businesses list under its lock and calls onLocation on the enabled ones. register
 * enables and starts each new business and appends it, so fixes reach businesses in registration
 * order. The businesses list is the shared state, guarded by synchronizing on the list itself.
 */
package com.uu.guide;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

import com.uu.common.thread.ThreadModule;
import com.uu.common.thread.cthread.runnable.PoolRunnable;
import com.uu.rm.RouteMatchModule;

import java.util.LinkedList;
import java.util.List;

public class GuideModule {

	/**
	 * volatile lets threads that skip the lock see a fully constructed instance.
	 */
	private static volatile GuideModule instance;

	/**
	 * A stored flag only; nothing in this class reads it.
	 */
	private boolean active;

	private List<GuideBusiness> businesses = new LinkedList<GuideBusiness>();

	private LocationListener locationListener = new LocationListener() {

		@Override
		public void onLocationChanged(final Location location) {
			ThreadModule.getInstance().execute(new PoolRunnable() {

				@Override
				public void run() {
					// The lock is held across every onLocation call, so a slow business delays the
					// rest and blocks register.
					synchronized (businesses) {
						for (GuideBusiness guideBusiness : businesses) {
							if (guideBusiness.isEnabled()) {
								guideBusiness.onLocation(location);
							}
						}
					}
				}
			});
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
	};

	private GuideModule() {
	}

	/**
	 * Double-checked locking on a volatile field.
	 */
	public static GuideModule getInstance() {
		if (instance == null) {
			synchronized (GuideModule.class) {
				if (instance == null) {
					instance = new GuideModule();
				}
			}
		}
		return instance;
	}

	public final boolean start() {
		RouteMatchModule.getInstance().addLocationListener(locationListener);
		return true;
	}

	public final <T extends GuideBusiness> void register(T... business) {
		GuideBusiness guideBusiness;
		for (int i = 0; i < business.length; i++) {
			guideBusiness = business[i];
			synchronized (businesses) {
				boolean contains = false;
				for (GuideBusiness b : businesses) {
					// Equality uses equals, so a business already registered is neither restarted
					// nor added twice.
					if (b.equals(guideBusiness)) {
						contains = true;
						break;
					}
				}
				if (!contains) {
					// The business is enabled and started before it joins the list while the lock
					// is held, so its first fix can only arrive after start returns.
					guideBusiness.setEnabled(true);
					guideBusiness.start();
					businesses.add(guideBusiness);
				}
			}
		}
	}

	public final void setActive(boolean active) {
		this.active = active;
	}

	public final boolean isActive() {
		return active;
	}

}
