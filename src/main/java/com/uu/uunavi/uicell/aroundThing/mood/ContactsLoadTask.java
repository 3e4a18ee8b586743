package com.uu.uunavi.uicell.aroundThing.mood;

import com.uu.engine.user.im.ImContactManager;

import java.util.List;

/**
 * On a worker thread: takes the user's friends; back on the screen's thread, makes them the
 * lettered contact list, marks who can't be picked, and shows it.
 */
final class ContactsLoadTask implements Runnable {

	private final CellMoodChatSelectLinkman page;

	ContactsLoadTask(CellMoodChatSelectLinkman page) {
		this.page = page;
	}

	@Override
	public void run() {
		final List friends = ImContactManager.getInstance().getFriends();
		page.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (page.isFinishing()) {
					return;
				}
				page.setContacts(friends);
				page.initSelectable();
				page.refreshList();
			}
		});
	}
}
