package com.uu.uunavi.uicell.im.adapter;

import android.view.View;

/**
 * People-around list: a tap on a clickable relative layout cell of a row is handed to the screen's row
 * callback with the row's position.
 */
class RelativeLayoutClickListener implements View.OnClickListener {

	private final ArroundPeopleAdapter$ListRowView rowView;

	private final int position;

	RelativeLayoutClickListener(ArroundPeopleAdapter$ListRowView rowView, int position) {
		this.rowView = rowView;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		if (rowView.adapter.rowCallback != null) {
			rowView.adapter.rowCallback.onItemClick(v, position);
		}
	}
}
