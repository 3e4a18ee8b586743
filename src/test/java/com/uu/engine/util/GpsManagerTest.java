/*
 * A single test switches the GPS provider on Robolectric's shadow LocationManager and checks the
 * state GpsManager reports for each setting.
 */
package com.uu.engine.util;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.location.LocationManager;

import com.uu.uunavi.uicell.base.GlobalApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class GpsManagerTest {

	private static void gpsEnabled(boolean enabled) {
		// appContext is set on every call to the same Robolectric application whose
		// LocationManager shadow is changed below.
		GlobalApplication.appContext = RuntimeEnvironment.getApplication();
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.LOCATION_SERVICE);
		Shadows.shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, enabled);
	}

	@Test
	public void gpsOffIsClosedAndOnWithoutFixIsSearching() {
		GpsManager gps = new GpsManager(new LocationService());
		gpsEnabled(false);
		assertEquals(GpsManager.STATE_CLOSED, gps.getGpsState());
		gpsEnabled(true);
		// No location fix has been supplied, so with the provider enabled the state is expected to
		// be searching.
		assertEquals(GpsManager.STATE_SEARCHING, gps.getGpsState());
	}
}
