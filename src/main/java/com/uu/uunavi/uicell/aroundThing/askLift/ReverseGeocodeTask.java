/*
 * Runs a reverse-geocoding search for the question's point. When a usable address comes back, it
 * builds a PoiInfo named city plus district and addressed province plus city plus district. The
 * POI and the visible location label are set on the UI thread. isLocating stays true from the
 * start of the search until the result callback arrives, whatever its status.
 */
package com.uu.uunavi.uicell.aroundThing.askLift;

import android.view.View;

import com.solvevel.android.search.addr.AddrRequire;
import com.solvevel.android.search.addr.AddrSearch;
import com.solvevel.android.search.beans.AddrInfo;
import com.solvevel.android.search.beans.AddressComponent;
import com.solvevel.android.search.beans.PoiInfo;
import com.solvevel.android.search.beans.SearchListener;
import com.solvevel.android.util.GeoPoint;

/**
 * Finds the place of the question's point (city and district) and shows it under the question;
 * the place is kept as the page's location POI for the map.
 */
final class ReverseGeocodeTask implements Runnable {

	private final CellAskLifeDetial page;
	private final GeoPoint point;

	ReverseGeocodeTask(CellAskLifeDetial page, GeoPoint point) {
		this.page = page;
		this.point = point;
	}

	@Override
	public void run() {
		page.isLocating = true;
		AddrRequire require = new AddrRequire();
		require.setPosition(point);
		require.setRequireDist(true);
		new AddrSearch(require, new SearchListener() {
			@Override
			public void onGetAddrResult(AddrInfo info, int status) {
				page.isLocating = false;
				// A non-zero status, a missing result or missing components end the work and leave
				// the label unchanged; isLocating has already been cleared.
				if (status != 0 || info == null || info.getAddressComponents() == null) {
					return;
				}
				AddressComponent c = info.getAddressComponents();
				// Only the district falls back to an empty string when it is absent.
				String district = c.getDistrict() == null ? "" : c.getDistrict();
				final PoiInfo poi = new PoiInfo();
				poi.setName(c.getCity() + district);
				poi.setAddress(c.getProvince() + c.getCity() + district);
				// The point's coordinates are stored as they come from the GeoPoint, without
				// conversion.
				poi.setLat(point.getLatitude());
				poi.setLon(point.getLongitude());
				// The view and the page field are touched only on the main thread, because the
				// search callback is not guaranteed to run there.
				page.runOnUiThread(new Runnable() {
					public void run() {
						page.locationPoi = poi;
						page.locationText.setText(poi.getName());
						page.locationText.setVisibility(View.VISIBLE);
					}
				});
			}
		}).search();
	}
}
