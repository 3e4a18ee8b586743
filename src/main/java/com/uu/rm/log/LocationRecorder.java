package com.uu.rm.log;

import android.location.Location;

import com.uu.common.log.SimpleLog;

/**
 * Logs each device fix beside the fix it was adjusted to, for comparing the two.
 */
public class LocationRecorder {
	public final void record(Location raw, Location adjusted) {
		SimpleLog.logDebug("solvevel", raw.getLongitude() + "," + raw.getLatitude() + " -> "
				+ adjusted.getLongitude() + "," + adjusted.getLatitude());
	}
}
