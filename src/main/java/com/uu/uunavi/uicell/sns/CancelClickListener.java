package com.uu.uunavi.uicell.sns;

import android.app.Activity;
import android.view.View;

/**
 * The title bar's back on the friend-permission page: closes it without a choice.
 */
class CancelClickListener implements View.OnClickListener {

	private final Activity activity;

	CancelClickListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
