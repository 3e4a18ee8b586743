/*
 * Hides the keyboard and stops the page's voiceRecorder, both before finish, so neither is left
 * running from a page that is closing.
 */
package com.uu.uunavi.uicell.taketaxi;

import android.view.View;

/**
 * 付车费页标题栏的返回：收起键盘，停掉语音，离开
 */
final class BackClickListener implements View.OnClickListener {

	private final CellTakeTaxiAlipay activity;

	BackClickListener(CellTakeTaxiAlipay activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.hideKeyboard();
		activity.voiceRecorder.stop();
		activity.finish();
	}
}
