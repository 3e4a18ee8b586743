/*
 * Second bottom tab: hides the badge that ImMessageHandler and ImNotifyHandler show, then switches
 * CellFU1 to MODE_IM.
 */
package com.uu.uunavi.uicell;

import android.view.View;

/**
 * 首页底栏第二格：打开聊天面板，清掉它的新消息标记
 */
final class ImTabClickListener implements View.OnClickListener {

	private final CellFU1 activity;

	ImTabClickListener(CellFU1 activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.secondTabExtraIcon.setVisibility(View.GONE);
		activity.setModeVisibility(CellFU1.MODE_IM);
	}
}
