/*
 * POI popup source for location search results that keeps its search keyword. It is never
 * interactive, and its fixed type and display limit are both 5.
 */
package com.uu.uunavi.ui.adapter.popup;

import com.uu.uunavi.ui.base.MapActivity;

public class LocationContentAdapter extends SearchPoiContentAdapter {
	private String keyword;

	@Override
	public final boolean isInteractive() {
		return false;
	}

	@Override
	public final int getType() {
		// Overrides getType directly, so the display limit does not feed into it here.
		return 5;
	}

	@Override
	public final boolean isNotRouteDetail() {
		return false;
	}

	@Override
	public final int getDisplayLimit() {
		return 5;
	}

	public LocationContentAdapter(String keyword, MapActivity activity) {
		super(activity);
		this.keyword = keyword;
	}

	public final String getKeyword() {
		return keyword;
	}

}
