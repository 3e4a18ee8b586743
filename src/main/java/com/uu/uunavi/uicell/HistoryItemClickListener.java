/*
 * Serves two history lists, chosen by the constructor; exactly one of edit and busPage is set. In
 * route history, a row picks a destination by its name, and the row after the last item clears the
 * history. In bus line history, the last row clears the record, and any other row fills the search
 * box and prepares a search.
 */
package com.uu.uunavi.uicell;

import android.view.View;
import android.widget.AdapterView;

import com.uu.history.NameHistoryManager;

/**
 * 路线历史：点一条，选点页面按它的名称搜索终点；最后一行清除历史。
 * 公交线路检索记录：点一条，填进输入框并列出联想的线路；最后一行清除记录
 */
class HistoryItemClickListener implements AdapterView.OnItemClickListener {

	private final CellRouteEdit edit;

	private final CellSearchBusRoute busPage;

	HistoryItemClickListener(CellRouteEdit edit) {
		this.edit = edit;
		this.busPage = null;
	}

	HistoryItemClickListener(CellSearchBusRoute busPage) {
		this.edit = null;
		this.busPage = busPage;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// A non-null busPage means the bus constructor was used.
		if (busPage != null) {
			onBusHistoryClick(position);
			return;
		}
		if (edit.historyItems == null) {
			return;
		}
		// Any position past historyItems counts as the clear row. Example: with 3 items, position
		// 3 clears.
		if (position < edit.historyItems.length) {
			RoutePlacePick.pick(edit, (byte) 2, edit.historyItems[position].getName());
		} else {
			NameHistoryManager.clear(NameHistoryManager.TYPE_ROUTE_PLACE);
			edit.refreshRoute();
		}
	}

	private void onBusHistoryClick(int position) {
		// Unlike the route list, the bus list's clear row is the last element of historyNames
		// itself.
		if (position < 0 || position >= busPage.historyNames.size()) {
			return;
		}
		if (position == busPage.historyNames.size() - 1) {
			com.uu.store.NameHistoryManager.clear(8);
			busPage.refreshHistory();
			return;
		}
		String name = busPage.historyNames.get(position).toString();
		busPage.searchEditText.setText(name);
		busPage.searchEditText.setSelection(name.length());
		busPage.hideKeyboard();
		busPage.prepareSearch(name);
	}
}
