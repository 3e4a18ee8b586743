/*
 * Starts a nearby search by the tapped tag of the detail page.
 */
package com.uu.uunavi.uicell;

import android.view.View;

/**
 * 地点详情页点了一个标签（标签视图的 id 是它在标签列表里的序号）：以这个地点为中心按标签检索周边
 */
final class TagClick implements View.OnClickListener {

	private final CellPoiDetail activity;

	TagClick(CellPoiDetail activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// The view id is the tag's index; a missing tag list or an out-of-range id does nothing.
		int index = v.getId();
		if (activity.tagList == null || index < 0 || index >= activity.tagList.size()) {
			return;
		}
		String tag = (String) activity.tagList.get(index);
		// The tag is stored as both the search keyword and the tag name before the request.
		activity.searchKeywords = tag;
		activity.searchTagName = tag;
		activity.requestSearch(tag);
	}
}
