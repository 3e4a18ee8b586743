package com.uu.uunavi.uicell.aroundThing.askLift;

import com.uu.engine.user.im.business.listener.ImMessageListener;

import java.util.List;

/**
 * Contacts changed: the participate page's rows take the askers' names and avatars again.
 */
final class ContactsChangeListener implements ImMessageListener {

	private final CellAskLifeMyParticipatePage page;

	ContactsChangeListener(CellAskLifeMyParticipatePage page) {
		this.page = page;
	}

	@Override
	public void onUsersLoaded(List users) {
		page.notifyDataChanged();
	}

	@Override
	public void onUsersChanged(List users) {
		page.notifyDataChanged();
	}
}
