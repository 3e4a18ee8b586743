/*
 * Any touch on the city tree first hides the keyboard.
 */
package com.uu.uunavi.uicell;

import android.view.MotionEvent;
import android.view.View;

/**
 * 碰了城市树：收起输入法（触摸照常交给列表）
 */
final class CityExpandListTouchListener implements View.OnTouchListener {

	private final CellSearchBusCitySetting activity;

	CityExpandListTouchListener(CellSearchBusCitySetting activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		activity.hideSoftInput();
		// Returning false leaves the event unconsumed, so the list still scrolls and takes clicks.
		return false;
	}
}
