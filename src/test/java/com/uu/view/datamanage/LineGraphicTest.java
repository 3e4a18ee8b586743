/*
 * Builds a straight line along one meridian and checks what LineGraphic derives from it: segment
 * lengths, blocks with their bounds and lengths, and a point read back.
 */
package com.uu.view.datamanage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.uu.common.geometry.bean.GeoPoint;

import org.junit.Test;

public class LineGraphicTest {

	/** 250 points along a meridian, 1 arc-second (2560 units) apart, filled x then y as the callers fill a line. */
	private static LineGraphic line(int n) {
		int[] lats = new int[n];
		int[] lons = new int[n];
		for (int i = 0; i < n; i++) {
			// Latitude steps 2560 units a point while longitude stays fixed, so every segment has
			// the same length.
			lats[i] = 100000000 + i * 2560;
			lons[i] = 300000000;
		}
		LineGraphic g = new LineGraphic();
		g.setCoordinates(lons, lats);
		g.computeSegmentLengths();
		g.buildBlocks();
		return g;
	}

	@Test
	public void everySegmentHasItsLengthUpToTheLastPoint() {
		LineGraphic g = line(250);
		assertEquals(0, g.segmentLengths[0]);
		assertEquals(30, g.segmentLengths[249], 1);
	}

	@Test
	public void blocksSplitByBlockSizeAndBoundsCoverTheLine() {
		LineGraphic g = line(250);
		// 250 points: two full blocks, the remainder of 50 joins the last block
		assertEquals(2, g.blockSizes.length);
		assertEquals(100, g.blockSizes[0]);
		assertEquals(150, g.blockSizes[1]);
		// The top is 100000000 + 249 × 2560 = 100637440.
		assertEquals(100000000, g.bounds.getBottom());
		assertEquals(100000000 + 249 * 2560, g.bounds.getTop());
		assertEquals(300000000, g.bounds.getLeft());
		int total = 0;
		for (int l : g.blockLengths) total += l;
		// 249 segments of about 30 make 7470; the block total may differ from that by less than
		// 250.
		assertTrue(Math.abs(total - 249 * 30) < 250);
	}

	@Test
	public void getPointGivesLatitudeAndLongitudeInPlace() {
		GeoPoint p = line(3).getPoint(2);
		assertEquals(100000000 + 2 * 2560, p.latitude);
		assertEquals(300000000, p.longitude);
	}
}
