/*
 * Runs off the UI thread. It reads the near-search tags and stores each category whose name
 * exactly matches one of five names in the matching field on the page; unmatched names are
 * skipped, and a later duplicate overwrites an earlier one. It then posts to the UI thread to
 * rebuild each section that has subcategories.
 */
package com.uu.uunavi.uicell;

import android.widget.LinearLayout;

import com.uu.engine.search.bean.PoiCategory;
import com.uu.engine.search.data.near.NearSearchManager;
import com.uu.engine.search.data.near.NearSearchTag;
import java.util.List;

/**
 * 在工作线程里读出周边分类（美食、酒店、休闲娱乐、汽车交通、生活），回到界面线程后为有小类的每一类建出分类块
 */
final class ArroundCategoryLoader implements Runnable {

	private final CellSearchArround activity;

	ArroundCategoryLoader(CellSearchArround activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		List tags = NearSearchManager.getInstance().getTags(NearSearchTag.NEAR_SEARCH_TAG);
		if (tags == null) {
			// A null tag list leaves the page's category fields and sections as they were.
			return;
		}
		for (Object tag : tags) {
			PoiCategory category = (PoiCategory) tag;
			if (category == null) {
				continue;
			}
			if ("美食".equals(category.getName())) {
				activity.foodCategories = category;
			} else if ("酒店".equals(category.getName())) {
				activity.hotelCategories = category;
			} else if ("休闲娱乐".equals(category.getName())) {
				activity.leisureCategories = category;
			} else if ("汽车交通".equals(category.getName())) {
				activity.transportCategories = category;
			} else if ("生活".equals(category.getName())) {
				activity.lifeCategories = category;
			}
		}
		// Views may only be changed on the UI thread, so the sections are built in a posted task.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				show(activity.firstSectionLayout, activity.foodCategories, 1);
				show(activity.secondSectionLayout, activity.hotelCategories, 2);
				show(activity.thirdSectionLayout, activity.leisureCategories, 3);
				show(activity.fourthSectionLayout, activity.transportCategories, 4);
				show(activity.fifthSectionLayout, activity.lifeCategories, 5);
			}
		});
	}

	private void show(LinearLayout section, PoiCategory category, int type) {
		List subCategories = category.getSubCategories();
		if (section == null || subCategories == null || subCategories.isEmpty()) {
			return;
		}
		// Clearing first means a repeated load replaces a section instead of adding a second
		// block.
		section.removeAllViews();
		section.addView(activity.createCategoryView(subCategories, type));
	}
}
