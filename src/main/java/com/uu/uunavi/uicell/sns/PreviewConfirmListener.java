/*
 * Hands everything to finishSelection; closing the page and returning results happen there, not
 * here.
 */
package com.uu.uunavi.uicell.sns;

import android.view.View;

/**
 * 选图时看大图的“完成”
 */
class PreviewConfirmListener implements View.OnClickListener {

	private final CellSnsPreviewPhoto activity;

	PreviewConfirmListener(CellSnsPreviewPhoto activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finishSelection();
	}
}
