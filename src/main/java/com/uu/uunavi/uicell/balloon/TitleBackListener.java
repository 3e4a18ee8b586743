package com.uu.uunavi.uicell.balloon;

import android.view.KeyEvent;
import android.view.View;

/**
 * The title's back button: the same as the back key.
 */
class TitleBackListener implements View.OnClickListener {

	private final CellBalloonPublish activity;

	TitleBackListener(CellBalloonPublish activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}
}
