package com.uu.uunavi.uicell.sns.actor;

import android.view.View;

import com.uu.uunavi.uicell.sns.adapter.SnsListAdapter;

/**
 * Moments list row: the "not sent" hint sends the user's failed moment again.
 */
class ResendClickListener implements View.OnClickListener {

	private final SnsListAdapter adapter;

	private final int position;

	ResendClickListener(SnsMainItem item, SnsListAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		adapter.getListener().onResendClick(position);
	}
}
