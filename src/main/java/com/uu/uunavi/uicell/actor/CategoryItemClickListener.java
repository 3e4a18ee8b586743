/*
 * Tap handler for one cell of a category block, reading two Integer tags: the category number and
 * the cell's index among that category's subcategories. It either starts a nearby search or opens
 * CellSearchArroundCategory. Its categoryOf mapping is shared with CategoryHeadClickListener.
 */
package com.uu.uunavi.uicell.actor;

import android.content.Intent;
import android.view.View;
import com.uu.engine.search.bean.PoiCategory;
import com.uu.uunavi.uicell.CellSearchArroundCategory;
import java.util.List;

/**
 * 分类块里的一格（标签 2131428302 是类别 1～5，2131428300 是格的序号）：“更多”打开全部分类，其它格按这个小类的名称检索周边
 */
final class CategoryItemClickListener implements View.OnClickListener {

	private final CellSearchArroundActor actor;

	CategoryItemClickListener(CellSearchArroundActor actor) {
		this.actor = actor;
	}

	@Override
	public void onClick(View v) {
		Object type = v.getTag(2131428302);
		Object index = v.getTag(2131428300);
		// Both tags must be Integers; otherwise the tap is ignored.
		if (!(type instanceof Integer) || !(index instanceof Integer)) {
			return;
		}
		PoiCategory category = categoryOf(actor, (Integer) type);
		if (category == null) {
			return;
		}
		List subCategories = category.getSubCategories();
		int i = (Integer) index;
		// An index past the last subcategory marks the "more" cell: with 4 subcategories, indexes
		// 0 to 3 search and 4 opens the full page. A null subcategory list also opens it.
		if (subCategories == null || i >= subCategories.size()) {
			actor.context.startActivity(new Intent(actor.context, CellSearchArroundCategory.class));
			return;
		}
		PoiCategory sub = (PoiCategory) subCategories.get(i);
		// The subcategory name fills both the tag name and the keywords, and the search is started
		// with those keywords.
		actor.searchTagName = sub.getName();
		actor.searchKeywords = sub.getName();
		actor.searchNearby(actor.searchKeywords);
	}

	/** 类别 1～5：美食、酒店、休闲娱乐、汽车交通、生活 */
	static PoiCategory categoryOf(CellSearchArroundActor actor, int type) {
		// Any other number, such as 0 or 6, gives null, and both callers then ignore the tap.
		switch (type) {
		case 1:
			return actor.foodCategory;
		case 2:
			return actor.hotelCategory;
		case 3:
			return actor.funCategory;
		case 4:
			return actor.trafficCategory;
		case 5:
			return actor.lifeCategory;
		default:
			return null;
		}
	}
}
