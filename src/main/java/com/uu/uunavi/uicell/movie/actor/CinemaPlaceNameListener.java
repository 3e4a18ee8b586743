/*
 * Turns a nearby POI search result into a place name. On the actor's thread it stores the name as
 * the last city and shows it in the empty view.
 */
package com.uu.uunavi.uicell.movie.actor;

import com.solvevel.android.search.beans.PoiResult;
import com.solvevel.android.search.beans.SearchListener;
import com.solvevel.android.search.poi.PoiSearchRequire;
import com.uu.uunavi.uicell.movie.NearbyPoiSearchListener;

/**
 * 影院分页头上的位置：拾取到的城市位置的地名（拾取不到时保持原样）
 */
final class CinemaPlaceNameListener extends SearchListener {

	private final MovieMainCinemaActor actor;

	CinemaPlaceNameListener(MovieMainCinemaActor actor) {
		this.actor = actor;
	}

	@Override
	public void onGetPoiResult(PoiSearchRequire poireq, PoiResult result, int errCode) {
		final String name = NearbyPoiSearchListener.placeName(result);
		// With no name, for example an empty or failed search, the earlier city and text stay
		// unchanged.
		if (name == null) {
			return;
		}
		actor.post(new Runnable() {
			@Override
			public void run() {
				actor.lastCity = name;
				actor.emptyView.setText(name);
			}
		});
	}
}
