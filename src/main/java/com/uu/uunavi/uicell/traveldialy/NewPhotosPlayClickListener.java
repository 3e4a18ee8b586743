/*
 * One tap target serves both kinds of attachment: for text it reopens the editor with the shown
 * text, and for voice it toggles playback of the recorded file.
 */
package com.uu.uunavi.uicell.traveldialy;

import android.view.View;

import com.uu.engine.user.audio.AudioPlayer;
import com.uu.engine.user.note.NoteManager;

/**
 * 播放面板：配的是语音时放或停这段语音（放时倒数秒数），配的是文字时回到文字编辑
 */
class NewPhotosPlayClickListener implements View.OnClickListener {

	private final CellNoteNewPhotos activity;

	NewPhotosPlayClickListener(CellNoteNewPhotos activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// attachType 1 is voice; 0 and 2 both go to the editor, with the cursor placed after the
		// last character.
		if (activity.attachType != 1) {
			activity.contentEdit.setText(activity.playText.getText());
			activity.contentEdit.setSelection(activity.playText.getText().length());
			// 102: stateText
			activity.state = 102;
			activity.updateState();
			return;
		}
		// The playing flag, not the player, picks the branch; the player's stop callback clears
		// the flag as well.
		if (activity.playing) {
			activity.playing = false;
			activity.audioPlayer.stop();
			activity.playIcon.setImageResource(com.uu.uunavi.R.drawable.uc_room_details_icon2);
			activity.updateTimerText();
		} else {
			activity.playing = true;
			activity.audioPlayer.play(NoteManager.getInstance().getAudioFilePath(activity.audioPath), AudioPlayer.MODE_SPEAKER);
			activity.startTimer();
		}
	}
}
