package com.uu.uunavi.uicell.movie;

import android.app.Activity;
import android.view.View;

/**
 * 标题栏的返回：关掉本页（确认订单、支付等页的返回都是它）
 */
class ConfirmOrderBackClick implements View.OnClickListener {

	private final Activity activity;

	ConfirmOrderBackClick(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
