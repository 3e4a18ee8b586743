package com.uu.uunavi.uicell.movie;

import android.app.Activity;
import android.view.View;

/**
 * 支付结果页标题栏的返回：关掉本页
 */
final class PaySuccessBackClick implements View.OnClickListener {

	private final Activity activity;

	PaySuccessBackClick(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
