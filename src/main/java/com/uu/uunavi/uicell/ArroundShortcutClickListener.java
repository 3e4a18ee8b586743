/*
 * Reads the name and keywords stored as view tags on the tapped shortcut cell. It saves both on
 * the activity, then searches by the keywords.
 */
package com.uu.uunavi.uicell;

import android.view.View;

/**
 * 周边页的快捷格（美食、停车场、加油站……）：按格上的名称（标签 2131428302）与关键词（标签 2131428301，逗号分隔）检索周边
 */
final class ArroundShortcutClickListener implements View.OnClickListener {

	private final CellSearchArround activity;

	ArroundShortcutClickListener(CellSearchArround activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Object name = v.getTag(2131428302);
		Object keywords = v.getTag(2131428301);
		// A cell missing either tag does nothing, and the activity's previous name and keyword
		// stay as they were.
		if (name == null || keywords == null) {
			return;
		}
		activity.searchTagName = name.toString();
		activity.keyword = keywords.toString();
		activity.searchByTag(activity.keyword);
	}
}
