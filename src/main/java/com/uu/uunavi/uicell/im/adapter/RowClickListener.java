package com.uu.uunavi.uicell.im.adapter;

import android.view.View;

/**
 * People-around list: a tap on a row is handed to the screen's row listener with the row's
 * position.
 */
class RowClickListener implements View.OnClickListener {

	private final ArroundPeopleAdapter adapter;

	private final int position;

	RowClickListener(ArroundPeopleAdapter adapter, ArroundPeopleListRowView rowView, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		if (adapter.rowListener != null) {
			adapter.rowListener.onItemClick(v, position);
		}
	}
}
