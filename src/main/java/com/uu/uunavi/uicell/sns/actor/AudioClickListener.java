/*
 * Forwards a click on a new-message row's voice to the adapter's playAudio, with the row position
 * fixed at construction; the item argument is not kept.
 */
package com.uu.uunavi.uicell.sns.actor;

import android.view.View;

import com.uu.uunavi.uicell.sns.adapter.SnsMessageAdapter;

/**
 * New messages row: the comment's voice plays or stops.
 */
class AudioClickListener implements View.OnClickListener {

	private final SnsMessageAdapter adapter;

	private final int position;

	AudioClickListener(SnsNewMessageItem item, SnsMessageAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		adapter.playAudio(position);
	}
}
