package com.uu.rm.location;

import com.uu.common.beans.LocationInt;
import com.uu.common.geometry.GEOHelper;

/**
 * Brings a device fix into the map's coordinates through GEOHelper.decrypt, once per fix (a fix
 * already brought over says so in its decrypted flag). Where the device library behind decrypt
 * (sdk_decrypt) isn't loaded, as on a desktop host, the fix stays in device coordinates.
 */
public class LocationAdjuster {
	public static void adjust(LocationInt location) {
		if (location == null || location.decrypted) {
			return;
		}
		int[] p;
		try {
			p = GEOHelper.decrypt((int) (location.longitude / 2560.0 * 1024.0),
					(int) (location.latitude / 2560.0 * 1024.0));
		} catch (UnsatisfiedLinkError e) {
			location.decrypted = true;
			return;
		}
		location.longitude = (int) (p[0] * 2560.0 / 1024.0);
		location.latitude = (int) (p[1] * 2560.0 / 1024.0);
		location.decrypted = true;
	}
}
