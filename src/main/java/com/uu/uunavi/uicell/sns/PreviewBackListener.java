/*
 * Calls handBack before finish, so the selection state is passed on before the page closes.
 */
package com.uu.uunavi.uicell.sns;

import android.view.View;

/**
 * 选图时看大图的返回：勾选的状态交回选图页，关掉本页
 */
class PreviewBackListener implements View.OnClickListener {

	private final CellSnsPreviewPhoto activity;

	PreviewBackListener(CellSnsPreviewPhoto activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.handBack();
		activity.finish();
	}
}
