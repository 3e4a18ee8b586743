package com.uu.uunavi.uicell.sns;

import android.app.Activity;
import android.view.View;
import android.widget.Toast;

import com.uu.uunavi.R;

/**
 * The title bar's help on the friend-permission page: says what the two options do.
 */
class HelpClickListener implements View.OnClickListener {

	private final Activity activity;

	HelpClickListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Toast.makeText(activity, R.string.cell_sns_friend_permission_help, Toast.LENGTH_LONG).show();
	}
}
