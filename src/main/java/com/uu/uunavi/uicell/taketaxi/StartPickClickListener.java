/*
 * Opens the position picker to choose the booking's start. pickMode is set to 1 and the shared
 * LocationPicker fields are reset, so the picker's choice comes back to CellTakeTaxiBooking.
 */
package com.uu.uunavi.uicell.taketaxi;

import android.content.Intent;
import android.view.View;

import com.uu.uunavi.uicell.CellRouteSelectPos;
import com.uu.uunavi.uicommon.LocationPicker;

/**
 * 预约叫车页：选起点（选点页选好后，回到本页时 applyPickedLocation 用上它）
 */
class StartPickClickListener implements View.OnClickListener {

	private final CellTakeTaxiBooking activity;

	StartPickClickListener(CellTakeTaxiBooking activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.pickMode = 1;
		// Cleared so that a place picked earlier is not taken as this pick's result.
		LocationPicker.pickedPlace = null;
		LocationPicker.sourceActivity = CellTakeTaxiBooking.class;
		Intent intent = new Intent(activity, CellRouteSelectPos.class);
		intent.putExtra("sourceType", 1);
		activity.startActivity(intent);
	}
}
