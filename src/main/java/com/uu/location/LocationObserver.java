/*
 * Declares the six callbacks that LocationModule relays to each registered observer: location,
 * provider enable and disable, status, stop and error.
 */
package com.uu.location;

import android.location.Location;
import android.os.Bundle;

public interface LocationObserver {
	void onLocationChanged(Location location);

	void onProviderEnabled(String provider);

	void onProviderDisabled(String provider);

	void onStatusChanged(String provider, int status, Bundle extras);

	void onStopped();

	void onError(Exception e);
}
