/*
 * Stores a new friend-request count on the activity, then redraws so the new-friends row shows it.
 */
package com.uu.uunavi.uicell.im;

/**
 * 新朋友请求数变了：记下新的数并重画列表（“新的朋友”一行显示这个数）
 */
class CountChangedTask implements Runnable {

	private final CellIMFriend activity;

	private final int count;

	CountChangedTask(CellIMFriend activity, int count) {
		this.activity = activity;
		this.count = count;
	}

	@Override
	public void run() {
		activity.newCount = count;
		activity.updateEmptyState();
	}
}
