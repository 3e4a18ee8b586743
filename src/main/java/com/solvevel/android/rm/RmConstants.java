package com.solvevel.android.rm;

/**
 * Thresholds and weights of road matching and of data prefetching.
 * The tree holds no values for them: each is a plain value chosen to fit its name and its use
 * (scores run from 0 to fullScore, distances are in meters, angles in degrees, times in seconds).
 * The prefetch distances are changed at run time by DataPrefetch according to the route.
 */
public class RmConstants {
	/** Map blocks fetched ahead of the view without a route, and the step before fetching again. */
	public static int PREFETCH_DISTANCE = 2;
	public static int REFETCH_DISTANCE = 1;
	/** The same along a route. */
	public static int ROUTE_PREFETCH_DISTANCE = 4;
	public static int ROUTE_REFETCH_DISTANCE = 2;

	/** Prefetch distance and step in meters, with and without a route. */
	public static int hasRouteDis = 2000;
	public static int hasRouteStep = 1000;
	public static int noRouteDis = 2000;
	public static int noRouteStep = 1000;

	/** Score of a perfect candidate. */
	public static double fullScore = 100.0D;
	/** Weights of the heading, distance and extra parts of a candidate's score (they add up to 1). */
	public static double angleWeight = 0.5D;
	public static double lineWeight = 0.5D;
	public static double extraWeight = 0.0D;
	/**
	 * Weight of the earlier candidates' scores in a candidate's total score. A candidate without
	 * history reaches at most (1 - historyWeight) * fullScore, which has to pass defaultReliability.
	 */
	public static double historyWeight = 0.3D;

	/**
	 * Total score a match needs to be taken (reliability) and below which a candidate counts as
	 * unreliable (match degree), when starting out and when already tracking a road.
	 */
	public static byte defaultReliability = 50;
	public static byte defaultMatchDegree = 30;
	public static byte routeReliability = 40;
	public static byte routeMatchDegree = 20;

	/** Fixes less accurate than this (meters) are not matched. */
	public static float maxAccuracy = 50;
	/** Distance in meters at which the distance score reaches 0: ordinary roads, highways, route guidance. */
	public static short maxLineDistance = 50;
	public static short maxHighwayLineDistance = 80;
	public static short maxRgLineDistance = 30;
	/** Heading difference in degrees at which the heading score reaches 0, for GPS and route guidance. */
	public static int maxAngle = 90;
	public static int maxRgAngle = 60;
	/** Largest difference in degrees between the trail's direction and the movement. */
	public static int maxTrailAngle = 45;
	/** Candidates beyond this rank are unreliable. */
	public static int maxCandidates = 5;
	/** Accepted ratio of the trail's length on the road to the distance moved. */
	public static float minDistanceRatio = 0.5F;
	public static float maxDistanceRatio = 2.0F;
	/** Score margin by which a candidate continuing the last match is kept over a better one. */
	public static int switchMargin = 10;
	/** Road sections above this count are filtered by the direction of movement. */
	public static int rangeFilterThreshold = 20;
	/** Direction range in degrees, relative to the movement, of the sections kept by that filter. */
	public static int minRangeAngle = -90;
	public static int maxRangeAngle = 90;
	/** Records kept in the match history. */
	public static int historySize = 10;
	/** A fix starts a new search when it moved more than this many meters or seconds. */
	public static int minMoveDistance = 5;
	public static long minMoveSeconds = 3;
}
