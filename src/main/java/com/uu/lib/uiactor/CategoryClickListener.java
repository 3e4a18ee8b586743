/*
 * Reads a category name and comma-separated keywords from a grid cell's tags, stores both on the
 * around actor, and searches by the keywords.
 */
package com.uu.lib.uiactor;

import android.view.View;

import com.uu.uunavi.R;

/**
 * 周边页的快捷分类（美食、停车场、加油站……）：按格子上记下的名称和关键字（逗号分开）检索
 */
final class CategoryClickListener implements View.OnClickListener {

	private final SearchArroundActor actor;

	CategoryClickListener(SearchArroundActor actor) {
		this.actor = actor;
	}

	@Override
	public void onClick(View v) {
		Object name = v.getTag(R.id.sectionIndex);
		Object keywords = v.getTag(R.id.key);
		// A cell missing either tag does nothing and leaves the actor's previous search fields
		// untouched.
		if (name == null || keywords == null) {
			return;
		}
		actor.searchTag = name.toString();
		actor.searchKeyword = keywords.toString();
		actor.searchByTag(actor.searchKeyword);
	}
}
