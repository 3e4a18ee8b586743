package com.uu.uunavi.uicell.im.adapter;

import android.view.View;

/**
 * People-around list: a tap on a clickable cell of a row (text, image, button or layout) is handed
 * to the screen's row callback with the row's position.
 */
class ButtonClickListener implements View.OnClickListener {

	private final ArroundPeopleListRowView rowView;

	private final int position;

	ButtonClickListener(ArroundPeopleListRowView rowView, int position) {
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
