package com.uu.uunavi.uicell.aroundThing.mood;

import com.uu.engine.user.im.UserInfoListener;
import com.uu.engine.user.im.bean.vo.User;

/**
 * The profile of the person whose moods are listed has arrived: the header shows it (on the UI
 * thread).
 */
final class UserInfoCallback implements UserInfoListener {

	private final CellMoodMyPublishPage page;

	UserInfoCallback(CellMoodMyPublishPage page) {
		this.page = page;
	}

	@Override
	public void onUserInfo(String uucode, final User user) {
		if (user == null) {
			return;
		}
		page.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (!page.isFinishing()) {
					page.user = user;
					page.showUserInfo(user);
				}
			}
		});
	}
}
