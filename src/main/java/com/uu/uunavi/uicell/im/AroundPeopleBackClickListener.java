package com.uu.uunavi.uicell.im;

import android.view.View;

/**
 * 附近的人：返回
 */
class AroundPeopleBackClickListener implements View.OnClickListener {

	private final CellIMAroundPeople activity;

	AroundPeopleBackClickListener(CellIMAroundPeople activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
