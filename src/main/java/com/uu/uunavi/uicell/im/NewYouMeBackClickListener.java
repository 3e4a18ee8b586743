package com.uu.uunavi.uicell.im;

import android.view.View;

/**
 * 新的悠密申请：返回
 */
class NewYouMeBackClickListener implements View.OnClickListener {

	private final CellIMNewYouMe activity;

	NewYouMeBackClickListener(CellIMNewYouMe activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
