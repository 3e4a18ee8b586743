/*
 * One walk step, a road segment and travel direction; two steps are equal when both match,
 * whatever their owner.
 */
package com.solvevel.android.rm.dataprefetch;

import com.solvevel.android.rm.datamanage.RoadSegment;

class PrefetchState {
	
	boolean forward;

	RoadSegment segment;
	final DataPrefetch owner;
	
	PrefetchState(DataPrefetch owner){
		this.owner = owner;
	}
	
	@Override
	public boolean equals(Object obj) {
		PrefetchState other = (PrefetchState)obj;
		return segment.equals(other.segment) && forward==other.forward;
	}
}
