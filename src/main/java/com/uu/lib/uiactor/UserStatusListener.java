/*
 * Any status value triggers the same reset, posted through the view so it runs on the UI thread
 * and not on the caller's thread.
 */
package com.uu.lib.uiactor;

import com.uu.engine.user.listener.UserListener;

/**
 * 账号状态变了：名称检索面板重读城市与检索历史
 */
class UserStatusListener implements UserListener {

	private final SearchNameActor actor;

	UserStatusListener(SearchNameActor actor) {
		this.actor = actor;
	}

	@Override
	public void onStatusChanged(int status) {
		actor.post(new Runnable() {
			@Override
			public void run() {
				actor.reset();
			}
		});
	}
}
