/*
 * Loads the friend list on a worker thread and swaps each entry for a fuller user record fetched
 * by its uucode. It then posts to the UI thread, where the activity builds the linkman list, marks
 * which users can be selected and redraws.
 */
package com.uu.uunavi.uicell.im;

import com.uu.engine.user.im.ImContactManager;
import com.uu.engine.user.im.bean.vo.User;

import java.util.List;

/**
 * 在工作线程里取邻友（带资料），回到界面线程做成带首字母的列表，标出不可选的人，显示
 */
class SelectLinkmanLoadTask implements Runnable {

	private final CellIMChatSelectLinkman activity;

	SelectLinkmanLoadTask(CellIMChatSelectLinkman activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		final List friends = ImContactManager.getInstance().getFriends();
		// 还只有UU号的邻友先取来资料，列表里显示他的昵称
		for (int i = 0; i < friends.size(); i++) {
			// Each user is replaced in place, so the list keeps its order and size and changes
			// only its contents.
			friends.set(i, ImContactManager.getInstance().getUserWithInfo(((User) friends.get(i)).getUucode()));
		}
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The activity may close while friends load; in that case no list is built.
				if (activity.isFinishing()) {
					return;
				}
				activity.buildLinkmanList(friends);
				activity.initSelectableUsers();
				activity.refreshLinkmanList();
			}
		});
	}
}
