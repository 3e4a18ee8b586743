/*
 * Opens the city picker when a finger lifts from the birthplace field, passing slot 3 so the
 * picked city lands in that CityManager slot.
 */
package com.uu.uunavi.uicell.user;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import com.uu.uunavi.uicommon.UIActivity;

/**
 * 修改资料页的出生地：抬起时打开选城市的页（设置类型3；已开着时回到它），选好的城市在 onResume 里读回
 */
class BirthPlaceTouchListener implements View.OnTouchListener {

	private final CellUserEditInfo activity;

	BirthPlaceTouchListener(CellUserEditInfo activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Every event returns true, so the field never handles the touch itself. Only ACTION_UP
		// acts, and not while a picker dialog is open.
		if (event.getAction() != MotionEvent.ACTION_UP || activity.isPicking) {
			return true;
		}
		CellUserEditInfo.hideKeyboard(activity);
		// An open picker is returned to rather than stacking a second copy.
		if (UIActivity.IsActivityOpened(CellUserBirthPlaceSelect.class)) {
			UIActivity.ExitToActivity(CellUserBirthPlaceSelect.class);
		} else {
			Intent intent = new Intent(activity, CellUserBirthPlaceSelect.class);
			intent.putExtra("city_setting_type", (byte) 3);
			activity.startActivity(intent);
		}
		return true;
	}
}
