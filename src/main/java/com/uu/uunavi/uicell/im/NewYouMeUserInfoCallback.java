/*
 * Swaps a fetched applicant into the list under the page lock, then rebuilds and refreshes on the
 * UI thread. A null user changes nothing.
 */
package com.uu.uunavi.uicell.im;

import com.uu.engine.user.im.UserInfoListener;
import com.uu.engine.user.im.bean.vo.User;

/**
 * 取到一个申请人的资料（请求的线程里）：换掉列表里的他，在界面线程重建并刷新
 */
class NewYouMeUserInfoCallback implements UserInfoListener {

	private final CellIMNewYouMe activity;

	NewYouMeUserInfoCallback(CellIMNewYouMe activity) {
		this.activity = activity;
	}

	@Override
	public void onUserInfo(String uucode, User user) {
		if (user == null) {
			return;
		}
		synchronized (activity) {
			for (int i = 0; i < activity.entries.size(); i++) {
				// Every entry with a matching uucode is replaced, so duplicates of one user stay
				// in step.
				if (uucode.equals(((User) activity.entries.get(i)).getUucode())) {
					activity.entries.set(i, user);
				}
			}
		}
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				activity.rebuildRows();
				activity.refreshList();
			}
		});
	}
}
