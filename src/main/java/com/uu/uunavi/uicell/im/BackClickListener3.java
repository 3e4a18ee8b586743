package com.uu.uunavi.uicell.im;

import android.view.View;

/**
 * 悠悠客页的返回
 */
class BackClickListener3 implements View.OnClickListener {

	private final CellIMYouYouKe activity;

	BackClickListener3(CellIMYouYouKe activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
