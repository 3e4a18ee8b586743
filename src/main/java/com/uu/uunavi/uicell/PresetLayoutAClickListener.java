/*
 * First preset place button: it uses presetList entry 0 as the route end when that entry has
 * coordinates, and otherwise opens place picking with action 3.
 */
package com.uu.uunavi.uicell;

import android.view.View;

import com.uu.engine.user.favorite.FavoriteManager;
import com.uu.engine.user.favorite.FavoritePlace;

/**
 * 第一个常用地点：设好了就作为终点，没设时去选点页面设它
 */
class PresetLayoutAClickListener implements View.OnClickListener {

	private final CellRouteEdit edit;

	PresetLayoutAClickListener(CellRouteEdit edit) {
		this.edit = edit;
	}

	@Override
	public void onClick(View v) {
		FavoritePlace place = (FavoritePlace) edit.presetList.get(0);
		// A place counts as set only when both coordinates are non-zero. A zero longitude or a
		// zero latitude alone sends the user to pick.
		if (place.getLongitude() != 0 && place.getLatitude() != 0) {
			RoutePlacePick.useAsEnd(edit, place);
		} else {
			RoutePlacePick.pick(edit, (byte) 3);
		}
	}
}
