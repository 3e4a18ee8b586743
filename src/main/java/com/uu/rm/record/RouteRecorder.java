/*
 * Guards a list of stored fixes and a list of listeners with the object's lock. While recording is
 * false, record does nothing. Otherwise it stores a copy of the fix, then notifies a snapshot of
 * the listeners outside the lock.
 */
package com.uu.rm.record;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Records the satellite fixes of a drive while recording is on, and passes each recorded fix to
 * its listeners.
 */
public class RouteRecorder {
	public static RouteRecorder instance;

	private final Context context;
	private final List<LocationListener> listeners = new ArrayList<LocationListener>();
	private final List<Location> track = new ArrayList<Location>();
	private boolean recording;

	public RouteRecorder(Context context) {
		this.context = context;
	}

	public final synchronized boolean isRecording() {
		return recording;
	}

	public final synchronized void stop() {
		recording = false;
	}

	public final synchronized void addListener(LocationListener listener) {
		// Adding the same listener twice keeps one entry, so it is called once per fix.
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public final synchronized void removeListener(LocationListener listener) {
		listeners.remove(listener);
	}

	public final void record(Location location) {
		List<LocationListener> targets;
		synchronized (this) {
			if (!recording) {
				return;
			}
			// Stores a copy so that later changes to the passed Location by the caller or a
			// listener don't alter the track.
			track.add(new Location(location));
			// The snapshot lets a listener add or remove listeners during its callback without a
			// ConcurrentModificationException or holding this lock.
			targets = new ArrayList<LocationListener>(listeners);
		}
		for (LocationListener l : targets) {
			// Listeners get the caller's own Location, not the stored copy.
			l.onLocationChanged(location);
		}
	}
}
