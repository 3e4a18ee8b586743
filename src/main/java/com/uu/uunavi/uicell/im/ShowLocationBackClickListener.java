package com.uu.uunavi.uicell.im;

import android.view.View;

/**
 * 显示位置的返回
 */
class ShowLocationBackClickListener implements View.OnClickListener {

	private final CellIMShowLocation activity;

	ShowLocationBackClickListener(CellIMShowLocation activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
