package com.uu.uunavi.uicell.movie;

import android.app.Activity;
import android.view.View;

/**
 * 购买通兑票页标题栏的返回：关掉本页
 */
final class ExchangeBackClickListener implements View.OnClickListener {

	private final Activity activity;

	ExchangeBackClickListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
