/*
 * Opens the linkman selection page to invite people, passing the current chat type and the target
 * uucode as extras.
 */
package com.uu.uunavi.uicell.im;

import android.content.Intent;
import android.view.View;

/**
 * “邀请”：选联系人加进这个群
 */
class InviteClickListener implements View.OnClickListener {

	private final CellIMChatMember activity;

	InviteClickListener(CellIMChatMember activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, CellIMChatSelectLinkman.class);
		intent.putExtra("type", activity.chatType);
		intent.putExtra("uucode", activity.targetUucode);
		activity.startActivity(intent);
	}
}
