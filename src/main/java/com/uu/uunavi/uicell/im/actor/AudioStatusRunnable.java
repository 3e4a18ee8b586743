/*
 * UI-thread step for a voice that stopped. If the list still has a playing message flagged as
 * playing, it restores that message's shown length to the full duration and stops it through the
 * list.
 */
package com.uu.uunavi.uicell.im.actor;

/**
 * 界面线程：正在放的语音停了，把它标成没在放并刷新列表
 */
class AudioStatusRunnable implements Runnable {

	private final IMConversationListViewActor actor;

	AudioStatusRunnable(IMConversationListViewActor actor) {
		this.actor = actor;
	}

	@Override
	public void run() {
		if (actor.playingMessage != null && actor.isAudioPlaying) {
			actor.playingMessage.getBody().getAudio().setShowLength(actor.playingMessage.getBody().getAudio().getDuration());
			actor.stopAudio(actor.playingMessage);
		}
	}
}
