/*
 * Tap handler that turns a panel cell's two tags into the actor's search tag name and keywords and
 * starts a nearby search.
 */
package com.uu.uunavi.uicell.actor;

import android.view.View;

/**
 * 首页周边面板上带名称与关键词标签的其它格：同快捷格，按它的关键词检索周边
 */
final class ExtraTagClickListener implements View.OnClickListener {

	private final CellSearchArroundActor actor;

	ExtraTagClickListener(CellSearchArroundActor actor) {
		this.actor = actor;
	}

	@Override
	public void onClick(View v) {
		Object name = v.getTag(2131428302);
		Object keywords = v.getTag(2131428301);
		// Both tags must be set; a cell missing either is ignored, and each tag is stored through
		// toString.
		if (name == null || keywords == null) {
			return;
		}
		actor.searchTagName = name.toString();
		actor.searchKeywords = keywords.toString();
		actor.searchNearby(actor.searchKeywords);
	}
}
