package com.uu.uunavi.uicell.im.adapter;

import android.view.View;
import android.widget.AdapterView;

/**
 * People-around list: a long press on a row is handed to the screen's row callback (with the list
 * the row is in); consumed when there is a callback.
 */
class RowLongClickListener implements View.OnLongClickListener {

	private final ArroundPeopleAdapter adapter;

	private final int position;

	RowLongClickListener(ArroundPeopleAdapter adapter, ArroundPeopleListRowView rowView, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public boolean onLongClick(View v) {
		if (adapter.rowCallback == null) {
			return false;
		}
		AdapterView parent = v.getParent() instanceof AdapterView ? (AdapterView) v.getParent() : null;
		adapter.rowCallback.onLongClick(parent, v, position, position);
		return true;
	}
}
