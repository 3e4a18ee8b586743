package com.uu.uunavi.uicell.aroundThing.mood;

import com.uu.engine.user.im.business.listener.ImMessageListener;

import java.util.List;

/**
 * Users' profiles changed or arrived: the participate list is rebuilt so its names and avatars come
 * from the user store again.
 */
final class ImStateListener implements ImMessageListener, Runnable {

	private final CellMyParticipatePage page;

	ImStateListener(CellMyParticipatePage page) {
		this.page = page;
	}

	@Override
	public void onUsersLoaded(List users) {
		page.runOnUiThread(this);
	}

	@Override
	public void onUsersChanged(List users) {
		page.runOnUiThread(this);
	}

	/** The rows the list shows are rebuilt on the UI thread, as a ListView requires. */
	@Override
	public void run() {
		page.updateList();
	}
}
