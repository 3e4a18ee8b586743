package com.uu.uunavi.uicell.im;

import android.view.View;

/**
 * 悠密列表：返回
 */
class YouMiBackClickListener implements View.OnClickListener {

	private final CellIMYouMi activity;

	YouMiBackClickListener(CellIMYouMi activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
