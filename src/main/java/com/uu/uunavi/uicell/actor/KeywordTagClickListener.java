package com.uu.uunavi.uicell.actor;

import android.view.View;

/**
 * 首页周边面板的快捷格（美食、停车场、加油站……）：按格上的名称（标签 2131428302）与关键词（标签 2131428301，逗号分隔）检索周边
 */
final class KeywordTagClickListener implements View.OnClickListener {

	private final CellSearchArroundActor actor;

	KeywordTagClickListener(CellSearchArroundActor actor) {
		this.actor = actor;
	}

	@Override
	public void onClick(View v) {
		Object name = v.getTag(2131428302);
		Object keywords = v.getTag(2131428301);
		if (name == null || keywords == null) {
			return;
		}
		actor.searchTagName = name.toString();
		actor.searchKeywords = keywords.toString();
		actor.searchNearby(actor.searchKeywords);
	}
}
