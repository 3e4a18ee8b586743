/*
 * Starts the location chooser for a result keyed by the SELECT_POS ordinal; the add page's result
 * handler must match that code.
 */
package com.uu.uunavi.uicell;

import android.content.Intent;
import android.view.View;

/**
 * 新增地点页：在地图上选地点的位置（选点页带回 locationLon、locationLat）
 */
class PlaceMapClick implements View.OnClickListener {

	private final CellPlaceAdd activity;

	PlaceMapClick(CellPlaceAdd activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, com.uu.uunavi.uicell.traveldialy.CellNoteChooseLocation.class);
		activity.startActivityForResult(intent, RequestCode.SELECT_POS.ordinal());
	}
}
