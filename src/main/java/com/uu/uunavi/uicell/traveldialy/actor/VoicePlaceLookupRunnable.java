package com.uu.uunavi.uicell.traveldialy.actor;

import com.solvevel.android.search.addr.AddrRequire;
import com.solvevel.android.search.addr.AddrSearch;
import com.solvevel.android.search.beans.AddrInfo;
import com.solvevel.android.search.beans.AddressComponent;
import com.solvevel.android.search.beans.PoiInfo;
import com.solvevel.android.search.beans.PoiResult;
import com.solvevel.android.search.beans.SearchListener;
import com.solvevel.android.search.poi.PickupRequire;
import com.solvevel.android.search.poi.PoiSearch;
import com.solvevel.android.search.poi.PoiSearchRequire;
import com.solvevel.android.util.GeoPoint;
import com.uu.engine.util.AppConfig;

import java.util.List;

/**
 * Off the UI thread: the voice note panel's place. Takes the last fix, picks the place nearest the
 * point, whose name the note takes, and asks the server for the address of the point; the panel
 * shows it and the note keeps it with the area code.
 */
class VoicePlaceLookupRunnable implements Runnable {

	private final NotePublishVoiceActor actor;
	private final GeoPoint point;

	VoicePlaceLookupRunnable(NotePublishVoiceActor actor, GeoPoint point) {
		this.actor = actor;
		this.point = point;
		actor.poi = null; // no place until this lookup finds one
	}

	@Override
	public void run() {
		actor.location = AppConfig.getInstance().getLocationService().getLastLocation();
		PickupRequire nearby = new PickupRequire();
		nearby.setPosition(point);
		new PoiSearch(nearby, new SearchListener() {
			@Override
			public void onGetPoiResult(PoiSearchRequire require, PoiResult result, int status) {
				List<?> pois = status == 0 && result != null ? result.asNormalResult().getPoiInfoList() : null;
				if (pois != null && !pois.isEmpty()) {
					actor.poi = (PoiInfo) pois.get(0);
				}
			}
		}).search();
		AddrRequire require = new AddrRequire();
		require.setPosition(point);
		require.setRequireDist(true);
		new AddrSearch(require, new SearchListener() {
			@Override
			public void onGetAddrResult(AddrInfo info, int status) {
				if (status != 0 || info == null) {
					return;
				}
				actor.adminCode = info.getAdmin_code();
				final String address = address(info.getAddressComponents());
				actor.addressView.post(new Runnable() {
					@Override
					public void run() {
						actor.addressView.setText(address);
					}
				});
			}
		}).search();
	}

	private static String address(AddressComponent c) {
		if (c == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		for (String part : new String[] { c.getProvince(), c.getCity(), c.getDistrict(), c.getStreet(),
				c.getStreetNumber() }) {
			if (part != null && sb.indexOf(part) < 0) {
				sb.append(part);
			}
		}
		return sb.toString();
	}
}
