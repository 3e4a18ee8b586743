/*
 * Runs on the UI thread after the contact becomes a friend: closes the waiting dialog, then
 * redraws the page for the new relation.
 */
package com.uu.uunavi.uicell.im;

/**
 * 对方已成为邻友（界面线程）：关掉等待框，按新的关系重新显示
 */
class FriendAddedRunnable implements Runnable {

	private final CellIMPersonDetail activity;

	FriendAddedRunnable(CellIMPersonDetail activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.dismissDialog();
		activity.refreshViews();
	}
}
