package com.uu.uunavi.uicell;

import android.view.View;
import android.widget.AdapterView;

import com.uu.history.NameHistoryManager;

/**
 * 路线历史：点一条，去选点页面选终点；最后一行清除历史
 */
class HistoryItemClickListener implements AdapterView.OnItemClickListener {

	private final CellRouteEdit edit;

	HistoryItemClickListener(CellRouteEdit edit) {
		this.edit = edit;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (edit.historyItems == null) {
			return;
		}
		if (position < edit.historyItems.length) {
			RoutePlacePick.pick(edit, (byte) 2);
		} else {
			NameHistoryManager.clear(NameHistoryManager.TYPE_ROUTE_PLACE);
			edit.refreshRoute();
		}
	}
}
