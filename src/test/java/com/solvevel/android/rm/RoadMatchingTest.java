/*
 * Checks road matching end to end, and one shutdown rule of SwitchMode. The first test sets the
 * static SolvevelManager context and switch mode, points road data at a temporary folder and
 * requests updates corrected by RoadMatching. It then puts a one-road tile into the data pool and
 * feeds eight eastward fixes beside the road. The first delivered fix must be flagged onRoad, sit
 * at the road's latitude and leave the behaviour at carNormal. The second test gives SwitchMode
 * one fix, stops it, and checks after the wait that no location listener is registered.
 */
package com.solvevel.android.rm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.location.LocationManager;
import android.graphics.Point;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

import com.solvevel.android.SolvevelManager;
import com.solvevel.android.location.SolvevelLocationManager;
import com.solvevel.android.rm.behaviorstatus.SwitchMode;
import com.solvevel.android.rm.datamanage.RMDataManage;
import com.solvevel.android.rm.datamanage.Tile;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class RoadMatchingTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/** A tile holding one straight east-west road, open both ways, at local y = 100. */
	private static byte[] oneRoad(Tile tile) {
		// Little-endian fields are written in the tile format's order into a buffer that is larger
		// than needed.
		ByteBuffer b = ByteBuffer.allocate(256).order(ByteOrder.LITTLE_ENDIAN);
		b.putShort((short) 2);
		for (int i = 0; i < 2; i++) {
			b.putShort((short) 1).putShort((short) 0).putShort((short) tile.x).putShort((short) tile.y);
		}
		b.putShort((short) 1);
		b.putLong(42L).putShort((short) 0).putShort((short) 1);
		b.put(new byte[] { 1, 0, 2, 2, 0, 0, 0, 10, 0 });
		// The road's two points run from local x 10 to x 245, and the point at local x 60 used
		// below lies between them.
		b.putShort((short) 2).putFloat(10f).putFloat(100f).putFloat(245f).putFloat(100f);
		// Copies out only the bytes actually written, not the whole 256-byte buffer.
		byte[] data = new byte[b.position()];
		b.flip();
		b.get(data);
		return data;
	}

	/**
	 * Integer coordinates are divided by 9216000 to give degrees; Tile.fromPoint below takes the
	 * same integer units.
	 */
	private static Location fix(int lon, int lat, float bearing, long time) {
		Location loc = new Location("gps");
		loc.setLongitude(lon / 9216000.0);
		loc.setLatitude(lat / 9216000.0);
		loc.setSpeed(10);
		loc.setBearing(bearing);
		loc.setAccuracy(10);
		loc.setTime(time);
		Bundle extras = new Bundle();
		extras.putBoolean("decrypted", true);
		loc.setExtras(extras);
		return loc;
	}

	@Test
	public void drivingFixesBesideARoadComeOutOnTheRoad() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// The static context and switch mode are set before the location manager is built.
		SolvevelManager.context = context;
		SolvevelManager.switchmode = new SwitchMode(context);
		RMDataManage.setDataPath(folder.getRoot().getPath());
		// Reset so that a network left over from an earlier test in the same JVM is not reused.
		RoadMatching.network = null;
		SolvevelLocationManager manager = new SolvevelLocationManager(context);

		final LinkedBlockingQueue delivered = new LinkedBlockingQueue();
		LocationListener listener = new LocationListener() {
			public void onLocationChanged(Location location) {
				delivered.add(location);
			}

			public void onStatusChanged(String provider, int status, Bundle extras) {
			}

			public void onProviderEnabled(String provider) {
			}

			public void onProviderDisabled(String provider) {
			}
		};
		// Zero interval and distance; RoadMatching.class names the corrector, which is then
		// fetched by the same class.
		manager.requestLocationUpdates(0, 0, RoadMatching.class, listener);

		RoadMatching matching = (RoadMatching) manager.getCorrector(RoadMatching.class);
		Tile tile = Tile.fromPoint((int) (116.3 * 9216000), (int) (39.9 * 9216000));
		RMDataManage.pool.put(tile, oneRoad(tile), false);
		// Geo point of local (60, 100) on the road; the fixes start from its x.
		Point road = tile.toGeo(60f, 100f);
		int north = 1244; // about 15 m
		matching.setMathingModle(RoadMatching.MatchingModle.car);

		// Eastward at 10 m/s, one fix a second, 15 m north of the road.
		long t = 1000000L;
		for (int i = 0; i < 8; i++) {
			// Each fix is 1000 units further east and one second later, heading 90 degrees, and
			// always 1244 units north of the road.
			SolvevelLocationManager.LocationChanged(fix(road.x + i * 1000, road.y + north, 90f, t + i * 1000));
		}

		Location matched = (Location) delivered.poll(5, TimeUnit.SECONDS);
		assertNotNull("no matched fix delivered", matched);
		assertTrue(matched.getExtras().getBoolean("onRoad"));
		assertEquals(road.y / 9216000.0, matched.getLatitude(), 100 / 9216000.0); // within about 1 m
		assertEquals(SwitchMode.BehaviorStatus.carNormal, RoadMatching.currBehavior);
		// the fixes' listener and the corrector (kept in a static list) are handed back, so later tests don't get this one
		manager.removeUpdates(RoadMatching.class, listener);
		matching.overRMThread();
	}

	@Test
	public void noOneSecondGpsListenerStartsAfterTheGpsIsStopped() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		SwitchMode mode = new SwitchMode(context);
		// a fix at 10 m/s needs no 1 s listener yet; one starts if no fix comes within 4 s
		mode.processLocation(fix((int) (116.3 * 9216000), (int) (39.9 * 9216000), 90f, 1000000L));
		mode.stop();

		// Waiting 4.5 s passes the 4 s mark, so a listener started by that timer would be
		// registered by now.
		Thread.sleep(4500);
		LocationManager locations = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		// The shadow lists the listeners registered with the location service, and that list must
		// be empty.
		assertTrue(Shadows.shadowOf(locations).getRequestLocationUpdateListeners().isEmpty());
	}
}
