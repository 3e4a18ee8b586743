/*
 * Selects how a fix is handled: along a route, along the road, or not at all.
 */
package com.solvevel.android.rm.dataprefetch;

enum PrefetchType {
	hasroute, 
	nonroute,
	none
}
