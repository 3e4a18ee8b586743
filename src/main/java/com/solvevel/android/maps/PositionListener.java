/*
 * Turns each location update into a redraw request for every registered map layer. The status and
 * provider callbacks do nothing.
 */
package com.solvevel.android.maps;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

import com.solvevel.android.maps.datamanage.DataManager;

import java.util.List;

/**
 * Receives the road-matched position and has every shown map redrawn for it.
 */
public class PositionListener implements LocationListener {
	public void onLocationChanged(Location location) {
		// The list is a CopyOnWriteArrayList, so this loop walks a snapshot, and layers added or
		// removed meanwhile do not disturb it.
		for (MapLayer layer : (List<MapLayer>) DataManager.MapViewList) {
			layer.requestRender();
		}
	}

	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	public void onProviderEnabled(String provider) {
	}

	public void onProviderDisabled(String provider) {
	}
}
