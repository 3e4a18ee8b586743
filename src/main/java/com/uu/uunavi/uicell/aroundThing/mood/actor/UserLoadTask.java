package com.uu.uunavi.uicell.aroundThing.mood.actor;

import com.uu.engine.user.aroundthing.mood.bean.message.MoodNewsBaseInfo;
import com.uu.engine.user.im.ImContactManager;
import com.uu.engine.user.im.UserInfoListener;
import com.uu.engine.user.im.bean.vo.User;

/**
 * The sender of a new message is not known yet: its profile is fetched, then the row shows its
 * head photo and name (on the UI thread), unless the row has since been bound to another message.
 */
final class UserLoadTask implements Runnable, UserInfoListener {

	private final MoodNewMessageItem item;
	private final MoodNewsBaseInfo news;
	private final int position;

	UserLoadTask(MoodNewMessageItem item, MoodNewsBaseInfo news, int position) {
		this.item = item;
		this.news = news;
		this.position = position;
	}

	@Override
	public void run() {
		ImContactManager.getInstance().requestUserInfo(news.getUucode(), this);
	}

	@Override
	public void onUserInfo(String uucode, final User user) {
		if (user == null) {
			return;
		}
		item.post(new Runnable() {
			@Override
			public void run() {
				if (item.boundNews == news) {
					item.bindAvatar(user, position);
				}
			}
		});
	}
}
