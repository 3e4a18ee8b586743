package com.uu.uunavi.uicell.aroundThing.askLift.actor;

import android.app.Activity;

import com.uu.engine.user.aroundthing.asklife.bean.message.AskLifeNewsBaseInfo;
import com.uu.engine.user.im.ImContactManager;
import com.uu.engine.user.im.UserInfoListener;
import com.uu.engine.user.im.bean.vo.User;

/**
 * The sender of a new message is not known here yet: fetches the user from the server, then shows
 * the head photo and name on the row (main thread).
 */
final class UserLoadTask implements Runnable {

	private final AskLifeNewMessageItem row;
	private final AskLifeNewsBaseInfo news;
	private final int position;

	UserLoadTask(AskLifeNewMessageItem row, AskLifeNewsBaseInfo news, int position) {
		this.row = row;
		this.news = news;
		this.position = position;
	}

	@Override
	public void run() {
		ImContactManager.getInstance().requestUserInfo(news.getUucode(), new UserInfoListener() {
			public void onUserInfo(String uucode, final User user) {
				if (user == null || !(row.getContext() instanceof Activity)) {
					return;
				}
				((Activity) row.getContext()).runOnUiThread(new Runnable() {
					public void run() {
						row.bindAvatar(user, position);
					}
				});
			}
		});
	}
}
