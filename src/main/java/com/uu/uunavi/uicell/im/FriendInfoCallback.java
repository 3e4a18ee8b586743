package com.uu.uunavi.uicell.im;

import com.uu.engine.user.im.UserInfoListener;
import com.uu.engine.user.im.bean.vo.User;

/**
 * 邻友资料取回来了（请求的线程里）：在界面线程重画列表，显示新的名字、头像和签名
 */
class FriendInfoCallback implements UserInfoListener {

	private final CellIMFriend activity;

	FriendInfoCallback(CellIMFriend activity) {
		this.activity = activity;
	}

	@Override
	public void onUserInfo(String uucode, User user) {
		if (user != null && !activity.isFinishing()) {
			activity.runOnUiThread(new RefreshAdapterTask(activity));
		}
	}
}
