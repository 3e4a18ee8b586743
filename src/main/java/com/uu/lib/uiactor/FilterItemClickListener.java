/*
 * Click handler shared by the small category cells, each of which carries its category number and
 * item index as view tags. categoryOf maps the category number to one of the actor's five filters.
 * The index picks the subcategory whose name becomes both the search tag and the keyword.
 */
package com.uu.lib.uiactor;

import android.content.Intent;
import android.view.View;

import com.uu.engine.search.bean.PoiCategory;
import com.uu.engine.search.filter.FilterItem;
import com.uu.uunavi.R;
import com.uu.uunavi.uicell.CellSearchArroundCategory;

import java.util.List;

/**
 * 周边页分类块里的小类：按小类的名称检索；“更多”打开全部分类页
 */
final class FilterItemClickListener implements View.OnClickListener {

	private final SearchArroundActor actor;

	FilterItemClickListener(SearchArroundActor actor) {
		this.actor = actor;
	}

	@Override
	public void onClick(View v) {
		Object category = v.getTag(R.id.sectionIndex);
		Object index = v.getTag(R.id.index);
		if (!(category instanceof Integer) || !(index instanceof Integer)) {
			return;
		}
		FilterItem item = categoryOf(actor, (Integer) category);
		if (item == null) {
			return;
		}
		List subItems = item.getSubCategories();
		int i = (Integer) index;
		// An index past the subcategory list, or a filter with no list, opens the full category
		// page. With 4 subcategories, index 4 takes this path.
		if (subItems == null || i >= subItems.size()) {
			actor.viewPager.startActivity(new Intent(actor.viewPager, CellSearchArroundCategory.class));
			return;
		}
		PoiCategory sub = (PoiCategory) subItems.get(i);
		actor.searchTag = sub.getName();
		actor.searchKeyword = sub.getName();
		actor.searchByTag(actor.searchKeyword);
	}

	/** 分类 1～5：美食、酒店、休闲娱乐、汽车交通、生活 */
	static FilterItem categoryOf(SearchArroundActor actor, int category) {
		// Any number outside 1 to 5 gives null, which both shown callers treat as nothing to do.
		switch (category) {
		case 1:
			return actor.filterOne;
		case 2:
			return actor.filterTwo;
		case 3:
			return actor.filterThree;
		case 4:
			return actor.filterFour;
		case 5:
			return actor.filterFive;
		default:
			return null;
		}
	}
}
