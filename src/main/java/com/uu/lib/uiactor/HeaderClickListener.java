/*
 * Click handler for the big category headers. It reads the category number from the view's index
 * tag, resolves it through FilterItemClickListener.categoryOf, and searches with the filter's name
 * as both tag and keyword. Unknown numbers and unnamed filters do nothing.
 */
package com.uu.lib.uiactor;

import android.view.View;

import com.uu.engine.search.filter.FilterItem;
import com.uu.uunavi.R;

/**
 * 周边页分类块左边的大类（美食、酒店……）：按大类的名称检索
 */
final class HeaderClickListener implements View.OnClickListener {

	private final SearchArroundActor actor;

	HeaderClickListener(SearchArroundActor actor) {
		this.actor = actor;
	}

	@Override
	public void onClick(View v) {
		Object category = v.getTag(R.id.index);
		FilterItem item = category instanceof Integer ? FilterItemClickListener.categoryOf(actor, (Integer) category) : null;
		if (item == null || item.getName() == null) {
			return;
		}
		actor.searchTag = item.getName();
		actor.searchKeyword = item.getName();
		actor.searchByTag(actor.searchKeyword);
	}
}
