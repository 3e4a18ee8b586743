/*
 * Opens text editing by setting the state and letting updateState redraw. Typed text becomes the
 * attachment only when the finish tap commits it.
 */
package com.uu.uunavi.uicell.traveldialy;

import android.view.View;

/**
 * 标题栏右边的按钮：给照片配一段文字，进入文字编辑
 */
class NewPhotosRightClickListener implements View.OnClickListener {

	private final CellNoteNewPhotos activity;

	NewPhotosRightClickListener(CellNoteNewPhotos activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// 102: stateText
		activity.state = 102;
		activity.updateState();
	}
}
