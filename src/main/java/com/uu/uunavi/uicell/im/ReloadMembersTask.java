/*
 * Rebuilds the member rows, then refreshes the adapter, in that order, on the member page.
 */
package com.uu.uunavi.uicell.im;

/**
 * 成员重新读出后（界面线程）：重建成员格并刷新
 */
class ReloadMembersTask implements Runnable {

	private final CellIMChatMember activity;

	ReloadMembersTask(CellIMChatMember activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.buildRows();
		activity.refreshAdapter();
	}
}
