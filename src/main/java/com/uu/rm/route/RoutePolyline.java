package com.uu.rm.route;

import com.uu.common.geometry.GEOHelper;

/**
 * A route's points (x longitude, y latitude, in 1/2560 arc-second) and the length in metres of
 * each segment: segmentLengths[i] runs from point i to point i + 1.
 */
public class RoutePolyline {
	public int[] xs;
	public int[] ys;
	public double[] segmentLengths;

	public final void computeSegmentLengths() {
		int n = Math.max(xs.length - 1, 0);
		segmentLengths = new double[n];
		for (int i = 0; i < n; i++) {
			segmentLengths[i] = GEOHelper.distance(xs[i], ys[i], xs[i + 1], ys[i + 1]);
		}
	}
}
