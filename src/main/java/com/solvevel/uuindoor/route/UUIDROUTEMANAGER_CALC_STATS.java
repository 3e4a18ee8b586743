/*
 * Marks whether a route manager is idle or has a request running.
 */
package com.solvevel.uuindoor.route;

public enum  UUIDROUTEMANAGER_CALC_STATS
{
	UUIDROUTEMANAGER_CALC_STATS_NONE,
	UUIDROUTEMANAGER_CALC_STATS_CALCING
}
