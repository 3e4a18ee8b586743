/*
 * Receives a fetched profile on the request's thread. If the friend list still holds an entry for
 * that uucode marked as needing download, the fetched user is merged in to replace it; otherwise
 * only the adapter is refreshed on the UI thread. Null users are ignored, and so is a finishing
 * activity.
 */
package com.uu.uunavi.uicell.im;

import com.uu.engine.user.im.UserInfoListener;
import com.uu.engine.user.im.bean.vo.User;

import java.util.Collections;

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
			if (listedWithoutProfile(uucode)) {
				// 列表拿的是别的请求存下资料之前的旧对象：换成取回来的
				activity.mergeFriends(Collections.singletonList(user));
			} else {
				activity.runOnUiThread(new RefreshAdapterTask(activity));
			}
		}
	}

	/**
	 * Scans friendList under the activity's lock. A uucode not in the list counts as false, so the
	 * caller falls back to a plain refresh.
	 */
	private boolean listedWithoutProfile(String uucode) {
		synchronized (activity) {
			for (Object o : activity.friendList) {
				if (uucode.equals(((User) o).getUucode())) {
					return ((User) o).isNeedDownLoad();
				}
			}
		}
		return false;
	}
}
