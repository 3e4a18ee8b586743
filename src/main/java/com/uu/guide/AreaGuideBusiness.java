/*
 * Tracks which province, city and district the device is in. Each non-demo location fix becomes a
 * GeoPoint and is passed to AreaLocator. When the locator reports an address, the callback builds
 * an AreaInfo, stores it as the current area, feeds it to AreaTracker and notifies every
 * registered listener. start and stop switch the locator on and off, and getAreaInfo stays null
 * until the first address arrives.
 */
package com.uu.guide;

import android.location.Location;

import com.uu.common.geometry.bean.GeoPoint;
import com.uu.guide.business.area.AreaInfo;
import com.uu.guide.business.area.AreaLocator;
import com.uu.guide.business.area.AreaTracker;
import com.uu.search.addr.bean.AddrInfo;

import java.util.ArrayList;
import java.util.List;

public class AreaGuideBusiness extends GuideBusiness {

	public interface IAreaListener {
		public void onAreaChanged(AreaInfo area);
	}

	private AreaLocator areaLocator;
	private AreaTracker areaTracker;
	private AreaInfo areaInfo;
	private List<IAreaListener> listeners = new ArrayList<IAreaListener>();

	private boolean firstFix = true;

	public AreaGuideBusiness(GeoPoint p, AreaInfo lastKnownArea) {
		areaTracker = new AreaTracker(lastKnownArea);
		areaLocator = new AreaLocator(p, new AreaLocator.AddrListener() {
			// The callback is synchronized on its own object, so two address results cannot
			// interleave their store, tracker update and notification.
			@Override
			public final synchronized void onAddressFound(AddrInfo addr) {
				final AreaInfo area = new AreaInfo();
				area.setAreaCode(addr.getType());
				area.setProvinceName(addr.getComponent().getProvince());
				area.setCityName(addr.getComponent().getCity());
				area.setDistrictName(addr.getComponent().getDistrict());
				areaInfo = area;
				areaTracker.update(area);

				// Listeners run while the list's lock is held, so an addListener call from another
				// thread waits until notification ends.
				synchronized (listeners) {
					for (IAreaListener l : listeners) {
						l.onAreaChanged(area);
					}
				}
			}
		});
	}

	public final void addListener(IAreaListener listener) {
		synchronized (listeners) {
			// Duplicates are detected by equals, so a listener added twice is notified only once.
			if (!listeners.contains(listener)) {
				listeners.add(listener);
			}
		}
	}

	public final void refresh() {
		areaTracker.refresh();
	}

	public final AreaInfo getAreaInfo() {
		return areaInfo;
	}

	@Override
	final void onLocation(Location location) {
		// Fixes from the "demo" provider are skipped, so simulated positions never change the
		// area.
		if (!location.getProvider().equals("demo")) {
			// Degrees are scaled by 3600*2560: latitude 30.0 becomes 276480000. The int cast drops
			// any fraction, and ±180 degrees still fits in an int.
			GeoPoint p = new GeoPoint((int) (location.getLatitude() * 3600
					* 2560), (int) (location.getLongitude() * 3600 * 2560));

			if (firstFix) {
				firstFix = false;
			}
			areaLocator.locate(p);
		}
	}

	public final void stop() {
		areaLocator.stop();
	}

	@Override
	final void start() {
		areaLocator.start();
	}

}
