/*
 * Runs on the UI thread while a voice message still plays: it puts the message's shown length back
 * to its full duration, then asks the conversation list to redraw.
 */
package com.uu.uunavi.uicell.im.actor;

import com.uu.engine.user.im.bean.vo.Audio;

/**
 * 界面线程：一条语音还在放，显示回它的全长并刷新列表
 */
class AudioProgressRunnable implements Runnable {

	private final IMConversationListViewActor actor;

	private final Audio audio;

	AudioProgressRunnable(IMConversationListViewActor actor, Audio audio) {
		this.actor = actor;
		this.audio = audio;
	}

	@Override
	public void run() {
		audio.setShowLength(audio.getDuration());
		actor.notifyAdapterChanged();
	}
}
