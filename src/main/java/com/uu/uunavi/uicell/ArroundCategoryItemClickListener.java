/*
 * Reads two integer tags from the tapped cell and looks up one of five categories by the first
 * tag. An index past the end of the subcategory list opens the full category page; any other index
 * searches by that subcategory's name. categoryOf is shared with the title click listener.
 */
package com.uu.uunavi.uicell;

import android.content.Intent;
import android.view.View;
import com.uu.engine.search.bean.PoiCategory;
import java.util.List;

/**
 * 分类块里的一格（标签 2131428302 是类别 1～5，2131428300 是格的序号）：“更多”打开全部分类，其它格按这个小类的名称检索周边
 */
final class ArroundCategoryItemClickListener implements View.OnClickListener {

	private final CellSearchArround activity;

	ArroundCategoryItemClickListener(CellSearchArround activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Object type = v.getTag(2131428302);
		Object index = v.getTag(2131428300);
		if (!(type instanceof Integer) || !(index instanceof Integer)) {
			// Cells without both integer tags are ignored.
			return;
		}
		PoiCategory category = categoryOf(activity, (Integer) type);
		if (category == null) {
			return;
		}
		List subCategories = category.getSubCategories();
		int i = (Integer) index;
		// With 7 subcategories, index 7 opens the full category page, as does any cell of a
		// category whose subcategory list is null.
		if (subCategories == null || i >= subCategories.size()) {
			activity.startActivity(new Intent(activity, CellSearchArroundCategory.class));
			return;
		}
		PoiCategory sub = (PoiCategory) subCategories.get(i);
		activity.searchTagName = sub.getName();
		activity.keyword = sub.getName();
		activity.searchByTag(activity.keyword);
	}

	/** 类别 1～5：美食、酒店、休闲娱乐、汽车交通、生活 */
	static PoiCategory categoryOf(CellSearchArround activity, int type) {
		switch (type) {
		case 1:
			return activity.foodCategories;
		case 2:
			return activity.hotelCategories;
		case 3:
			return activity.leisureCategories;
		case 4:
			return activity.transportCategories;
		case 5:
			return activity.lifeCategories;
		default:
			// Any other type gives null, which both click listeners treat as nothing to do.
			return null;
		}
	}
}
