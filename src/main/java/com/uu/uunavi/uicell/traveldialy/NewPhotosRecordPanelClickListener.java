/*
 * Puts recordIconState back to 1 with its idle image, the reverse of the record tap's state 2,
 * when the panel around the microphone is tapped.
 */
package com.uu.uunavi.uicell.traveldialy;

import android.view.View;

/**
 * 点录音面板的空白处：话筒图标回到平常的样子
 */
class NewPhotosRecordPanelClickListener implements View.OnClickListener {

	private final CellNoteNewPhotos activity;

	NewPhotosRecordPanelClickListener(CellNoteNewPhotos activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.recordIconState = 1;
		activity.recordIcon.setImageResource(com.uu.uunavi.R.drawable.icon_record_out);
	}
}
