/*
 * Each tap flips the around-people screen's gender options between visible and gone, working
 * directly on that screen's genderGroup view.
 */
package com.uu.uunavi.uicell.im;

import android.view.View;

/**
 * 点“性别”一栏：展开或收起性别的选项
 */
class AroundPeopleFilterToggleListener implements View.OnClickListener {

	private final CellIMAroundPeople activity;

	AroundPeopleFilterToggleListener(CellIMAroundPeople activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Any state but VISIBLE counts as closed, so an INVISIBLE group opens too.
		boolean open = activity.genderGroup.getVisibility() != View.VISIBLE;
		activity.genderGroup.setVisibility(open ? View.VISIBLE : View.GONE);
	}
}
