package com.solvevel.android.location;

import android.location.LocationListener;

import com.solvevel.android.rm.adapter.RequestAdapter;

/**
 * One request for locations: the listener, its minimum time (ms) and distance (m), and the
 * adapter whose task delivers the corrected fixes to it.
 */
public class CorrectorTaskHolder {
	public LocationListener listener;
	public int minTime;
	public int minDistance;
	public RequestAdapter adapter;
	/** The delivering task; the adapter sets itself here. */
	public RequestAdapter task;
}
