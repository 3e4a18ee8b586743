/*
 * Feeds one system location fix into UfoLocationManage and checks that it reaches the shared
 * current point, speed, bearing, location status and login point, each read back from its own
 * holder.
 */
package com.uu.uunavi.uicommon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.location.Location;
import android.location.LocationManager;

import com.solvevel.android.util.GeoPoint;
import com.uu.lib.common.AccountSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LocationChainTest {

	/** A fix from the system reaches the current point (in GeoPoint units) and the speed board (km/h). */
	@Test
	public void systemFixReachesCurrentPointAndSpeed() {
		UfoLocationManage manage = new UfoLocationManage(RuntimeEnvironment.getApplication());
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(39.5);
		fix.setLongitude(116.25);
		fix.setSpeed(10f);
		fix.setBearing(90f);
		manage.onLocationChanged(fix);

		GeoPoint point = CurrentLocation.getPoint();
		assertNotNull(point);
		// A degree value becomes GeoPoint units by multiplying by 3600 × 2560: 39.5 gives
		// 364032000 and 116.25 gives 1071360000, both within int range.
		assertEquals((int) Math.round(39.5 * 3600 * 2560), point.latitude);
		assertEquals((int) Math.round(116.25 * 3600 * 2560), point.longitude);
		// The fix's speed in metres per second is multiplied by 3.6: 10 m/s becomes 36 km/h.
		assertEquals(36f, SpeedProvider.getSpeed(), 0.01f);
		assertEquals(90f, manage.bearing, 0f);
		assertEquals(LocationStatus.LOCATED, LocationStatus.getStatus());
		// The same fix also sets the login point kept by AccountSession.
		assertNotNull(AccountSession.getLoginPoint());
	}
}
