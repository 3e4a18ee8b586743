/*
 * Opens CellIMConversation for the person on the detail page, passing type "person" and that
 * person's uucode; the detail page stays underneath.
 */
package com.uu.uunavi.uicell.im;

import android.content.Intent;
import android.view.View;

/**
 * “发消息”：打开和他的会话
 */
class SendMessageClickListener implements View.OnClickListener {

	private final CellIMPersonDetail activity;

	SendMessageClickListener(CellIMPersonDetail activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, CellIMConversation.class);
		intent.putExtra("type", "person");
		intent.putExtra("uucode", activity.uucode);
		activity.startActivity(intent);
	}
}
