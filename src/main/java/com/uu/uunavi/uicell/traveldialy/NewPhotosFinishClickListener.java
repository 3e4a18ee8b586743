/*
 * Commits the typed text as the photo's attachment. attachType 2 marks text, and the duration
 * label is blanked because text has no length.
 */
package com.uu.uunavi.uicell.traveldialy;

import android.view.View;

/**
 * 文字写好：配上这段文字（去掉开头的空白），显示出来
 */
class NewPhotosFinishClickListener implements View.OnClickListener {

	private final CellNoteNewPhotos activity;

	NewPhotosFinishClickListener(CellNoteNewPhotos activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.textContent = activity.trimLeading(activity.contentEdit.getText().toString());
		activity.attachType = 2;
		activity.playText.setText(activity.textContent);
		activity.durationText.setText("");
		activity.inputing = false;
		// 104: stateDisplay
		activity.state = 104;
		activity.updateState();
	}
}
