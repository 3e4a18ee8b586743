package com.uu.uunavi.uicell.sns.actor;

/**
 * Pull list: once the "loading" footer is shown, the page is asked for the next page.
 */
class ShowLoadingRunnable implements Runnable {

	private final MyListView listView;

	ShowLoadingRunnable(MyListView listView) {
		this.listView = listView;
	}

	@Override
	public void run() {
		listView.startLoadMore();
	}
}
