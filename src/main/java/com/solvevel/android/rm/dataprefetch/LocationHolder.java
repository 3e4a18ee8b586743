package com.solvevel.android.rm.dataprefetch;

import android.location.Location;

import com.solvevel.android.rm.section.RoadSection;

/**
 * A matched fix as road matching hands it to prefetching: where, on which section, how reliably,
 * and whether that section lies on the route being followed.
 */
public class LocationHolder {
	public Location location;
	public RoadSection segment;
	public byte reliability;
	public boolean onRoad;
	public int status;
}
