/*
 * Background step that connects to IM when not yet connected. It then posts a refresh of the
 * network hint to the UI thread of the list's context, which must be an Activity for the cast to
 * succeed.
 */
package com.uu.uunavi.uicell.im.actor;

import android.app.Activity;

import com.uu.engine.user.im.ImManager;

/**
 * 后台：没连上 IM 时连上，再回到界面线程按连接状态显示网络提示
 */
class ConnectionRunnable implements Runnable {

	private final IMConversationListViewActor actor;

	ConnectionRunnable(IMConversationListViewActor actor) {
		this.actor = actor;
	}

	@Override
	public void run() {
		if (!ImManager.getInstance().isConnected()) {
			ImManager.getInstance().connect();
		}
		((Activity) actor.context).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				actor.refreshConnectionStatus();
			}
		});
	}
}
