/*
 * Shows the city groups when the empty name field is pressed.
 */
package com.uu.uunavi.uicell;

import android.view.MotionEvent;
import android.view.View;

/**
 * 点了城市名输入框：还没输入时展开选过的城市（触摸照常交给输入框）
 */
final class CityMatchTouchListener implements View.OnTouchListener {

	private final CellSearchBusCitySetting activity;

	CityMatchTouchListener(CellSearchBusCitySetting activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Checking only ACTION_DOWN runs this once per touch rather than on every move event.
		if (event.getAction() == MotionEvent.ACTION_DOWN && activity.cityMatchEdit.getText().length() == 0) {
			activity.showCityGroups();
		}
		// False lets the field still take focus and place the cursor.
		return false;
	}
}
