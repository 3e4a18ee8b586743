package com.uu.uunavi.uicell.user;

import android.content.Intent;
import android.view.View;

import com.uu.uunavi.R;

/**
 * 标题栏的分享：把分享给好友的文字交给系统的分享选择
 */
class MyOrderShareClickListener implements View.OnClickListener {

	private final CellUserMyOrder activity;

	MyOrderShareClickListener(CellUserMyOrder activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent send = new Intent(Intent.ACTION_SEND);
		send.setType("text/plain");
		send.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.share_freind_dialog_subject));
		send.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.share_freind_content));
		activity.startActivity(Intent.createChooser(send, activity.getString(R.string.about_uu_share)));
	}
}
