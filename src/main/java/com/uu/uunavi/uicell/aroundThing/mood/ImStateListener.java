package com.uu.uunavi.uicell.aroundThing.mood;

import com.uu.engine.user.im.business.listener.ImMessageListener;

import java.util.List;

/**
 * Users' profiles changed or arrived: the participate list is rebuilt so its names and avatars come
 * from the user store again.
 */
final class ImStateListener implements ImMessageListener {

	private final CellMyParticipatePage page;

	ImStateListener(CellMyParticipatePage page) {
		this.page = page;
	}

	@Override
	public void onUsersLoaded(List users) {
		page.updateList();
	}

	@Override
	public void onUsersChanged(List users) {
		page.updateList();
	}
}
