package com.uu.uunavi.uicell.hotel;

import android.app.Activity;
import android.view.View;

/**
 * 标题栏的返回：关闭本页
 */
class BackClickListener implements View.OnClickListener {

	private final Activity activity;

	BackClickListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
