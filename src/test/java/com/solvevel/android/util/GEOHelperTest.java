/*
 * Pins down GEOHelper's plane and earth geometry with hand-worked points: the foot of a
 * perpendicular and whether it falls inside a segment, signed heading differences, bearings
 * between map-unit points, ground distances in metres, and full-width to half-width text
 * conversion.
 */
package com.solvevel.android.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Point;
import android.graphics.PointF;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The geometry that road matching scores candidates with (MapMatchModel, RoadMatching, DataPrefetch).
 */
@RunWith(RobolectricTestRunner.class)
public class GEOHelperTest {

    /**
     * Map units per degree, as in the POI tests, so 2560 units is one arc-second.
     */
    private static final int UNIT = 3600 * 2560;

    @Test
    public void projectionOntoASegmentTellsWhetherTheFootIsInside() {
        // Point (4,3) over the segment (0,0)-(10,0): the foot is (4,0), it lies inside the
        // segment, and the distance to it is 3.
        Tuple.TwoTuple<PointF, Boolean> inside = GEOHelper.point_to_line_apeakPoint(
                new PointF(0, 0), new PointF(10, 0), new PointF(4, 3));
        assertEquals(4f, inside.first.x, 1e-6);
        assertEquals(0f, inside.first.y, 1e-6);
        assertTrue(inside.second);
        assertEquals(3.0, GEOHelper.calcTwoPointDistance(new PointF(4, 3), inside.first), 1e-6);

        Tuple.TwoTuple<PointF, Boolean> beyond = GEOHelper.point_to_line_apeakPoint(
                new PointF(0, 0), new PointF(10, 0), new PointF(12, -1));
        // For (12,-1) the foot (12,0) lies on the line beyond the end at x=10, so it is still
        // returned but flagged as outside.
        assertEquals(12f, beyond.first.x, 1e-6);
        assertFalse(beyond.second);
    }

    @Test
    public void headingDifferenceWrapsAroundNorth() {
        // The result is the signed turn from the first heading to the second, taken the short way:
        // 350 to 10 is +20, 10 to 350 is -20, opposite headings give 180, and 450 counts as 90.
        assertEquals(20, GEOHelper.calcVectorAngel(350, 10));
        assertEquals(-20, GEOHelper.calcVectorAngel(10, 350));
        assertEquals(180, GEOHelper.calcVectorAngel(0, 180));
        assertEquals(0, GEOHelper.calcVectorAngel(90, 450));
    }

    @Test
    public void bearingIsClockwiseFromNorth() {
        Point origin = new Point(116 * UNIT, 40 * UNIT);
        // The target is one arc-second (2560 units) away: north gives 0, east 90, south 180 and
        // west 270, with east and west allowed 1 degree of slack.
        assertEquals(0, GEOHelper.calcPosition(origin, new Point(116 * UNIT, 40 * UNIT + 2560)));
        assertEquals(90, GEOHelper.calcPosition(origin, new Point(116 * UNIT + 2560, 40 * UNIT)), 1);
        assertEquals(180, GEOHelper.calcPosition(origin, new Point(116 * UNIT, 40 * UNIT - 2560)));
        assertEquals(270, GEOHelper.calcPosition(origin, new Point(116 * UNIT - 2560, 40 * UNIT)), 1);
    }

    @Test
    public void distanceOnEarthInMetres() {
        // one minute of latitude is about 1853 m
        assertEquals(1853, GEOHelper.calcDistanceOnEarth(116 * UNIT, 40 * UNIT, 116 * UNIT, 40 * UNIT + 60 * 2560), 2);
        // a degree of longitude shrinks with the cosine of the latitude
        double atEquator = GEOHelper.calcDistanceOnEarth(0, 0, UNIT, 0);
        // At 60 degrees the cosine is 0.5, so a degree of longitude there is half the one at the
        // equator, within 50 m.
        double at60 = GEOHelper.calcDistanceOnEarth(0, 60 * UNIT, UNIT, 60 * UNIT);
        assertEquals(atEquator / 2, at60, 50);
    }

    @Test
    public void fullWidthTextBecomesHalfWidth() {
        // Full-width letters and digits become ASCII, and the ideographic space U+3000 becomes an
        // ordinary space.
        assertEquals("G4 A12 ", GEOHelper.QtoB("Ｇ４ Ａ１２\u3000"));
    }
}
