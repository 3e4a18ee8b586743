package com.uu.uunavi.uicell.aroundThing.askLift;

import com.uu.engine.user.im.UserInfoListener;
import com.uu.engine.user.im.bean.vo.User;

/**
 * The user of the page was not known here: once fetched, the profile header shows them (main
 * thread).
 */
final class ProfileUserInfoListener implements UserInfoListener {

	private final CellAskLifeMyQuestionPage page;

	ProfileUserInfoListener(CellAskLifeMyQuestionPage page) {
		this.page = page;
	}

	@Override
	public void onUserInfo(String uucode, final User user) {
		if (user == null) {
			return;
		}
		page.runOnUiThread(new Runnable() {
			public void run() {
				page.currentUser = user;
				page.showUserInfo(user);
			}
		});
	}
}
