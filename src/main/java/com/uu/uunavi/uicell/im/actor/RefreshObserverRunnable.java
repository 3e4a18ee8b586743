/*
 * When run, only tells the actor's adapter that its data changed; no messages are reloaded.
 */
package com.uu.uunavi.uicell.im.actor;

/**
 * 语音停下后：回到界面线程刷新列表（语音的播放图标随之复原）
 */
class RefreshObserverRunnable implements Runnable {

	private final IMConversationListViewActor actor;

	RefreshObserverRunnable(IMConversationListViewActor actor) {
		this.actor = actor;
	}

	@Override
	public void run() {
		actor.notifyAdapterChanged();
	}
}
