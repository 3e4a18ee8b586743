/*
 * Confirmation shown when there is neither network nor location; confirming closes it and opens
 * the system location settings.
 */
package com.uu.uunavi.uicell.im;

import android.content.Intent;
import android.provider.Settings;

/**
 * 既没有网络也没有定位：确定时打开定位设置
 */
class NetworkDialog extends ConversationDialog {

	NetworkDialog(android.content.Context context, CellIMConversation activity, int theme) {
		super(activity, theme, "没有网络，也没有打开定位，位置共享用不了。去打开定位？");
	}

	@Override
	protected void onConfirm() {
		dismiss();
		activity.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
	}
}
