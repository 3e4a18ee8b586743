package com.uu.uunavi.uicell.im.adapter;

import android.os.Handler;
import android.os.Looper;

import com.uu.engine.user.im.UserInfoListener;
import com.uu.engine.user.im.bean.vo.User;

/**
 * People-around list: a person's profile has come back from the server; the rows are drawn again
 * on the UI thread.
 */
class UserLookupCallback implements UserInfoListener {

	private final ArroundPeopleAdapter adapter;

	UserLookupCallback(ArroundPeopleAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onUserInfo(String uucode, User user) {
		if (user == null) {
			return;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				adapter.notifyDataSetChanged();
			}
		});
	}
}
