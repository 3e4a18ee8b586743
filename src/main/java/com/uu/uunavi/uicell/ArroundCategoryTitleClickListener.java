/*
 * Reads the integer type tag, resolves the category through categoryOf and uses its name as both
 * the tag name and the keyword for searchByTag. A missing tag, an unknown type or an unnamed
 * category does nothing.
 */
package com.uu.uunavi.uicell;

import android.view.View;
import com.uu.engine.search.bean.PoiCategory;

/**
 * 分类块的标题（标签 2131428300 是类别 1～5）：按这一类的名称检索周边
 */
final class ArroundCategoryTitleClickListener implements View.OnClickListener {

	private final CellSearchArround activity;

	ArroundCategoryTitleClickListener(CellSearchArround activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Object type = v.getTag(2131428300);
		PoiCategory category = type instanceof Integer
				? ArroundCategoryItemClickListener.categoryOf(activity, (Integer) type) : null;
		if (category == null || category.getName() == null) {
			return;
		}
		activity.searchTagName = category.getName();
		activity.keyword = category.getName();
		activity.searchByTag(activity.keyword);
	}
}
