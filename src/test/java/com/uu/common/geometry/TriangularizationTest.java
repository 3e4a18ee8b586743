package com.uu.common.geometry;

import static org.junit.Assert.assertArrayEquals;

import com.uu.common.geometry.Triangularization.PointPositionType;

import org.junit.Test;

public class TriangularizationTest {

    /** On a straight line of width 5 a middle point is offset as far, and the same way, as the start. */
    @Test
    public void aMiddlePointOfAStraightLineIsOffsetByTheLinesWidthAsTheStartIs() {
        float[] xs = { 0, 100, 200 };
        float[] ys = { 0, 0, 0 };
        float[] start = Triangularization.computeOffset(0, xs, ys, 5, PointPositionType.START);
        assertArrayEquals(new float[] { 0, -5 }, start, 0.001f);
        assertArrayEquals(start, Triangularization.computeOffset(1, xs, ys, 5, PointPositionType.MID), 0.001f);
    }
}
