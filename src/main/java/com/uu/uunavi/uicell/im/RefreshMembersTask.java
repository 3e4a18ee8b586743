package com.uu.uunavi.uicell.im;

/**
 * 显示中的成员资料有变（界面线程）：重建成员格并刷新
 */
class RefreshMembersTask implements Runnable {

	private final CellIMChatMember activity;

	RefreshMembersTask(CellIMChatMember activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.buildRows();
		activity.refreshAdapter();
	}
}
