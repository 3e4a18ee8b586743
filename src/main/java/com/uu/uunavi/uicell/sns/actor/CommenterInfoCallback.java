package com.uu.uunavi.uicell.sns.actor;

import com.uu.engine.user.im.UserInfoListener;
import com.uu.engine.user.im.bean.vo.User;

/**
 * Moments list row: a commenter the row did not know yet has been fetched (on the request's
 * thread), so the list is redrawn with the commenter's name and avatar.
 */
class CommenterInfoCallback implements UserInfoListener {

	private final SnsMainItem item;

	CommenterInfoCallback(SnsMainItem item) {
		this.item = item;
	}

	@Override
	public void onUserInfo(String uucode, User user) {
		if (user != null) {
			MomentOwnerInfoCallback.redrawList(item);
		}
	}
}
