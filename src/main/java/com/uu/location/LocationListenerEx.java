/*
 * Pairs a LocationListener with two public int fields and has no behavior.
 */
package com.uu.location;

import android.location.LocationListener;

public class LocationListenerEx {
	public int minTimeMs;
	public int minDistanceM;
	public LocationListener listener;
}
