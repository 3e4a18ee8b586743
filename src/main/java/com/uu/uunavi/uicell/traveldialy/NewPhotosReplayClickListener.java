/*
 * Throws the recorded voice away so a new one can be made. Playback stops first, then the file is
 * deleted and audioPath, attachType and previewMode go back to their no-voice values.
 */
package com.uu.uunavi.uicell.traveldialy;

import android.view.View;

import com.uu.engine.user.note.NoteManager;

/**
 * 播放面板的重录：停下播放，丢掉这段语音，回到录音面板
 */
class NewPhotosReplayClickListener implements View.OnClickListener {

	private final CellNoteNewPhotos activity;

	NewPhotosReplayClickListener(CellNoteNewPhotos activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Checks the player itself, not the playing flag, before sending a stop.
		if (activity.audioPlayer.isPlaying()) {
			activity.playing = false;
			activity.audioPlayer.stop();
			activity.playIcon.setImageResource(com.uu.uunavi.R.drawable.uc_room_details_icon2);
		}
		if (activity.audioPath != null) {
			new java.io.File(NoteManager.getInstance().getAudioFilePath(activity.audioPath)).delete();
			activity.audioPath = null;
		}
		activity.previewMode = 1;
		activity.attachType = 0;
		// 103: stateAudio
		activity.state = 103;
		activity.updateState();
	}
}
