package com.solvevel.android.rm.context;

import com.solvevel.android.rm.datamanage.RoadSegment;

/**
 * What the matcher knows beyond the fixes: the route being followed (RouteMatch) and the rules
 * that hold for every match.
 */
public abstract class MatchContext {
	/** Whether minor roads (classes 6 and 17) score as other roads. */
	public static boolean allowMinorRoads = false;
	/** Whether route-guidance matching trims its history to RmConstants.historySize too. */
	public static boolean trimHistory = true;

	/** Whether the segment, travelled forward or backward, lies on the route. */
	public abstract boolean isOnRoute(RoadSegment segment, boolean forward, boolean ahead);
}
