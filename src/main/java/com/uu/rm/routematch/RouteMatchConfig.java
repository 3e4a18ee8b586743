package com.uu.rm.routematch;

/**
 * How far ahead (metres) road data is fetched, and every how many metres, along a route and off
 * it; the prefetcher sets them by the route's length and the road's class.
 */
public class RouteMatchConfig {
	public static int routePrefetchDistance = 2000;
	public static int routePrefetchStep = 1000;
	public static int matchPrefetchDistance = 2000;
	public static int matchPrefetchStep = 1000;
}
