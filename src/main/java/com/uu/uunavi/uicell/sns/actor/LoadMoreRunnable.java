package com.uu.uunavi.uicell.sns.actor;

/**
 * Pull list: once the "loading" footer is shown, the page is asked for the next page.
 */
class LoadMoreRunnable implements Runnable {

	private final MyListView listView;

	LoadMoreRunnable(MyListView listView) {
		this.listView = listView;
	}

	@Override
	public void run() {
		listView.startLoadMore();
	}
}
