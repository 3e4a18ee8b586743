/*
 * Toggles the filter panel and the content area as a pair, so exactly one of them is visible after
 * each tap.
 */
package com.uu.uunavi.uicell.im;

import android.view.View;

/**
 * 标题栏的“筛选”：打开或收起过滤条件，列表与之相反
 */
class AroundPeopleFilterClickListener implements View.OnClickListener {

	private final CellIMAroundPeople activity;

	AroundPeopleFilterClickListener(CellIMAroundPeople activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Any state other than VISIBLE, including INVISIBLE, counts as closed, so the tap opens
		// the panel.
		boolean open = activity.filterLayout.getVisibility() != View.VISIBLE;
		activity.filterLayout.setVisibility(open ? View.VISIBLE : View.GONE);
		activity.contentLayout.setVisibility(open ? View.GONE : View.VISIBLE);
	}
}
