/*
 * Handles taps on the search history rows of a SearchNameActor, treating the last row as the clear
 * entry.
 */
package com.uu.lib.uiactor;

import android.view.View;
import android.widget.AdapterView;

import com.uu.storage.NameHistoryManager;

/**
 * 点了检索历史的一行：最后一行（“清空历史”）清空历史；其余把这条历史填进输入框并检索
 */
class TagItemClickListener implements AdapterView.OnItemClickListener {

	private final SearchNameActor actor;

	TagItemClickListener(SearchNameActor actor) {
		this.actor = actor;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (position < 0 || position >= actor.tagNames.size()) {
			return;
		}
		if (position == actor.tagNames.size() - 1) {
			// Clears the stored history of kind 2, then reloads the list from storage rather than
			// emptying it in place.
			NameHistoryManager.clear(2);
			actor.loadHistory();
			return;
		}
		// The chosen name goes into the input before the keyboard hides, and the search then reads
		// that input.
		actor.setSearchName((String) actor.tagNames.get(position));
		actor.hideKeyboard();
		actor.searchFromInput();
	}
}
