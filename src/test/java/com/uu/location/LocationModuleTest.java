/*
 * Starts LocationModule after CommonModule is initialised and registers an observer that only
 * records fixes. It then feeds a GPS fix through Robolectric's shadow LocationManager and idles
 * the main looper to deliver it. Exactly one fix must arrive with its longitude intact. After
 * stopListening, a second simulated fix must not reach the observer.
 */
package com.uu.location;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.uu.common.CommonModule;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The location module started as the start-up does: platform fixes reach the observers (route
 * matching listens this way).
 */
@RunWith(RobolectricTestRunner.class)
public class LocationModuleTest {

	@Test
	public void platformFixesReachObservers() {
		Context context = RuntimeEnvironment.getApplication();
		// CommonModule is initialised before LocationModule is used, in the same order as
		// start-up.
		CommonModule.getInstance().init(context, "uunavi", "UU", "1.0", "uuid");
		final List<Location> received = new ArrayList<Location>();
		LocationModule.getInstance().addObserver(new LocationObserver() {
			@Override
			public void onLocationChanged(Location location) {
				received.add(location);
			}

			@Override
			public void onProviderEnabled(String provider) {
			}

			@Override
			public void onProviderDisabled(String provider) {
			}

			@Override
			public void onStatusChanged(String provider, int status, Bundle extras) {
			}

			@Override
			public void onStopped() {
			}

			@Override
			public void onError(Exception e) {
			}
		});
		LocationModule.getInstance().start();

		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(39.9042);
		fix.setLongitude(116.4074);
		fix.setTime(System.currentTimeMillis());
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(manager).simulateLocation(fix);
		// idle runs whatever the simulated fix posted to the main looper, so the observer has been
		// called before the count is checked.
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(1, received.size());
		// Doubles are compared with a 1e-9 tolerance, enough to show that the longitude passed
		// through unchanged.
		assertEquals(116.4074, received.get(0).getLongitude(), 1e-9);

		LocationModule.getInstance().stopListening();
		// The same fix again after stopListening: the count staying at 1 shows that nothing more
		// was delivered.
		shadowOf(manager).simulateLocation(fix);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, received.size());
	}
}
