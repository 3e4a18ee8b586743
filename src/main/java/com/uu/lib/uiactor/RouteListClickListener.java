/*
 * Handles taps in the bus-route history list, where the last row is the clear entry.
 */
package com.uu.lib.uiactor;

import android.view.View;
import android.widget.AdapterView;

import com.uu.store.NameHistoryManager;

/**
 * 公交线路检索的记录里点了一条：最后一条（清除记录）清空线路记录（类型 8），其它填进输入框，按它检索线路并列在页内
 */
class RouteListClickListener implements AdapterView.OnItemClickListener {

	private final SearchBusRouteActor actor;

	RouteListClickListener(SearchBusRouteActor actor) {
		this.actor = actor;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (position < 0 || position >= actor.historyItems.size()) {
			return;
		}
		// The last row clears the stored route history of kind 8 and empties the in-memory list
		// before redrawing, so afterwards the list is empty, including the clear row.
		if (position == actor.historyItems.size() - 1) {
			NameHistoryManager.clear(8);
			actor.historyItems.clear();
			actor.routeListAdapter.notifyDataSetChanged();
			return;
		}
		String name = actor.historyItems.get(position).toString();
		actor.searchInput.setText(name);
		// The cursor moves to the end of the filled-in name before the search starts.
		actor.searchInput.setSelection(name.length());
		actor.searchHistoryItem(name);
	}
}
