package com.uu.rm.routematch;

import android.location.Location;

/**
 * Told of each fix the matcher has matched; the result is null when no road was near.
 */
public interface MatchCallback {
	default void onMatched(Location location, RouteMatchHub.MatchResult result) {
	}
}
