package com.uu.uunavi.uicell.balloon;

import android.view.KeyEvent;
import android.view.View;

/**
 * The title's back button: the same as the back key, pressed and let go. With words or a voice the
 * page's 放弃 dialog takes the window on the press, so the letting go stays with the dialog.
 */
class TitleBackListener implements View.OnClickListener {

	private final CellBalloonPublish activity;

	TitleBackListener(CellBalloonPublish activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		KeyEvent.DispatcherState state = new KeyEvent.DispatcherState();
		new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK).dispatch(activity, state, this);
		if (!activity.hasContent()) {
			new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK).dispatch(activity, state, this);
		}
	}
}
