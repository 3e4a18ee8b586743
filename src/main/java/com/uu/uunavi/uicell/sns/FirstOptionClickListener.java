package com.uu.uunavi.uicell.sns;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

/**
 * The first option row of the friend-permission page: hands it back ("option" 1) and closes.
 */
class FirstOptionClickListener implements View.OnClickListener {

	private final Activity activity;

	FirstOptionClickListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.setResult(Activity.RESULT_OK, new Intent().putExtra("option", option()));
		activity.finish();
	}

	int option() {
		return 1;
	}
}
