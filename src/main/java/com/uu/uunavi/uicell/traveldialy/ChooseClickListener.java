package com.uu.uunavi.uicell.traveldialy;

import android.view.View;

/**
 * The title's choose button: picks the place at the centre of the map (the same scale rule as a
 * tap), whose bubble then hands it back.
 */
class ChooseClickListener implements View.OnClickListener {

	private final CellNoteChooseLocation activity;

	ChooseClickListener(CellNoteChooseLocation activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.pickupAt(activity.getMapCenter());
	}
}
