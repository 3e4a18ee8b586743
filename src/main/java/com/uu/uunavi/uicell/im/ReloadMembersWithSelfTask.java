package com.uu.uunavi.uicell.im;

/**
 * 成员（含自己）重新读出后（界面线程）：重建成员格并刷新
 */
class ReloadMembersWithSelfTask implements Runnable {

	private final CellIMChatMember activity;

	ReloadMembersWithSelfTask(CellIMChatMember activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.buildRows();
		activity.refreshAdapter();
	}
}
