/*
 * Sends the close tap through the page's own back-key handling, so closing and pressing back share
 * one path.
 */
package com.uu.uunavi.uicell.traveldialy;

import android.view.KeyEvent;
import android.view.View;

/**
 * 录音中或文字编辑里的关闭：与返回键一样，丢掉这次的语音或文字，回到拍照页
 */
class NewPhotosCloseClickListener implements View.OnClickListener {

	private final CellNoteNewPhotos activity;

	NewPhotosCloseClickListener(CellNoteNewPhotos activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}
}
