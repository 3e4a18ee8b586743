package com.uu.guide.business.area;

/**
 * Follows the administrative area the car is in, from the last known one on. refresh() forgets
 * the current area until the next update.
 */
public class AreaTracker {

	private AreaInfo current;

	public AreaTracker(AreaInfo lastKnownArea) {
		this.current = lastKnownArea;
	}

	public final synchronized void update(AreaInfo area) {
		if (area != null) {
			current = area;
		}
	}

	public final synchronized void refresh() {
		current = null;
	}
}
