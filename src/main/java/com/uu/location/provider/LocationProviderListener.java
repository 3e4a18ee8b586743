package com.uu.location.provider;

import android.location.Location;
import android.os.Bundle;

/**
 * Receives what the platform's location providers report, and the errors of asking them.
 */
public interface LocationProviderListener {
	void onLocationChanged(Location location);

	void onProviderEnabled(String provider);

	void onProviderDisabled(String provider);

	void onStatusChanged(String provider, int status, Bundle extras);

	void onError(Exception e);
}
