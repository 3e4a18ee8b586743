package com.uu.uunavi.uicell;

import android.view.View;

/**
 * 底部栏的相册按钮：选一张图片
 */
class PhotoButtonClickListener implements View.OnClickListener {

	private final CellFeedback feedback;

	PhotoButtonClickListener(CellFeedback feedback) {
		this.feedback = feedback;
	}

	@Override
	public void onClick(View v) {
		feedback.extraPanel.setVisibility(View.GONE);
		CellFeedback.openAlbum(feedback);
	}
}
