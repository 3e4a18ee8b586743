package com.uu.uunavi.uicell.sns.actor;

import android.view.View;

/**
 * New messages list: a tap on the footer asks the page for earlier messages.
 */
class FooterClickListener implements View.OnClickListener {

	private final SnsNewMessageListview listView;

	FooterClickListener(SnsNewMessageListview listView) {
		this.listView = listView;
	}

	@Override
	public void onClick(View v) {
		if (listView.dragListViewListener != null) {
			listView.dragListViewListener.onLoadMore();
		}
	}
}
