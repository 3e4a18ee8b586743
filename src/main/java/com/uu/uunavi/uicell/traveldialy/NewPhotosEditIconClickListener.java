/*
 * Leaves text editing for the voice panel. editIconState 2 records that the microphone was chosen,
 * then updateState redraws the page for the new state.
 */
package com.uu.uunavi.uicell.traveldialy;

import android.view.View;

/**
 * 文字编辑里的话筒图标：改为配一段语音，转到录音面板
 */
class NewPhotosEditIconClickListener implements View.OnClickListener {

	private final CellNoteNewPhotos activity;

	NewPhotosEditIconClickListener(CellNoteNewPhotos activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.editIconState = 2;
		// 103: stateAudio
		activity.state = 103;
		activity.updateState();
	}
}
