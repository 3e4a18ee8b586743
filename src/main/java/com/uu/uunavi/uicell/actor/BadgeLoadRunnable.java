/*
 * Reads the login state and the unread count on the calling thread, then updates the badge on the
 * UI thread.
 */
package com.uu.uunavi.uicell.actor;

import android.app.Activity;
import android.view.View;

import com.uu.engine.user.account.AccountManager;
import com.uu.engine.user.message.MessageManager;

/**
 * 在工作线程里取发现页的标记：未登录时隐藏所有标记；已登录时有未读的系统通知就在“我的悠悠”上标出
 */
final class BadgeLoadRunnable implements Runnable {

	private final CellFoundActor actor;

	BadgeLoadRunnable(CellFoundActor actor) {
		this.actor = actor;
	}

	@Override
	public void run() {
		final boolean loggedIn = AccountManager.getInstance().isLoggedIn();
		// The unread count is fetched only when logged in and is 0 otherwise.
		final int unread = loggedIn ? MessageManager.getInstance().getUnreadCount() : 0;
		((Activity) actor.context).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// With no badge view there is nothing to update.
				if (actor.myuuTag == null) {
					return;
				}
				if (!loggedIn) {
					actor.hideBadges();
				} else {
					// INVISIBLE rather than GONE keeps the badge's space in the layout when
					// nothing is unread.
					actor.myuuTag.setVisibility(unread > 0 ? View.VISIBLE : View.INVISIBLE);
				}
			}
		});
	}
}
