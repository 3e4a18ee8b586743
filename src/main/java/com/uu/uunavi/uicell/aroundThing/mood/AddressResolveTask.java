package com.uu.uunavi.uicell.aroundThing.mood;

import android.location.Address;
import android.location.Geocoder;
import android.view.View;

import com.solvevel.android.search.beans.PoiInfo;
import com.solvevel.android.util.GeoPoint;

import java.util.List;

/**
 * Looks up the address of the mood's place (its coordinates in 1/(2560*3600) degree) on its own
 * thread; when one is found it is kept for the location page and shown under the mood.
 */
final class AddressResolveTask implements Runnable {

	private final CellMoodDetial page;
	private final GeoPoint point;

	AddressResolveTask(CellMoodDetial page, GeoPoint point) {
		this.page = page;
		this.point = point;
	}

	@Override
	public void run() {
		double lat = point.getLatitude() / 2560.0 / 3600.0;
		double lon = point.getLongitude() / 2560.0 / 3600.0;
		List<Address> found = null;
		try {
			found = new Geocoder(page).getFromLocation(lat, lon, 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (found == null || found.isEmpty()) {
			return;
		}
		Address address = found.get(0);
		final PoiInfo info = new PoiInfo();
		StringBuilder text = new StringBuilder();
		for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
			text.append(address.getAddressLine(i));
		}
		info.setAddress(text.toString());
		info.setName(address.getFeatureName() != null ? address.getFeatureName() : text.toString());
		page.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				page.locationInfo = info;
				page.addressResolved = true;
				page.addressText.setText(info.getName());
				page.addressText.setVisibility(View.VISIBLE);
			}
		});
	}
}
