package com.uu.engine.user.sns;

import com.uu.engine.user.im.FriendRequestListener;
import com.uu.engine.user.im.ImManager2;
import com.uu.engine.user.im.bean.vo.User;

/**
 * 加邻友的身份验证：验证的话随加邻友的请求发给对方
 */
public class SnsManager4 {

	private static final SnsManager4 instance = new SnsManager4();

	public static SnsManager4 getInstance() {
		return instance;
	}

	/** 在后台把验证的话随加邻友的请求发出，结果交给 listener */
	public void sendVerifyMessage(final User user, final String message, final FriendRequestListener listener) {
		new Thread("sns-verify") {
			@Override
			public void run() {
				ImManager2.getInstance().sendFriendRequest(user, message, listener);
			}
		}.start();
	}
}
