package com.uu.uunavi.uicell.movie;

import android.app.Activity;
import android.view.View;

/**
 * 选座页标题栏的返回：关掉本页
 */
final class SeatBackClickListener implements View.OnClickListener {

	private final Activity activity;

	SeatBackClickListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
