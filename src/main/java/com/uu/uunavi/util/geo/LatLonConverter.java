/*
 * Converts AMap LatLonPoint values into LatLng values for the map, either singly or as a list in
 * the same order. The list method builds a new list each time and keeps no state.
 */
package com.uu.uunavi.util.geo;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.List;

public class LatLonConverter {

	public static int bufferSize = 2048;

	public static LatLng toLatLng(LatLonPoint point) {
		return new LatLng(point.getLatitude(), point.getLongitude());
	}

	public static ArrayList<LatLng> toLatLngList(List<LatLonPoint> points) {
		ArrayList<LatLng> latlngs = new ArrayList<LatLng>();
		for (LatLonPoint point : points) {
			latlngs.add(toLatLng(point));
		}
		return latlngs;
	}
}
