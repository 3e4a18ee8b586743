/*
 * Opens a mail composer with no recipient and the contact's display name as the subject.
 */
package com.uu.uunavi.uicell.im;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * “发邮件”：打开写邮件，主题带上对方的名字
 */
class EmailClickListener implements View.OnClickListener {

	private final CellIMPersonDetail activity;

	EmailClickListener(CellIMPersonDetail activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
		intent.putExtra(Intent.EXTRA_SUBJECT, activity.user.getShowName());
		// resolveActivity returns null when no app handles mailto:, so the tap does nothing
		// instead of startActivity throwing ActivityNotFoundException.
		if (intent.resolveActivity(activity.getPackageManager()) != null) {
			activity.startActivity(intent);
		}
	}
}
