/*
 * Builds a plain-text ACTION_SEND intent whose subject and body come from string resources. It
 * works from any Activity.
 */
package com.uu.uunavi.uicell.user;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.uu.uunavi.R;

/**
 * 标题栏的分享：把分享给好友的文字交给系统的分享选择
 */
class MyUUShareClickListener implements View.OnClickListener {

	private final Activity activity;

	MyUUShareClickListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent send = new Intent(Intent.ACTION_SEND);
		send.setType("text/plain");
		send.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.share_freind_dialog_subject));
		send.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.share_freind_content));
		// createChooser shows the app list every time, even if the user has set a default app for
		// sending.
		activity.startActivity(Intent.createChooser(send, activity.getString(R.string.about_uu_share)));
	}
}
