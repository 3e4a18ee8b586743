/*
 * Runs one countdown tick per posting and reposts itself a second later while time remains.
 */
package com.uu.uunavi.uicell.im.actor;

/**
 * 放语音时每秒一次：显示的剩余秒数减一并刷新列表；放完时停下这条语音
 */
class PlaybackTimer implements Runnable {

	private final IMConversationListViewActor actor;

	PlaybackTimer(IMConversationListViewActor actor) {
		this.actor = actor;
	}

	@Override
	public void run() {
		// Once playback has ended or no message is set, the tick neither counts nor reposts, so a
		// tick already posted does nothing.
		if (actor.playingMessage == null || !actor.isAudioPlaying) {
			return;
		}
		// Counts down from the remaining time: with 3 seconds left, the ticks show 2, then 1, and
		// the third tick stops the audio instead of showing 0.
		actor.playbackDuration--;
		if (actor.playbackDuration > 0) {
			actor.playingMessage.getBody().getAudio().setShowLength(actor.playbackDuration);
			actor.notifyAdapterChanged();
			actor.uiHandler.postDelayed(this, 1000L);
		} else {
			actor.stopAudio(actor.playingMessage);
		}
	}
}
