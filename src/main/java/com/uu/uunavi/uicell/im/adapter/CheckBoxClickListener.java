package com.uu.uunavi.uicell.im.adapter;

import android.view.View;
import android.widget.CheckBox;

import com.uu.uunavi.uicell.base.ListCell;
import com.uu.uunavi.uicell.base.ListRow;

import java.util.List;

/**
 * People-around list: a tap on a clickable check box cell keeps its new state in the cell of the
 * row at that position (so that the row is drawn checked again) and is handed to the screen's
 * row callback.
 */
class CheckBoxClickListener implements View.OnClickListener {

	private final ArroundPeopleListRowView rowView;

	private final int position;

	CheckBoxClickListener(ArroundPeopleListRowView rowView, int position) {
		this.rowView = rowView;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		List cells = ((ListRow) rowView.adapter.getItem(position)).getCells();
		for (int i = 0; cells != null && i < cells.size(); i++) {
			ListCell cell = (ListCell) cells.get(i);
			if (cell.getViewId() == v.getId()) {
				cell.setChecked(((CheckBox) v).isChecked());
			}
		}
		if (rowView.adapter.rowCallback != null) {
			rowView.adapter.rowCallback.onItemClick(v, position);
		}
	}
}
