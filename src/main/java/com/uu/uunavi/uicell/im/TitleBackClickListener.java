package com.uu.uunavi.uicell.im;

import android.app.Activity;
import android.view.View;

/**
 * 标题栏的返回：关闭页面
 */
class TitleBackClickListener implements View.OnClickListener {

	private final Activity activity;

	TitleBackClickListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
