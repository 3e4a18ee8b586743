/*
 * Save button of the e-eye store page; it passes its page to CellStoreEleEye.saveEleEye.
 */
package com.uu.uunavi.uicell;

import android.view.View;

/**
 * 收藏电子眼页的保存按钮
 */
class SaveClickListener implements View.OnClickListener {

	private final CellStoreEleEye activity;

	SaveClickListener(CellStoreEleEye activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		CellStoreEleEye.saveEleEye(activity);
	}
}
