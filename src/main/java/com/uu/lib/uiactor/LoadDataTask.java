/*
 * Runs off the UI thread. It reads the near-search tags and stores the FilterItem matching each of
 * five fixed category names in the actor's filter fields. It then posts to the UI thread, where
 * each of the five sections is rebuilt from its category's subcategories with type numbers 1 to 5.
 */
package com.uu.lib.uiactor;

import android.widget.LinearLayout;

import com.uu.engine.search.bean.PoiCategory;
import com.uu.engine.search.data.near.NearSearchManager;
import com.uu.engine.search.data.near.NearSearchTag;
import com.uu.engine.search.filter.FilterItem;

import java.util.List;

/**
 * 周边页的分类（后台线程）：读出周边检索的标签，按名称放进五个大类，再到界面线程画出五个分类块
 */
final class LoadDataTask implements Runnable {

	private final SearchArroundActor actor;

	LoadDataTask(SearchArroundActor actor) {
		this.actor = actor;
	}

	@Override
	public void run() {
		List tags = NearSearchManager.getInstance().getTags(NearSearchTag.NEAR_SEARCH_TAG);
		if (tags == null) {
			// With no tags, nothing is posted and every section keeps what it shows.
			return;
		}
		for (Object tag : tags) {
			if (!(tag instanceof FilterItem)) {
				continue;
			}
			FilterItem item = (FilterItem) tag;
			// Names must match exactly; an unmatched tag is skipped, and a repeated name
			// overwrites the earlier item, so the last one wins.
			if ("美食".equals(item.getName())) {
				actor.filterOne = item;
			} else if ("酒店".equals(item.getName())) {
				actor.filterTwo = item;
			} else if ("休闲娱乐".equals(item.getName())) {
				actor.filterThree = item;
			} else if ("汽车交通".equals(item.getName())) {
				actor.filterFour = item;
			} else if ("生活".equals(item.getName())) {
				actor.filterFive = item;
			}
		}
		actor.viewPager.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				show(actor.sectionLayoutS, actor.filterOne, 1);
				show(actor.sectionLayoutU, actor.filterTwo, 2);
				show(actor.sectionLayoutW, actor.filterThree, 3);
				show(actor.sectionLayoutY, actor.filterFour, 4);
				show(actor.sectionLayoutA, actor.filterFive, 5);
			}
		});
	}

	private void show(LinearLayout section, PoiCategory category, int type) {
		List subItems = category == null ? null : category.getSubCategories();
		// A missing section, a category that was never found, or an empty subcategory list returns
		// before removeAllViews, so the section keeps its old content.
		if (section == null || subItems == null || subItems.isEmpty()) {
			return;
		}
		section.removeAllViews();
		section.addView(actor.createCategorySection(subItems, type));
	}
}
