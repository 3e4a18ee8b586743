package com.uu.uunavi.uicell.sns.actor;

/**
 * The screen behind a comment bottom panel (SNS, mood, ask-life details): the panel hands it a
 * finished voice recording to send.
 */
public interface BottomPanelCallback {

	/**
	 * voiceFile is the recording's path and seconds its length in whole seconds; the panels pass
	 * false for both flags.
	 */
	void sendVoice(String voiceFile, int seconds, boolean flag1, boolean flag2);

	/** A typed comment (the mood detail panel's post button); other panels send only voices. */
	default void sendText(String text) { }
}
