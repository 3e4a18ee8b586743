package com.uu.uunavi.uicell.topic.actor;

import android.view.View;

import com.uu.uunavi.uicell.topic.adapter.TopicAdapterListener;

/**
 * A tap on a row's picture: the page is told which row it was.
 */
final class IconClickListener implements View.OnClickListener {

	private final TopicMoreItem row;
	private final TopicAdapterListener listener;

	IconClickListener(TopicMoreItem row, TopicAdapterListener listener) {
		this.row = row;
		this.listener = listener;
	}

	@Override
	public void onClick(View view) {
		if (listener != null) {
			listener.onIconClick(row);
		}
	}
}
