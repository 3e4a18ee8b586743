package com.solvevel.android.rm.route;

import com.solvevel.android.util.GEOHelper;

/**
 * A route as a polyline in map units (1/2560"), with the length in meters of each piece.
 */
public class RoutePath {
	public int[] xs;
	public int[] ys;
	public double[] lengths;

	public void calcLengths() {
		lengths = new double[Math.max(xs.length - 1, 0)];
		for (int i = 0; i < lengths.length; i++) {
			lengths[i] = GEOHelper.calcDistanceOnEarth(xs[i], ys[i], xs[i + 1], ys[i + 1]);
		}
	}
}
