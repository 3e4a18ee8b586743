package com.uu.uunavi.uicell.sns.actor;

/**
 * Pull list: after a pull is released the refresh is given three seconds; a refresh still
 * running then is ended, so the header never stays open.
 */
class RefreshTask implements Runnable {

	private final MyListView listView;

	RefreshTask(MyListView listView) {
		this.listView = listView;
	}

	@Override
	public void run() {
		try {
			Thread.sleep(3000);
		} catch (InterruptedException e) {
			return;
		}
		if (listView.refreshState == 1) {
			listView.completeRefresh();
		}
	}
}
