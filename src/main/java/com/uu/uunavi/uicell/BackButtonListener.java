package com.uu.uunavi.uicell;

import android.view.View;

/**
 * 收藏电子眼页标题栏的返回：关掉页面，不保存
 */
class BackButtonListener implements View.OnClickListener {

	private final CellStoreEleEye activity;

	BackButtonListener(CellStoreEleEye activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
