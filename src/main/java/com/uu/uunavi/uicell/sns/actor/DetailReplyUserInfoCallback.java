package com.uu.uunavi.uicell.sns.actor;

import com.uu.engine.user.im.UserInfoListener;
import com.uu.engine.user.im.bean.vo.User;

/**
 * Moment detail comment row: the user a comment replies to has been fetched, so the list is
 * redrawn with that name.
 */
class DetailReplyUserInfoCallback implements UserInfoListener {

	private final SnsDetailCommentItem item;

	DetailReplyUserInfoCallback(SnsDetailCommentItem item) {
		this.item = item;
	}

	@Override
	public void onUserInfo(String uucode, User user) {
		if (user != null) {
			DetailWriterInfoCallback.redrawList(item);
		}
	}
}
