package com.uu.uunavi.uicell.traveldialy;

import android.view.View;

import com.uu.engine.user.audio.VoiceRecorder;
import com.uu.engine.user.note.NoteManager;

/**
 * 录音面板的话筒：开始录一段语音（新文件），界面转到录音中
 */
class NewPhotosRecordClickListener implements View.OnClickListener {

	private final CellNoteNewPhotos activity;

	NewPhotosRecordClickListener(CellNoteNewPhotos activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (!activity.recordEnabled) {
			return;
		}
		NoteManager manager = NoteManager.getInstance();
		// the note keeps its voice by the file's name in the audio folder (as NoteSamplePhoto reads it)
		activity.pendingPath = manager.createAudioFileName();
		activity.recordIconState = 2;
		activity.voiceRecorder = new VoiceRecorder(manager.getAudioFilePath(activity.pendingPath), 60000);
		activity.voiceRecorder.start();
		activity.tipText.setText("正在录音，点一下结束");
		// 101: statePreview（录音中）
		activity.state = 101;
		activity.updateState();
	}
}
