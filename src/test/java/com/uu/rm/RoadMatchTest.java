package com.uu.rm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.uu.common.geometry.bean.GeoRect;
import com.uu.rm.matchdata.MatchState;
import com.uu.rm.matchdata.TileKey;
import com.uu.rm.routematch.RouteMatchHub;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class RoadMatchTest {
	// about 116.4 E, 39.9 N
	static final int X = 1072742400, Y = 367718400;
	// one metre north, in units
	static final int M = 83;

	@Test
	public void tileKeyAddressesThePointsTileAndItsRect() {
		TileKey k = TileKey.of(X, Y);
		GeoRect r = k.toRect();
		assertTrue(r.containsPoint(X, Y));
		assertEquals(36000, r.getRight() - r.getLeft());
		assertEquals(24000, r.getTop() - r.getBottom());
		assertEquals(k, TileKey.of(r.getLeft(), r.getBottom()));
		assertEquals(new TileKey(k.tileX - 1, k.tileY), TileKey.of(r.getLeft() - 1, Y));
		assertEquals(k.tileX + "/" + k.tileY, k.getPath());
		// a rect over a tile corner touches four tiles
		assertEquals(4, TileKey.split(new GeoRect(r.getRight() - 10, r.getTop() + 10, r.getRight() + 10, r.getTop() - 10)).size());
	}

	/** A tile with a two-way road going east from (X, Y) and a one-way road going north from it. */
	private static byte[] tile(TileKey k) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		int[][] nodes = { { X, Y }, { X + 2000, Y }, { X, Y + 2000 } };
		out.writeShort(nodes.length);
		for (int[] n : nodes) {
			out.writeInt(n[0]);
			out.writeInt(n[1]);
			out.writeByte(0);
		}
		out.writeShort(2);
		// segment 0: east, both ways
		out.writeShort(0); out.writeShort(1);
		out.write(new byte[] { 1, 0, 2, 0 });
		out.writeShort(2); out.writeInt(X); out.writeInt(Y); out.writeInt(X + 2000); out.writeInt(Y);
		// segment 1: north, one way
		out.writeShort(0); out.writeShort(2);
		out.write(new byte[] { 3, 0, 2, 0 });
		out.writeShort(2); out.writeInt(X); out.writeInt(Y); out.writeInt(X); out.writeInt(Y + 2000);
		return bytes.toByteArray();
	}

	@Test
	public void fixesMatchTheNearRoadThatRunsTheirWay() throws IOException {
		TileKey k = TileKey.of(X + 1000, Y + 1000);
		MatchState.cache.put(k, tile(k), false);
		RouteMatchHub hub = new RouteMatchHub(null, null);
		try {
			// 10 m north of the east road, heading east: on it, going forward, snapped onto it
			RouteMatchHub.MatchResult r = hub.match(X + 1000, Y + 10 * M, 90);
			assertNotNull(r);
			assertEquals(0, r.segment.id);
			assertTrue(r.fromIndex < r.toIndex);
			assertEquals(Y, r.y);
			assertEquals(X + 1000, r.x, 1);
			// heading west on the two-way road: the same road, taken backwards
			r = hub.match(X + 1000, Y + 10 * M, 270);
			assertEquals(0, r.segment.id);
			assertFalse(r.fromIndex < r.toIndex);
			// heading south beside the one-way north road: not on it
			assertNull(hub.match(X + 10 * M / 2, Y + 1500, 180));
			assertEquals(1, hub.match(X + 10 * M / 2, Y + 1500, 0).segment.id);
			// too far from every road
			assertNull(hub.match(X + 1000, Y + 100 * M, 90));
		} finally {
			hub.stop();
		}
	}

	/** A fix beside 长安街 (from the stand-in's roads) is matched once its tile has come from the map server. */
	@Test
	public void aMissingTileIsFetchedAndItsRoadMatched() throws Exception {
		localserver.TestServer.baseUrl();
		// 116.3800 E, 10 m north of 长安街 (a straight stretch from 39.9075 N 116.35 E to 39.9082 N 116.45 E)
		int x = (int) (116.3800 * 9216000), y = (int) (39.90771 * 9216000) + 10 * M;
		RouteMatchHub hub = new RouteMatchHub(null, null);
		try {
			RouteMatchHub.MatchResult r = hub.match(x, y, 90);
			for (int i = 0; i < 100 && r == null; i++) {
				org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
				Thread.sleep(50);
				r = hub.match(x, y, 90);
			}
			assertNotNull(r);
			assertEquals(10, r.distance, 2);
			assertTrue(r.fromIndex < r.toIndex);
		} finally {
			hub.stop();
		}
	}
}
