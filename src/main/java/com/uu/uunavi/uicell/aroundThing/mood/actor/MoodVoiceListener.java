package com.uu.uunavi.uicell.aroundThing.mood.actor;

/**
 * What the voice-record panel (MoodBottomRecordActor) tells the page: a voice was recorded (its
 * length in whole seconds and its file), or the recording was too short to keep and the voice
 * input goes back to how it was.
 */
public interface MoodVoiceListener {

	void onVoiceRecorded(long seconds, String path);

	void resetVoiceInput();
}
