/*
 * The title bar's settings button opens the chat settings page, CellIMChatSetting, on top of this
 * one.
 */
package com.uu.uunavi.uicell.im;

import android.content.Intent;
import android.view.View;

/**
 * 未绑定手机页标题栏的设置键：去聊天设置
 */
class NotBindPhoneSettingClickListener implements View.OnClickListener {

	private final CellIMNotBindPhone activity;

	NotBindPhoneSettingClickListener(CellIMNotBindPhone activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startActivity(new Intent(activity, CellIMChatSetting.class));
	}
}
