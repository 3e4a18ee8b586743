/*
 * Tap handler that reads the category number from the view's tag, maps it through
 * CategoryItemClickListener.categoryOf and searches nearby with that category's name as both tag
 * name and keywords.
 */
package com.uu.uunavi.uicell.actor;

import android.view.View;
import com.uu.engine.search.bean.PoiCategory;

/**
 * 分类块的标题（标签 2131428300 是类别 1～5）：按这一类的名称检索周边
 */
final class CategoryHeadClickListener implements View.OnClickListener {

	private final CellSearchArroundActor actor;

	CategoryHeadClickListener(CellSearchArroundActor actor) {
		this.actor = actor;
	}

	@Override
	public void onClick(View v) {
		Object type = v.getTag(2131428300);
		PoiCategory category = type instanceof Integer ? CategoryItemClickListener.categoryOf(actor, (Integer) type) : null;
		// The tap does nothing if the tag is missing or not an Integer, the number is outside 1 to
		// 5, or the category has no name.
		if (category == null || category.getName() == null) {
			return;
		}
		actor.searchTagName = category.getName();
		actor.searchKeywords = category.getName();
		actor.searchNearby(actor.searchKeywords);
	}
}
