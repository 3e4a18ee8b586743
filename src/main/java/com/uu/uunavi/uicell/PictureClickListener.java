/*
 * Hides the extra panel before opening the album, so the panel is already gone when the picker
 * returns.
 */
package com.uu.uunavi.uicell;

import android.view.View;

/**
 * 更多面板的图片按钮：选一张图片
 */
class PictureClickListener implements View.OnClickListener {

	private final CellFeedback feedback;

	PictureClickListener(CellFeedback feedback) {
		this.feedback = feedback;
	}

	@Override
	public void onClick(View v) {
		feedback.extraPanel.setVisibility(View.GONE);
		CellFeedback.openAlbum(feedback);
	}
}
